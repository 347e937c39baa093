/*
 * Builds one horizontal row for a related news item: a weighted text column with a title of up to
 * two lines and a source line, plus a fixed-size thumbnail when the item has images. The
 * constructor builds everything and calls applyTheme last. applyTheme can be called again later to
 * recolor the row, and getNews returns the item the row was built from.
 */
package com.cmcm.newssdk.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.theme.ColorUtils;
import com.cmcm.newssdk.util.DensityUtils;

import java.util.List;

/**
 * One related news under an article: title and source, with its first image on the right.
 */
public class RelatedNewsItemView extends LinearLayout {

    private final ONews news;
    private final TextView titleView;
    private final TextView sourceView;

    public RelatedNewsItemView(Context context, ONews news, boolean showAd, boolean isNr) {
        super(context);
        this.news = news;
        // The same 12dp value pads the row on all sides and also separates the thumbnail from the
        // text.
        int pad = DensityUtils.dp2px(12);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(pad, pad, pad, pad);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setText(news.title());
        texts.addView(titleView);
        sourceView = new TextView(context);
        sourceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // When isNr is set, the source line shows the literal "NR" instead of the item's source.
        sourceView.setText(isNr ? "NR" : news.source());
        texts.addView(sourceView);
        // Width 0 with weight 1 lets the text column take whatever width the thumbnail leaves
        // over.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        List<String> images = news.imagesList();
        // Only the first image is used. With an empty list no image view is added, and the text
        // column spans the whole row.
        if (!images.isEmpty()) {
            AsyncImageView image = new AsyncImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setDefaultImageResId(R.drawable.onews_sdk_item_big_default);
            // The thumbnail is a fixed 100x70dp box, and CENTER_CROP fills it whatever the image's
            // proportions.
            LayoutParams lp = new LayoutParams(DensityUtils.dp2px(100), DensityUtils.dp2px(70));
            lp.leftMargin = pad;
            addView(image, lp);
            image.loadUrl(images.get(0));
        }
        // This must come after both text views exist, because applyTheme writes their colors.
        applyTheme();
    }

    public ONews getNews() {
        return news;
    }

    public void applyTheme() {
        titleView.setTextColor(ColorUtils.getColor(R.color.onews_sdk_font_normal_black));
        // The source color is a fixed gray literal rather than a ColorUtils color.
        sourceView.setTextColor(0xff999999);
        setBackgroundColor(ColorUtils.getColor(R.color.onews_sdk_background_normal_white));
    }
}
