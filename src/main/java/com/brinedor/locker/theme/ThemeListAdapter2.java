/*
 * Turns a flat theme list into list rows of two themes each. Each row is a FrameLayout whose cells
 * are placed by left margins computed from the screen width. A row that holds the ad placeholder
 * id uses the second view type: one theme cell on the left and an ad view on the right. Clicks on
 * any theme cell go through one shared item listener to the OnThemeClickListener given to
 * setListener. updateThemes rebuilds the rows and refreshes the list.
 */
package com.brinedor.locker.theme;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.theme.views.model.ThemeInfo;
import com.brinedor.locker.views.ThemeAdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ThemeListAdapter2 extends BaseAdapter
{
    private static final String LOG_TAG = "CallThemeListAdapter";

    /**
     * Sentinel themeId marking a placeholder entry in the theme list where an ad cell is shown
     * instead of a theme.
     */
    public static final int AD_THEME_ID = -1000000;

    /**
     * View type values have to lie between 0 and getViewTypeCount() - 1, which is why these are 0
     * and 1.
     */
    private static final int TYPE_AD_ROW = 0;
    private static final int TYPE_PAIR_ROW = 1;
    private Context context;
    /**
     * Each inner list holds at most two themes; null entries are skipped, so a row can hold fewer.
     */
    private List<ArrayList<ThemeInfo>> rows;
    private LayoutInflater inflater;
    private OnThemeClickListener listener;

    public void setListener(OnThemeClickListener listener) {
        this.listener = listener;
    }

    public ThemeListAdapter2(Context context, ArrayList<ThemeInfo> themes)
    {
        this.context = context;
        rows = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        buildRows(themes);
    }

    private void buildRows(ArrayList<ThemeInfo> themes)
    {
        if (rows != null) rows.clear();

        if (themes != null && themes.size() > 0) {
            // One row per two themes, rounded up: 5 themes give ceil(2.5) = 3 rows, and the last
            // row holds one theme.
            int rowCount = (int) Math.ceil(themes.size() / 2f);
            for (int row = 0; row < rowCount; ++row) {
                ArrayList<ThemeInfo> pair = new ArrayList<ThemeInfo>(2);
                for (int col = 0; col < 2; ++col) {
                    int index = row * 2 + col;
                    if (index < themes.size()) {
                        ThemeInfo theme = themes.get(index);
                        if (theme != null) pair.add(theme);
                    }
                }

                // Puts the higher themeId first. Because the placeholder id is -1000000, a real
                // theme with a larger id moves ahead of it, so [ad, 42] becomes [42, ad]. This
                // lets bindAdRow treat index 0 as the theme.
                if (hasAdItem(pair)) {
                    Collections.sort(pair, new Comparator<Object>() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            if (o1 instanceof ThemeInfo && o2 instanceof ThemeInfo) {
                                ThemeInfo t1 = (ThemeInfo) o1;
                                ThemeInfo t2 = (ThemeInfo) o2;
                                return t1.themeId > t2.themeId ? -1 : 1;
                            }

                            return 0;
                        }
                    });
                }

                rows.add(pair);
            }
        }
    }

    @Override
    public int getCount()
    {
        return (rows != null) ? rows.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return (rows != null) ? rows.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Decided again on every call from the row's contents, so the type follows the rows after
        // updateThemes.
        return (rows != null) ?
            (hasAdItem(rows.get(position)) ? TYPE_AD_ROW : TYPE_PAIR_ROW) : TYPE_PAIR_ROW;
    }

    private boolean hasAdItem(List<ThemeInfo> items)
    {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); ++i) {
                if (items.get(i).themeId == AD_THEME_ID) return true;
            }
        }

        return false;
    }

    @Override
    public int getViewTypeCount()
    {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        List<ThemeInfo> items = (List<ThemeInfo>) getItem(position);
        int type = getItemViewType(position);
        if (type == TYPE_PAIR_ROW) {
            ThemeRowHolder holder = null;
            // Reuse is safe because ListView only passes back a view of the type getItemViewType
            // reports, so the tag always holds the matching holder class.
            if (convertView == null) {
                holder = new ThemeRowHolder();
                convertView = createPairRow(holder);
                convertView.setTag(holder);
            }
            else {
                holder = (ThemeRowHolder) convertView.getTag();
            }

            if (items != null) bindPairRow(holder, items);
        }
        else if (type == TYPE_AD_ROW) {
            ThemeRowAdHolder holder = null;
            if (convertView == null) {
                holder = new ThemeRowAdHolder();
                convertView = createAdRow(holder);
                convertView.setTag(holder);
            }
            else {
                holder = (ThemeRowAdHolder) convertView.getTag();
            }

            if (items != null) bindAdRow(holder, items);
        }

        return convertView;
    }

    /**
     * Clears and rebuilds the same rows list, then notifies so the list view re-queries counts and
     * types.
     */
    public void updateThemes(ArrayList<ThemeInfo> themes) {
        buildRows(themes);
        this.notifyDataSetChanged();
    }

    private static class ThemeRowHolder
    {
        public ThemeItemView leftItem;
        public ThemeItemView rightItem;
    }

    private static class ThemeRowAdHolder
    {
        public ThemeItemView itemView;
        public FrameLayout adLayout;
    }

    private View createAdRow(ThemeRowAdHolder holder)
    {
        // Sizing example: with widthPixels 1080 and a 10dp margin of 30px, itemWidth = (1080 - 90)
        // / 2 = 495 and itemHeight = 495 × 16/9 = 880.
        FrameLayout container = new FrameLayout(context);

        ThemeItemView itemAdViewLeft = new ThemeItemView(context);
        itemAdViewLeft.setItemLisener(itemListener);

        FrameLayout itemAdViewRight = new FrameLayout(context);
        holder.itemView = itemAdViewLeft;
        holder.adLayout = itemAdViewRight;

        // The views must be added before the casts below, because getLayoutParams only returns
        // FrameLayout params once a FrameLayout parent has assigned its defaults.
        container.addView(itemAdViewLeft, 0);
        container.addView(itemAdViewRight, 1);

        float contentWidth = context.getResources().getDisplayMetrics().widthPixels;
        float leftMargin = TCommUtil.dip2px(context, 10);
        float itemWidth = (contentWidth - 3 * leftMargin) / 2.0f;
        float itemHeight = 1.777777778f * itemWidth;
        FrameLayout.LayoutParams lpAdLocal = (FrameLayout.LayoutParams)itemAdViewLeft.getLayoutParams();
        lpAdLocal.width = (int) itemWidth;
        lpAdLocal.setMargins((int)leftMargin,
            (int)leftMargin,
            0,
            0);
        itemAdViewLeft.setLayoutParams(lpAdLocal);

        ImageView imgView = (ImageView)itemAdViewLeft.findViewById(R.id.img_thumb);
        RelativeLayout.LayoutParams lpLeft = (RelativeLayout.LayoutParams)imgView.getLayoutParams();
        lpLeft.width = (int) itemWidth;
        lpLeft.height = (int) itemHeight;
        imgView.setLayoutParams(lpLeft);

        FrameLayout.LayoutParams lpAdRemote = (FrameLayout.LayoutParams)itemAdViewRight.getLayoutParams();
        lpAdRemote.width = (int) itemWidth;
        lpAdRemote.height = (int) itemHeight;
        // Places the ad cell after the left cell and two margins: 2 × 30 + 495 = 555px in the
        // example.
        lpAdRemote.setMargins((int)(leftMargin * 2 + itemWidth),
            (int)leftMargin,
            0,
            0);
        itemAdViewRight.setLayoutParams(lpAdRemote);

        ThemeAdView themeAdView = new ThemeAdView(context);
        ImageView nativeAdView = themeAdView.getNativeAdImg();
        RelativeLayout.LayoutParams lpAdView = (RelativeLayout.LayoutParams)nativeAdView.getLayoutParams();
        // Keeps a 157:300 height-to-width ratio at the cell width, about 259px high for a 495px
        // cell.
        lpAdView.height = (int)(AppUtils.dip2px(context, 157f) * itemWidth / AppUtils.dip2px(context, 300f));
        lpAdView.width = (int) itemWidth;
        nativeAdView.setLayoutParams(lpAdView);

        ImageView localAdView = themeAdView.getImgLocalAd();
        RelativeLayout.LayoutParams lpLocalAdView = (RelativeLayout.LayoutParams)localAdView.getLayoutParams();
        lpLocalAdView.height = (int) itemHeight;
        lpLocalAdView.width = (int) itemWidth;
        localAdView.setLayoutParams(lpLocalAdView);

        FrameLayout.LayoutParams lpAdParent = new FrameLayout.LayoutParams((int) itemWidth, (int) itemHeight);
        lpAdParent.gravity = Gravity.CENTER_HORIZONTAL;
        themeAdView.setLayoutParams(lpAdParent);
        // The ad is requested only when a row view is created; a recycled ad row keeps its ad view
        // and does not request again.
        themeAdView.reuqestThemeAd();

        itemAdViewRight.addView(themeAdView);

        return container;
    }

    private View createPairRow(ThemeRowHolder holder)
    {
        FrameLayout container = new FrameLayout(context);

        ThemeItemView leftView = new ThemeItemView(context);
        ThemeItemView rightView = new ThemeItemView(context);

        leftView.setItemLisener(itemListener);
        rightView.setItemLisener(itemListener);

        holder.leftItem = leftView;
        holder.rightItem = rightView;

        container.addView(leftView, 0);
        container.addView(rightView, 1);

        float contentLeft = TCommUtil.dip2px(context, 0);
        float contentWidth = context.getResources().getDisplayMetrics().widthPixels;
        float leftMargin = TCommUtil.dip2px(context, 10);
        float itemWidth = (contentWidth - contentLeft * 2 - 3 * leftMargin) / 2.0f;
        float itemHeight = 1.777777778f * itemWidth;
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ThemeItemView v = (ThemeItemView) container.getChildAt(i);
            FrameLayout.LayoutParams lpas = (FrameLayout.LayoutParams) v.getLayoutParams();
            lpas.width = (int) itemWidth;
            // Left margin for cell i is i × itemWidth + (i + 1) × margin: 30px for the left cell
            // and 495 + 60 = 555px for the right one in the example.
            lpas.setMargins((int) (i * itemWidth + (i + 1) * leftMargin + contentLeft),
                (int)leftMargin,
                0,
                0);
            v.setLayoutParams(lpas);

            ImageView imgView = (ImageView)v.findViewById(R.id.img_thumb);
            RelativeLayout.LayoutParams imgLP =  (RelativeLayout.LayoutParams)imgView.getLayoutParams();
            imgLP.width = (int) itemWidth;
            imgLP.height = (int) itemHeight;
            imgView.setLayoutParams(imgLP);
        }

        return container;
    }

    /**
     * Only the first theme is bound, and a lone ad placeholder is not shown as a theme. The ad
     * cell is shown whenever the row holds the placeholder.
     */
    private void bindAdRow(ThemeRowAdHolder holder, List<ThemeInfo> themes) {
        if (themes == null || holder == null) return;

        // Hides the theme cell when index 0 is the placeholder, which only happens when the row
        // holds nothing else.
        holder.itemView.setVisibility(themes.size() > 0 && themes.get(0).themeId != AD_THEME_ID ? View.VISIBLE : View.INVISIBLE);
        holder.adLayout.setVisibility(hasAdItem(themes) ? View.VISIBLE : View.INVISIBLE);

        if (themes.size() > 1) {
            holder.itemView.setModel(themes.get(0));
        }else if (themes.size() > 0){
            holder.itemView.setModel(themes.get(0));
        }
    }

    private void bindPairRow(ThemeRowHolder holder, List<ThemeInfo> items)
    {
        if (items == null || holder == null) return;

        // A one-theme last row hides the right cell. A recycled hidden cell keeps its old model
        // but is not shown.
        holder.leftItem.setVisibility(items.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        holder.rightItem.setVisibility(items.size() > 1 ? View.VISIBLE : View.INVISIBLE);

        if (items.size() > 1) {
            holder.rightItem.setModel(items.get(1));
            holder.leftItem.setModel(items.get(0));
        }else if (items.size() > 0){
            holder.leftItem.setModel(items.get(0));
        }
    }

    /**
     * Reads listener at click time, so a listener set after the rows are built still receives
     * clicks.
     */
    private ThemeItemView.ItemListener itemListener = new ThemeItemView.ItemListener() {
        @Override
        public void onItemClick(ThemeInfo themeViewModel) {
            if (listener != null)
                listener.onClicked(themeViewModel);
        }
    };

    public interface OnThemeClickListener {
        public void onClicked(ThemeInfo themeInfo);
    }
}
