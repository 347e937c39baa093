/*
 * Backs a news ListView: it keeps the list items, builds every row in code according to the item's
 * view type, and forwards shows and clicks to a NewsReporter. When ads are on and more than three
 * news are present, one native ad row is placed at position 3. hasAdRow() and newsIndex() shift
 * every later position down by one to reach the news list. The ad is fetched lazily inside
 * notifyDataSetChanged(), so every item change can pick one up, and resetState() releases it for
 * the next first page. onScenarioShown() starts the reporter and sends "list_show";
 * setAttached(false) flushes it.
 */
package com.cmcm.newssdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.manager.ListManager;
import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;
import com.cmcm.newssdk.onews.data.list.NewsListItem;
import com.cmcm.newssdk.onews.data.list.PendingNewsCache;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.report.NewsReporter;
import com.cmcm.newssdk.onews.report.ReportClient;
import com.cmcm.newssdk.theme.ColorUtils;
import com.cmcm.newssdk.ui.widget.pulltorefresh.NewsListView;
import com.cmcm.newssdk.util.AppPrefs;
import com.cmcm.newssdk.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a news list: text only, one image, three images or a big image, plus at most one
 * native ad (after the third news) when ads are on.
 */
public class NewsAdapter extends BaseAdapter {

    /**
     * Equals NewsListItem.TYPE_COUNT; getViewTypeCount() returns TYPE_COUNT + 1 to make room for
     * it.
     */
    private static final int TYPE_AD = NewsListItem.TYPE_COUNT;
    /**
     * The ad row is the fourth row, right after the first three news.
     */
    private static final int AD_POSITION = 3;

    private final Context context;
    private final NewsListView listView;
    private final boolean adOn;
    private final NewsReporter reporter;
    private final boolean usingView;
    private final List<NewsListItem> items = new ArrayList<NewsListItem>();
    private ONewsScenario scenario;
    private boolean attached = false;
    /**
     * Non-null while an ad is held. adView caches its built row, and both are cleared together.
     */
    private com.cmcm.adsdk.INativeAd ad;
    private View adView;
    /**
     * Sent with the next "list_show"; after that the count is reset to 0 but the time is kept.
     */
    private int cachedCount = 0;
    private long cachedTime = 0;

    public NewsAdapter(Context context, NewsListView listView, boolean adOn, NewsReporter reporter, boolean usingView) {
        this.context = context;
        this.listView = listView;
        this.adOn = adOn;
        this.reporter = reporter;
        this.usingView = usingView;
    }

    public void setAttached(boolean attached) {
        this.attached = attached;
        // Detaching flushes whatever the reporter has gathered.
        if (!attached && reporter != null) {
            reporter.flush();
        }
    }

    /**
     * Remembers how often the cached list was shown since the given time, reported with the
     * next list show.
     */
    public void updateCachedCount(int count, long time) {
        cachedCount = count;
        cachedTime = time;
    }

    public void onScenarioShown(ONewsScenario scenario) {
        this.scenario = scenario;
        if (reporter != null) {
            reporter.setScenario(scenario);
            reporter.start();
        }
        ReportClient.send("list_show", ReportClient.params(
                "scenario", scenario != null ? scenario.getStringValue() : "",
                "cached", String.valueOf(cachedCount),
                "since", String.valueOf(cachedTime)));
        // A later show without a new updateCachedCount() reports cached=0 with the old since
        // value.
        cachedCount = 0;
    }

    /**
     * A new first page is about to load: the ad is taken again for it.
     */
    public void resetState() {
        releaseAd();
    }

    public void reportPending(ONewsScenario scenario, PendingNewsCache cache) {
        if (reporter != null && cache != null) {
            reporter.setScenario(scenario);
            // Reports the pending cache's content ids as shown under the given scenario.
            reporter.reportShown(cache.getContentIds());
        }
    }

