/*
 * Wraps a Facebook Audience Network NativeAd behind AbsNativeAd. The constructor creates the SDK
 * ad and attaches a listener that passes load errors, loads and clicks on to the inherited
 * listener. On each load it also raises a per-position counter in shared preferences. loadAd
 * starts a fetch only when nothing is loaded, and registerViewForInteraction binds clicks to
 * either one button or the whole view, chosen by position. The getters read the creative fields
 * straight from the SDK object, and destroy releases both the SDK ad and the AdChoices view.
 */
package com.brinedor.adcommon.entity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.brinedor.adcommon.AnalysisUtils;
import com.brinedor.adcommon.Constants;
import com.brinedor.adcommon.LogUtils;
import com.brinedor.adcommon.R;
import com.brinedor.adcommon.SharedPreferencesUitl;
import com.brinedor.adcommon.entity.config.PlatformBean;

import java.util.List;

class FbNativeAd extends AbsNativeAd {
    private Context mContext;
    private NativeAd nativeAd;
    /**
     * Placement id handed to the SDK.
     */
    private String id_;
    /**
     * Position label used in analytics events and in the shared preferences counter key.
     */
    private String position;
    private AdChoicesView adChoicesView;

    FbNativeAd(Context context, String position, String id, List<PlatformBean> platformBean) {
        super(context, position);
        this.mContext = context;
        // The parameter named position carries the placement id, because the factory passes adId
        // there. The parameter named id carries the position label, so the two are stored
        // crosswise.
        this.id_ = position;
        this.position = id;
        this.platformBean = platformBean;

        // The SDK ad is built from the placement id, not from the label.
        nativeAd = new NativeAd(context.getApplicationContext(), position);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // With no listener set, the error is neither forwarded nor logged.
                if (listener != null) {
                    listener.onError(FbNativeAd.this, adError);
                    LogUtils.e("FbNativeAd", adError.getErrorMessage() + "...........");
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (listener != null) {
                    // The AdChoices view is created once, on the first load that has a listener,
                    // and reused on later loads.
                    if (adChoicesView == null) {
                        adChoicesView = new AdChoicesView(mContext, nativeAd, true);
                    }

                    listener.onAdLoaded(FbNativeAd.this);
                    AnalysisUtils.logEvent(FbNativeAd.this.position + "广告onAdLoaded");
                    // A missing value counts as 1, so the first load stores 2 and the next stores
                    // 3. This runs only when a listener is set.
                    int oneDayRequestTimes = SharedPreferencesUitl.getSharedPreferencesInt(mContext, Constants.FROM_FACEBOOK + FbNativeAd.this.position, 1) + 1; //一日requset请求次数
                    SharedPreferencesUitl.setSharedPreferencesInt(mContext, Constants.FROM_FACEBOOK + FbNativeAd.this.position, oneDayRequestTimes);
                    LogUtils.e("oneDayRequestTimes", oneDayRequestTimes + "  fbNativeAd onAdLoaded");
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (listener != null) {
                    listener.onClickAd(FbNativeAd.this);
                    AnalysisUtils.logEvent(FbNativeAd.this.position + "脸书广告onClickAd");
                }
            }

            // Impressions are received but ignored.
            public void onLoggingImpression(Ad ad) {
            }
        });
    }

    @Override
    public void loadAd() {
        // Skips the fetch when an ad is already loaded. MediaCacheFlag.ALL asks the SDK to
        // precache all media before reporting the load.
        if (!nativeAd.isAdLoaded()) {
            nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
            AnalysisUtils.logEvent(position + "脸书广告loadAd");
        }
    }

    @Override
    public void registerViewForInteraction(View view, ViewGroup btnOverlayParent, String str) {
        // For these two positions only the R.id.ad_btn child becomes clickable. Every other
        // position, and a null position, makes the whole view clickable.
        if (position != null && position.equalsIgnoreCase("splash_activityaaaaa")) {
            View view1 = view.findViewById(R.id.ad_btn);
            nativeAd.registerViewForInteraction(view1);
        } else if (position != null && position.equalsIgnoreCase("piplocker_app_lock")) {
            View view1 = view.findViewById(R.id.ad_btn);
            nativeAd.registerViewForInteraction(view1);
        } else {
            nativeAd.registerViewForInteraction(view);
        }
        AnalysisUtils.logEvent(position + "脸书广告registerView");
    }

    @Override
    public void unregisterView() {
        nativeAd.unregisterView();
        AnalysisUtils.logEvent(position + "脸书广告unregisterView");
    }

    @Override
    public void destroy() {
        // The base class is cleaned up first, then the SDK ad.
        super.destroy();
        nativeAd.destroy();
        if (adChoicesView != null) {
            // Clearing the click listener and the reference lets the view be released along with
            // this wrapper.
            adChoicesView.setOnClickListener(null);
            adChoicesView = null;
        }
    }

    @Override
    public String getAdCoverImageUrl() {
        // A missing cover image gives a null URL instead of an exception.
        return nativeAd.getAdCoverImage() != null ? nativeAd.getAdCoverImage().getUrl() : null;
    }

    @Override
    public String getAdIconUrl() {
        return nativeAd.getAdIcon().getUrl();
    }

    @Override
    public NativeAd.Image getFacebookNativeAdImageAdCover() {
        return nativeAd.getAdCoverImage();
    }

    @Override
    public NativeAd.Image getFacebookNativeAdImageAdIcon() {
        return nativeAd.getAdIcon();
    }

    @Override
    public String getAdSocialContext() {
        return nativeAd.getAdSocialContext();
    }

    @Override
    public String getAdCallToAction() {
        return nativeAd.getAdCallToAction();
    }

    @Override
    public String getAdBody() {
        return nativeAd.getAdBody();
    }

    @Override
    public String getAdTitle() {
        LogUtils.e("FacebookGetAdTitle", "facebook..." + nativeAd.getAdTitle() + "..." + nativeAd);
        return nativeAd.getAdTitle();
    }

    @Override
    public float getAdStarRating() {
        // A missing rating is reported as 0.
        return nativeAd.getAdStarRating() != null ? (float) nativeAd.getAdStarRating().getValue() : 0F;
    }

    @Override
    public String getSourceType() {
        //未提供
        return null;
    }

    @Override
    public String getAdSource() {
        //未提供
        return null;
    }

    @Override
    public int getAdChannelType() {
        // Matches the pid that the factory maps to this class.
        return 10;
    }

    @Override
    public Object getOrgAdData() {
        // Hands out the raw SDK ad for callers that need fields not exposed here.
        return nativeAd;
    }

    @Override
    public boolean isAdLoaded() {
        return nativeAd.isAdLoaded();
    }

    @Override
    public int priority() {
        return 5;
    }

    public String getPosition() {
        return position;
    }

    /**
     * Changes only the label used for events and the counter key; the SDK placement stays the
     * same.
     */
    public void setPosition(String position) {
        this.position = position;
    }

    @Override
    public View getAdChoicesView() {
        // Stays null until a load has reached a listener, and becomes null again after destroy.
        return adChoicesView;
    }
}
