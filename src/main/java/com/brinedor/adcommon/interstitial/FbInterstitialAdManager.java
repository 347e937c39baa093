/*
 * Runs one Facebook interstitial per instance. initAdMobAndShowInterstitialAd must run first: it
 * creates the SDK ad and destroys any earlier one, but it shows nothing. loadInterstitial then
 * fetches the ad. showInterstitial displays it only once it is loaded and raises the per-position
 * counter in shared preferences. destory releases the ad.
 */
package com.brinedor.adcommon.interstitial;

import android.content.Context;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.brinedor.adcommon.Constants;
import com.brinedor.adcommon.SharedPreferencesUitl;

public class FbInterstitialAdManager extends AbsInterstitialAdManager {


    private Context mContext;
    private String adid;
    private String position;
    private InterstitialAd mInterstitialAd;
    /**
     * Set true after a successful show; this class never sets it back to false.
     */
    boolean isShowed = false;

    /**
     * Only stores the arguments; no SDK object exists until the init method runs.
     */
    public FbInterstitialAdManager(Context context, String adid, String position) {
        try {
            mContext = context;
            this.adid = adid;
            this.position = position;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public AbsInterstitialAdManager initAdMobAndShowInterstitialAd() {
        try {
            // Destroying the earlier ad keeps repeated init calls from leaving old ads alive.
            if (mInterstitialAd != null) {
                mInterstitialAd.destroy();
                mInterstitialAd = null;
            }

            mInterstitialAd = new InterstitialAd(mContext, adid);

            // The listener only calls the default implementation, so no load or error callback
            // reaches the caller.
            mInterstitialAd.setAdListener(new AbstractAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    super.onAdLoaded(ad);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }

    @Override
    public void loadInterstitial() {
        try {
            // Called before init, this throws NullPointerException, which the catch prints.
            mInterstitialAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean showInterstitial() {
        boolean result = false;
        try {
            if (mInterstitialAd != null && mInterstitialAd.isAdLoaded()) {
                result = true;
                mInterstitialAd.show();
                // Same counting as the native ad: an absent value counts as 1, so the first show
                // stores 2. The key is built from FROM_FACEBOOK plus the position.
                int oneDayRequestTimes = SharedPreferencesUitl.getSharedPreferencesInt(mContext, Constants.FROM_FACEBOOK + position, 1) + 1; //一日requset请求次数
                SharedPreferencesUitl.setSharedPreferencesInt(mContext, Constants.FROM_FACEBOOK + position, oneDayRequestTimes);
                isShowed = true;
            }
        } catch (Exception e) {
            // An exception thrown by show turns the early true back into false.
            result = false;
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public void destory() {
        // Safe to call twice, because the reference is nulled after the first destroy.
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
    }


}