    public void setItems(List<NewsListItem> list) {
        // Replaces the list; a null list leaves the adapter empty. Elements are copied into the
        // adapter's own list.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void appendItems(List<NewsListItem> list) {
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void prependItems(List<NewsListItem> list) {
        if (list != null) {
            // The ad row stays at position 3, so after a prepend a different news sits above it.
            items.addAll(0, list);
        }
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // A lookup happens only when ads are on, no ad is held and there are more than three news.
        // If ListManager has none, the lookup repeats on every later change.
        if (adOn && ad == null && items.size() > AD_POSITION) {
            ad = ListManager.getInstance().getAd();
            // "ad_missing" is true only when no ad came back while ListManager still has pages.
            AppPrefs.getInstance().putBoolean("ad_missing", ad == null && ListManager.getInstance().hasPages());
            // Dropping the cached row makes getAdView() build one for the new ad.
            adView = null;
        }
        super.notifyDataSetChanged();
    }

    private void releaseAd() {
        if (ad != null) {
            // The ad's view registration is undone before the ad is dropped.
            ad.unregisterView();
            ad = null;
            adView = null;
        }
    }

    private boolean hasAdRow() {
        // Holding an ad is not enough: with three news or fewer there is no ad row.
        return ad != null && items.size() > AD_POSITION;
    }

    private int newsIndex(int position) {
        // With an ad row, positions 0 to 2 map to themselves, 3 is the ad, and 4 maps to news 3.
        // Callers check for position 3 before using this mapping.
        return hasAdRow() && position > AD_POSITION ? position - 1 : position;
    }

    @Override
    public int getCount() {
        // For example, 10 news plus an ad gives 11 rows.
        return items.size() + (hasAdRow() ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        if (hasAdRow() && position == AD_POSITION) {
            return ad;
        }
        return items.get(newsIndex(position));
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, which openItem() expects.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return NewsListItem.TYPE_COUNT + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (hasAdRow() && position == AD_POSITION) {
            return TYPE_AD;
        }
        return items.get(newsIndex(position)).getType();
    }

    @Override
    public boolean isEnabled(int position) {
        // The ad row is not a list item click; its clicks go through registerViewForInteraction().
        return !(hasAdRow() && position == AD_POSITION);
    }

    /**
     * Opens the news of the clicked row (id is the row position).
     */
    public void openItem(int id, Context ctx) {
        // Out-of-range positions and the ad row are ignored.
        if (id < 0 || id >= getCount() || !isEnabled(id)) {
            return;
        }
        ONews news = items.get(newsIndex(id)).getNews();
        if (reporter != null) {
            reporter.onClick(news);
        }
        NewsUISdk.INSTAMCE.openOnewsWithSource(ctx, scenario, news, NewsSdk.INSTAMCE.getSDK_SOURCE(), usingView);
        // Rows are redrawn after opening; getView() reads isRead() again for the title color.
        notifyDataSetChanged();
    }

    private static class Holder {
        TextView title;
        TextView meta;
        AsyncImageView[] images;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == TYPE_AD) {
            return getAdView();
        }
        NewsListItem item = items.get(newsIndex(position));
        Holder h;
        // A view without a Holder tag, such as the ad row, is not reused. Views are recycled by
        // view type, so the Holder's image count matches the type.
        if (convertView == null || !(convertView.getTag() instanceof Holder)) {
            convertView = createRow(type);
        }
        h = (Holder) convertView.getTag();
        ONews news = item.getNews();
        h.title.setText(news.title());
        // Read news show a fixed grey title; unread ones use the themed black.
        h.title.setTextColor(news.isRead() ? 0xff999999 : ColorUtils.getColor(R.color.onews_sdk_font_normal_black));
        h.meta.setText(meta(news));
        List<String> urls = news.imagesList();
        for (int i = 0; i < h.images.length; i++) {
            // Image slots are filled in order, and slots beyond the news' image count are given
            // null.
            h.images[i].loadUrl(i < urls.size() ? urls.get(i) : null);
        }
        convertView.setBackgroundColor(ColorUtils.getColor(R.color.onews_sdk_background_normal_white));
        if (reporter != null) {
            // Called on every bind, so a news is reported again each time its row is redrawn.
            reporter.onShown(news);
        }
        return convertView;
    }

    private static String meta(ONews news) {
        String time = "";
        try {
            long t = Long.parseLong(news.pubtime().trim());
            // Values below 1e11 are taken as seconds, e.g. 1400000000 becomes 1400000000000 ms,
            // and shown relative to now at minute resolution, such as "5 minutes ago".
            if (t < 100000000000L) {
                t *= 1000;
            }
            time = DateUtils.getRelativeTimeSpanString(t, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
        } catch (NumberFormatException e) {
            // A pubtime that is not a number is shown as it is.
            time = news.pubtime();
        }
        if (TextUtils.isEmpty(news.source())) {
            return time;
        }
        // Source and time are joined by two spaces; when one of them is empty, only the other is
        // shown.
        return TextUtils.isEmpty(time) ? news.source() : news.source() + "  " + time;
    }

    private View createRow(int type) {
        // 12 dp of padding around each row; half of it separates the title, images and meta lines.
        int pad = DensityUtils.dp2px(12);
        Holder h = new Holder();
        h.title = new TextView(context);
        h.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        h.title.setMaxLines(3);
        h.title.setEllipsize(TextUtils.TruncateAt.END);
        h.meta = new TextView(context);
        h.meta.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        h.meta.setTextColor(0xff999999);
        h.meta.setPadding(0, pad / 2, 0, 0);

        LinearLayout row = new LinearLayout(context);
        row.setPadding(pad, pad, pad, pad);
        switch (type) {
            case NewsListItem.TYPE_ONE_IMAGE: {
                row.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout texts = new LinearLayout(context);
                texts.setOrientation(LinearLayout.VERTICAL);
                texts.addView(h.title);
                texts.addView(h.meta);
                // Width 0 with weight 1 lets the text column take all space left of the fixed
                // 110x76 dp image.
                row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                h.images = new AsyncImageView[]{image()};
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dp2px(110), DensityUtils.dp2px(76));
                lp.leftMargin = pad;
                lp.gravity = Gravity.CENTER_VERTICAL;
                row.addView(h.images[0], lp);
                break;
            }
            case NewsListItem.TYPE_THREE_IMAGES: {
                row.setOrientation(LinearLayout.VERTICAL);
                row.addView(h.title);
                LinearLayout imgs = new LinearLayout(context);
                h.images = new AsyncImageView[]{image(), image(), image()};
                for (int i = 0; i < 3; i++) {
                    // The three images share the width equally, are 76 dp tall and have 4 dp gaps
                    // between them.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, DensityUtils.dp2px(76), 1f);
                    if (i > 0) {
                        lp.leftMargin = DensityUtils.dp2px(4);
                    }
                    imgs.addView(h.images[i], lp);
                }
                LinearLayout.LayoutParams ilp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                ilp.topMargin = pad / 2;
                row.addView(imgs, ilp);
                row.addView(h.meta);
                break;
            }
            case NewsListItem.TYPE_BIG_IMAGE: {
                row.setOrientation(LinearLayout.VERTICAL);
                row.addView(h.title);
                h.images = new AsyncImageView[]{image()};
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (DensityUtils.getScreenWidth() - 2 * pad) * 9 / 16);
                lp.topMargin = pad / 2;
                row.addView(h.images[0], lp);
                row.addView(h.meta);
                break;
            }
            default:
                row.setOrientation(LinearLayout.VERTICAL);
                row.addView(h.title);
                row.addView(h.meta);
                // An empty array makes the image loop in getView() do nothing for text-only rows.
                h.images = new AsyncImageView[0];
                break;
        }
        // ListView children need AbsListView layout params.
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setTag(h);
        return row;
    }

