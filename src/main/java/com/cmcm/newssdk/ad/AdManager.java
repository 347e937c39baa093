/*
 * Singleton that shows the detail page's current native ad in a container. It takes the ad from
 * DetailsManager and builds a vertical layout of title, optional cover, body and optional call to
 * action. It then replaces the container's contents, registers the view with the ad and sends an
 * "ad_show" report. Only one ad is held at a time: showing another, or calling release,
 * unregisters the previous one. Both public methods lock the instance, so a show and a release do
 * not interleave.
 */
package com.cmcm.newssdk.ad;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.newssdk.manager.DetailsManager;
import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;
import com.cmcm.newssdk.onews.report.ReportClient;
import com.cmcm.newssdk.util.DensityUtils;

import java.util.Map;

/**
 * Shows the detail page's native ad: title, cover image, text and call to action, registered
 * with the ad's network for impressions and clicks.
 */
public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    private com.cmcm.adsdk.INativeAd currentAd;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public synchronized void showAd(RelativeLayout container, Map<String, String> extra) {
        if (container == null) {
            return;
        }
        // A missing ad leaves the previous ad and the container untouched.
        com.cmcm.adsdk.INativeAd ad = DetailsManager.getInstance().getAd();
        if (ad == null) {
            return;
        }
        // The old ad is unregistered before the new one is stored, so it does not stay bound to
        // its view.
        release();
        currentAd = ad;
        View adView = buildView(container.getContext(), ad);
        container.removeAllViews();
        container.addView(adView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Registered only after the view is in the container.
        ad.registerViewForInteraction(adView);
        // Extra entries are added after adtype, so an extra "adtype" key replaces it.
        Map<String, String> p = ReportClient.params("adtype", ad.getAdTypeName());
        if (extra != null) {
            p.putAll(extra);
        }
        ReportClient.send("ad_show", p);
    }

    public synchronized void release() {
        if (currentAd != null) {
            currentAd.unregisterView();
            currentAd = null;
        }
    }

    private static View buildView(Context context, com.cmcm.adsdk.INativeAd ad) {
        int pad = DensityUtils.dp2px(12);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(context);
        title.setText(ad.getAdTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(Color.BLACK);
        root.addView(title);

        // Skipped when the URL is null or empty; the cover is 16:9 to the screen width, e.g. 1080
        // px wide gives 607 px after integer division.
        if (!TextUtils.isEmpty(ad.getAdCoverImageUrl())) {
            AsyncImageView cover = new AsyncImageView(context);
            cover.setAdjustViewBounds(true);
            cover.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.getScreenWidth() * 9 / 16);
            lp.topMargin = pad / 2;
            root.addView(cover, lp);
            cover.loadUrl(ad.getAdCoverImageUrl());
        }

        TextView body = new TextView(context);
        body.setText(ad.getAdBody());
        body.setTextColor(Color.DKGRAY);
        body.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(body);

        // The button is added only when the ad has call-to-action text.
        if (!TextUtils.isEmpty(ad.getAdCallToAction())) {
            TextView cta = new TextView(context);
            cta.setText(ad.getAdCallToAction());
            cta.setGravity(Gravity.CENTER);
            cta.setTextColor(Color.WHITE);
            cta.setBackgroundColor(0xff2196f3);
            cta.setPadding(pad, pad / 2, pad, pad / 2);
            root.addView(cta, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return root;
    }
}
