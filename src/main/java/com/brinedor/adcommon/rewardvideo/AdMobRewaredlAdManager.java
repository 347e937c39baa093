/*
 * Keeps one process-wide wrapper around the Google Mobile Ads rewarded video object. instance()
 * builds it lazily with double-checked locking. Its constructor gets the SDK object, registers
 * itself as the listener and starts loading at once. SDK callbacks go to an optional
 * VideoRewaredAdListener, showRewarded plays a loaded video, and onMainDestory destroys the SDK ad
 * and clears the singleton, so the next instance() call builds a new manager from new arguments.
 */
package com.brinedor.adcommon.rewardvideo;

import android.content.Context;

import com.brinedor.adcommon.LogUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class AdMobRewaredlAdManager implements RewardedVideoAdListener {

    /**
     * volatile lets the unlocked first check see a fully built manager published by another
     * thread.
     */
    private static volatile AdMobRewaredlAdManager instance;
    private VideoRewaredAdListener adListener;

    /**
     * Context and adid count only on the call that creates the instance; later calls ignore them
     * until onMainDestory clears it.
     */
    public static AdMobRewaredlAdManager instance(Context context, String adid) {

        if (instance == null) {
            synchronized (AdMobRewaredlAdManager.class) {
                if (instance == null) {
                    instance = new AdMobRewaredlAdManager(context, adid);
                }
            }
        }
        return instance;
    }


    private Context mContext;
    private String adid;
    private RewardedVideoAd rewardedVideoAd;

    public void setOnAdListener(VideoRewaredAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Public, so direct construction makes a separate manager outside the singleton, and it also
     * starts its own load.
     */
    public AdMobRewaredlAdManager(Context context, String adid) {
        try {
            mContext = context;
            this.adid = adid;
            LogUtils.e("RewaredVideo", "AdMobRewaredlAdManager..............");

            try {

                rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mContext);
                rewardedVideoAd.setRewardedVideoAdListener(this);
                LogUtils.e("RewaredVideo", "initAdMobAndShowRewardedAd..............");
                // Loading starts here. If it finishes before setOnAdListener is called, onAdLoaded
                // is missed, but showRewarded still works because it checks isLoaded.
                loadRewarded();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean showRewarded() {
        boolean result = false;
        try {
            // Returns true only when a loaded video is shown.
            if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
                LogUtils.e("RewaredVideo", " rewardedVideoAd.show();..............");
                rewardedVideoAd.show();
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * These lifecycle hooks do nothing; only onMainDestory releases the SDK object.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestory() {
    }

    public void onMainDestory() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy(mContext);
        }
        // Clearing the static field lets the next instance() call create a new manager.
        instance = null;
    }



    /**
     * Call this again after a show to fetch the next video. If the constructor failed, the
     * NullPointerException is caught and printed.
     */
    public void loadRewarded() {
        try {
            LogUtils.e("RewaredVideo", "loadRewarded..........adid...." + adid);
            // An empty default request is used, with no targeting or extras.
            rewardedVideoAd.loadAd(adid, new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        LogUtils.e("RewaredVideo", "onRewardedVideoAdLoaded..............");
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    /**
     * Closing the video is reported through onClickAd.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        if (adListener != null) {
            adListener.onClickAd();
        }
    }

    @Override
    public void onRewarded(RewardItem reward) {
        LogUtils.e("RewaredVideo", "onRewarded..............");
        if (adListener != null) {
            adListener.onRewarded();
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        if(adListener != null) {
            adListener.onClickAd();
        }
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        LogUtils.e("RewaredVideo", "onRewardedVideoAdFailedToLoad..............");
		if( adListener != null) {
            adListener.onError();
        }
    }
}