    private AsyncImageView image() {
        AsyncImageView iv = new AsyncImageView(context);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setDefaultImageResId(R.drawable.onews_sdk_item_big_default);
        return iv;
    }

    private View getAdView() {
        // Built once per ad and reused until releaseAd() or a new ad clears it.
        if (adView != null) {
            return adView;
        }
        int pad = DensityUtils.dp2px(12);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText(ad.getAdTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(ColorUtils.getColor(R.color.onews_sdk_font_normal_black));
        row.addView(title);
        // The cover is added only when the ad has a cover url, with the same 16:9 height as
        // big-image rows.
        if (!TextUtils.isEmpty(ad.getAdCoverImageUrl())) {
            AsyncImageView cover = image();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (DensityUtils.getScreenWidth() - 2 * pad) * 9 / 16);
            lp.topMargin = pad / 2;
            row.addView(cover, lp);
            cover.loadUrl(ad.getAdCoverImageUrl());
        }
        TextView body = new TextView(context);
        body.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        body.setTextColor(0xff999999);
        // The call-to-action text is added after two spaces when present.
        body.setText(TextUtils.isEmpty(ad.getAdCallToAction()) ? ad.getAdBody() : ad.getAdBody() + "  " + ad.getAdCallToAction());
        row.addView(body);
        row.setBackgroundColor(ColorUtils.getColor(R.color.onews_sdk_background_normal_white));
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Hands the whole row to the ad for interaction handling; releaseAd() undoes this through
        // unregisterView().
        ad.registerViewForInteraction(row);
        adView = row;
        return row;
    }
}
