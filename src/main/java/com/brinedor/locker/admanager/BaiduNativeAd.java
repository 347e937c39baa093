package com.brinedor.locker.admanager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.cmcm.adsdk.a.a;
import com.cmcm.adsdk.utils.Assure;
import com.cmcm.newssdk.combined.c;
import com.duapps.ad.d;
import com.duapps.ad.f;
import com.brinedor.locker.Utils.DebugLog;
import com.brinedor.locker.analytics.Analytics;
import com.brinedor.locker.applock.model.ViewStateEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * Wraps an ad of type f behind the mediation ad type a. setNativeAdListener must be called before
 * loadAdInner. onError and onAdLoaded dereference the listener without a null check.
 */
public class BaiduNativeAd extends a implements d {
    private static final String TAG = "BaiduNativeAd";
    private Context mContext;
    private String mUnitId;

    private c mINativeAdListener;

    private View mAdView;
    private f nativeAd;

    public BaiduNativeAd(@NonNull Context context, @Nullable String unitId) {
        mContext = context;
        mUnitId = unitId;
    }

    public void setNativeAdListener(c listener) {
        mINativeAdListener = listener;
    }

    public void loadAdInner() {
        com.cmcm.utils.c.d(new Runnable() {
            @Override
            public void run() {
                Assure.b((Object) mUnitId);

                // The unit id must be a decimal integer string. A null or non-numeric id makes
                // parseInt throw NumberFormatException.
                int baiduPosId = Integer.parseInt(mUnitId);
                nativeAd = new f(mContext, baiduPosId, 2);
                if (nativeAd != null) {

                    DebugLog.log("FaceBookNativeAd", "DuNativeAd...nativeAdForDu.load()..");
                    nativeAd.a(BaiduNativeAd.this);
                    nativeAd.d();
                }
            }
        });
    }

    @Override
    public String getAdTypeName() {
        return "bd";
    }

    @Override
    public boolean registerViewForInteraction(View view) {
        mAdView = view;
        if (nativeAd != null) {
            DebugLog.log("BaiduNativeAd", "registerViewForInteraction");
            nativeAd.a(view);
        }
        // The impression is reported as soon as a view is registered. FacebookNativeAd instead
        // waits for the SDK's onLoggingImpression.
        if (null != mImpressionListener) {
            mImpressionListener.onLoggingImpression();
        }
        return true;
    }

    @Override
    public void unregisterView() {
        // Only acts after a successful registerViewForInteraction with a loaded ad.
        if (null != mAdView && nativeAd != null)  {
            DebugLog.log("BaiduNativeAd", "unregisterView");
            nativeAd.c();
        }
    }

    @Override
    public Object getAdObject() {
        return nativeAd;
    }

    @Override
    public void handleClick() {
        DebugLog.log("BaiduNativeAd", "handlerClick");
        // Routes manual clicks through the same path as SDK clicks, so both notify, log and
        // unlock.
        onClick(nativeAd);
    }

    @Override
    public void onClick(f duAd) {

        notifyNativeAdClick(this);
        DebugLog.log("BaiduNativeAd", "DuNativeAd   onClick : " + "click ad");
        HashMap<String, String> params = new HashMap<>();
        params.put(" BaiduAd", "onAdClicked");
        Analytics.logEvent("新闻AD", params);
        ViewStateEvent event = new ViewStateEvent();
        // Posting this event asks the lock screen to unlock after an ad click.
        event.action =  "unLockView";
        EventBus.getDefault().post(event);

    }

    @Override
    public void onError(f duAd, com.duapps.ad.a_2 error) {
        DebugLog.log("BaiduNativeAd", "DuNativeAd    onError : " + error.a());
        mINativeAdListener.onNativeAdFailed(error.b());
    }

    @Override
    public void onAdLoaded(f nativeAd) {
        DebugLog.log("BaiduNativeAd", "DuNativeAd   onAdLoaded : " + nativeAd.g());
        // The parameter shadows the field, so fields are read through this.nativeAd.
        setTitle(this.nativeAd.g());
        setAdBody(this.nativeAd.h());
        setAdCallToAction(this.nativeAd.l());
        setAdCoverImageUrl(this.nativeAd.j());
        setAdIconUrl(this.nativeAd.i());

        // Concatenation turns a null rating into "null", which maps to "0" so parseDouble gets a
        // number.
        String starRate = this.nativeAd.k()+"";
        starRate = starRate.equals("null")?"0":starRate;
        setAdStarRate(Double.parseDouble(starRate));

        mINativeAdListener.onNativeAdLoaded(this);
        HashMap<String, String> params = new HashMap<>();
        params.put(" BaiduAd", "onAdLoaded");
        Analytics.logEvent("新闻AD", params);
    }


}
