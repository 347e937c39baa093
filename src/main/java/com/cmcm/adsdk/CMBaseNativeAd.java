/*
 * Shared base for network-specific native ads. Subclasses supply the type name, click handling and
 * view registration. This class holds the display fields set through the setters, a load time
 * taken at construction, and two optional listeners. click() builds a report map, sends it as
 * "ad_click" through ReportClient, then calls notifyNativeAdClick. That method tells the click
 * listener and, when the host has set one, NewsSdk's OnAdClickListener with an AdData snapshot.
 */
package com.cmcm.adsdk;

import android.view.View;

import com.cmcm.ads.data.AdData;
import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.report.ReportClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the native ads of every network: the texts and images of the ad, impression and click
 * reporting. Subclasses wrap one network's ad object.
 */
public abstract class CMBaseNativeAd implements INativeAd {

    /**
     * Held for subclasses to call when the network logs an impression; this class does not call
     * it.
     */
    public interface ImpressionListener {
        void onLoggingImpression();
    }

    public interface ClickListener {
        void onAdClick(INativeAd ad);
    }

    protected ImpressionListener mImpressionListener;
    protected ClickListener mClickListener;

    /**
     * Text fields start empty and the setters turn null into empty, so these getters do not return
     * null.
     */
    private String title = "";
    private String adBody = "";
    private String coverImageUrl = "";
    private String iconUrl = "";
    private String callToAction = "";
    private double starRate = 0;
    /**
     * Fixed at construction; the pool compares it with the clock to drop ads older than an hour.
     */
    private final long loadTime = System.currentTimeMillis();

    public abstract String getAdTypeName();

    public abstract void handleClick();

    public abstract boolean registerViewForInteraction(View view);

    public abstract void unregisterView();

    public abstract Object getAdObject();

    public void setImpressionListener(ImpressionListener listener) {
        mImpressionListener = listener;
    }

    public void setClickListener(ClickListener listener) {
        mClickListener = listener;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    public void setAdBody(String body) {
        this.adBody = body == null ? "" : body;
    }

    public void setAdCoverImageUrl(String url) {
        this.coverImageUrl = url == null ? "" : url;
    }

    public void setAdIconUrl(String url) {
        this.iconUrl = url == null ? "" : url;
    }

    public void setAdCallToAction(String cta) {
        this.callToAction = cta == null ? "" : cta;
    }

    public void setAdStarRate(double rate) {
        this.starRate = rate;
    }

    @Override
    public String getAdTitle() {
        return title;
    }

    @Override
    public String getAdBody() {
        return adBody;
    }

    @Override
    public String getAdCoverImageUrl() {
        return coverImageUrl;
    }

    @Override
    public String getAdIconUrl() {
        return iconUrl;
    }

    @Override
    public String getAdCallToAction() {
        return callToAction;
    }

    @Override
    public double getAdStarRating() {
        return starRate;
    }

    @Override
    public long getLoadTime() {
        return loadTime;
    }

    /**
     * Parameters added to the click report of this ad.
     */
    public Map<String, String> getExtraReportParams() {
        // A new map on each call; title is the stored value, never null.
        Map<String, String> p = new HashMap<String, String>();
        p.put("adtype", getAdTypeName());
        p.put("title", title);
        return p;
    }

    /**
     * Tells the listeners and the host app that the ad was clicked.
     */
    public void notifyNativeAdClick(INativeAd ad) {
        // The per-ad listener runs first, then the host listener; the AdData snapshot is built
        // from the argument, not from this.
        if (mClickListener != null) {
            mClickListener.onAdClick(ad);
        }
        NewsSdk.OnAdClickListener listener = NewsSdk.INSTAMCE.getOnAdClickListener();
        // No snapshot is made when ad is null.
        if (listener != null && ad != null) {
            listener.OnAdClicked(new AdData(ad));
        }
    }

    /**
     * Click of a mediated ad: reports it with the adapter's report code, then notifies.
     */
    public void click(CMBaseNativeAd ad, Map<String, Object> extras, Map<String, String> reportParams, String adTypeName, int reportRes) {
        // Keys put later replace those from reportParams, so placementid, adtype and res always
        // reflect the arguments, e.g. a passed "adtype" is overwritten by adTypeName.
        Map<String, String> p = new HashMap<String, String>();
        if (reportParams != null) {
            p.putAll(reportParams);
        }
        // placementid is turned into text with String.valueOf, e.g. the number 1001 becomes
        // "1001".
        if (extras != null && extras.get("placementid") != null) {
            p.put("placementid", String.valueOf(extras.get("placementid")));
        }
        p.put("adtype", adTypeName);
        p.put("res", String.valueOf(reportRes));
        // The report is sent before any listener runs.
        ReportClient.send("ad_click", p);
        notifyNativeAdClick(ad);
    }
}
