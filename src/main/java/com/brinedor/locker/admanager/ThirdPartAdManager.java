/*
 * Gives the news mediation layer two ad sources per placement: a Facebook and a Baidu source for
 * the list placement, and another pair for the detail placement. loadAds puts new listeners on all
 * four sources. Each listener adds a loaded ad to mPoolManager under its own placement id and
 * reports success or failure to mOnAdResultInterface. loadAds then starts loading only the pair
 * that matches posId. Callers later take ads out of that pool with getINativeAd, and setThreshold
 * passes a limit to the pool.
 */
package com.brinedor.locker.admanager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.cmcm.adsdk.INativeAd;
import com.cmcm.newssdk.combined.Model;
import com.cmcm.newssdk.combined.ThirdPartAdMediationManager;
import com.cmcm.newssdk.combined.INativeAdLoaderListener;

import java.util.List;

/**
 * 第三方广告
 */

public class ThirdPartAdManager extends ThirdPartAdMediationManager {

    private Context mContext;

    /**
     * Created once in the constructor and reused by every loadAds call. Only their listeners are
     * swapped.
     */
    FacebookNativeAd facebookNativeAdForList;
    FacebookNativeAd facebookNativeAdForDetail;

    BaiduNativeAd baiduNativeAdForList;
    BaiduNativeAd baiduNativeAdForDeatil;

    public ThirdPartAdManager(@NonNull Context context) {
        super(context);
        mContext = context;
        facebookNativeAdForList = new FacebookNativeAd(mContext,"YOUR_FB_LIST_PLACEMENT_ID");
        facebookNativeAdForDetail = new FacebookNativeAd(mContext,"YOUR_FB_DETAIL_PLACEMENT_ID");
        // BaiduNativeAd parses these ids with Integer.parseInt, so "00001" loads DU placement 1
        // and "00002" loads placement 2.
        baiduNativeAdForList = new BaiduNativeAd(mContext,"00001");
        baiduNativeAdForDeatil = new BaiduNativeAd(mContext,"00002");
    }


    /**
     * listPosId chooses the list sources in loadAds and is the pool key for their ads.
     * detailsPosId does the same for the detail sources.
     */
    private static final int listPosId = 1955100;

    private static final int detailsPosId = 1955101;

    @Override
    public void loadAds(int size, final int posId) {

        // Listeners are replaced on every call. Each adds its ad to the pool of its own
        // placement, whichever posId the latest call used.
        facebookNativeAdForList.setNativeAdListener(new INativeAdLoaderListener() {
            @Override
            public void onNativeAdLoaded(INativeAd nativead) {

                // posId is the final parameter captured from the loadAds call that installed this
                // listener, so the log shows that call's value.
                Log.d("ThirdPartAdManager"," onNativeAdLoaded = "+posId);
                // Facebook results are added with 0 as the third argument. The Baidu listeners
                // pass mPoolManager.getAdCount(posId) instead.
                mPoolManager.addAd(listPosId,nativead,0);
                // mOnAdResultInterface may be null. In that case the ad is still pooled, but no
                // one is told.
                if (mOnAdResultInterface!=null)
                    mOnAdResultInterface.onAdLoaded();
            }

            // Only the single-ad callback feeds the pool. Lists delivered here are dropped.
            @Override
            public void onNativeAdLoaded(List<INativeAd> list) {

            }

            @Override
            public void onNativeAdFailed(String reson) {
                // A failure leaves the pool unchanged and is only forwarded.
                Log.d("ThirdPartAdManager"," onNativeAdFailed = "+posId);
                if (mOnAdResultInterface!=null)
                    mOnAdResultInterface.onAdFailed();
            }
        });

        facebookNativeAdForDetail.setNativeAdListener(new INativeAdLoaderListener() {
            @Override
            public void onNativeAdLoaded(INativeAd nativead) {

                Log.d("ThirdPartAdManager"," onNativeAdLoaded = "+posId);
                // The detail Facebook ad goes into the detail pool, again with 0 as the third
                // argument.
                mPoolManager.addAd(detailsPosId,nativead,0);
                if (mOnAdResultInterface!=null)
                    mOnAdResultInterface.onAdLoaded();
            }

            @Override
            public void onNativeAdLoaded(List<INativeAd> list) {

            }

            @Override
            public void onNativeAdFailed(String reson) {
                Log.d("ThirdPartAdManager"," onNativeAdFailed = "+posId);
                if (mOnAdResultInterface!=null)
                    mOnAdResultInterface.onAdFailed();
            }
        });

        baiduNativeAdForList.setNativeAdListener(new INativeAdLoaderListener() {
            @Override
            public void onNativeAdLoaded(INativeAd nativead) {

                Log.d("ThirdPartAdManager"," onNativeAdLoaded = "+posId);

                // getAdCount is read when the callback fires. For example, with 2 ads already
                // pooled for listPosId, the value passed is 2.
                mPoolManager.addAd(listPosId,nativead,mPoolManager.getAdCount(listPosId));
                if (mOnAdResultInterface!=null)
                    mOnAdResultInterface.onAdLoaded();
            }

            @Override
            public void onNativeAdLoaded(List<INativeAd> list) {

            }

            @Override
            public void onNativeAdFailed(String reson) {
                Log.d("ThirdPartAdManager"," onNativeAdFailed = "+posId);
                if (mOnAdResultInterface!=null)
                    mOnAdResultInterface.onAdFailed();
            }
        });

        baiduNativeAdForDeatil.setNativeAdListener(new INativeAdLoaderListener() {
            @Override
            public void onNativeAdLoaded(INativeAd nativead) {

                Log.d("ThirdPartAdManager"," onNativeAdLoaded = "+posId);

                // Same as the list Baidu listener, but keyed and counted on detailsPosId.
                mPoolManager.addAd(detailsPosId,nativead,mPoolManager.getAdCount(detailsPosId));
                if (mOnAdResultInterface!=null)
                    mOnAdResultInterface.onAdLoaded();
            }

            @Override
            public void onNativeAdLoaded(List<INativeAd> list) {

            }

            @Override
            public void onNativeAdFailed(String reson) {
                Log.d("ThirdPartAdManager"," onNativeAdFailed = "+posId);
                if (mOnAdResultInterface!=null)
                    mOnAdResultInterface.onAdFailed();
            }
        });

        // Only the two known ids start a load. Any other posId installs the listeners but requests
        // nothing.
        if (listPosId == posId) {
            // Both networks are requested together. Each reports on its own, so one loadAds call
            // can trigger onAdLoaded or onAdFailed up to twice.
            facebookNativeAdForList.loadAdInner();
            baiduNativeAdForList.loadAdInner();
        } else if (detailsPosId == posId) {
            facebookNativeAdForDetail.loadAdInner();
            baiduNativeAdForDeatil.loadAdInner();
        }

    }


    @Override
    public INativeAd getINativeAd(int posId,Model.AdModel adModel) {

        // Returns an ad from the pool that the listeners in loadAds fill, keyed by posId.
        return  mPoolManager.takeAd(posId,this);

    }

    @Override
    public void setThreshold(int threshold, int posId) {
        // The arguments are swapped on the way through: this method takes (threshold, posId), but
        // the pool takes (posId, threshold).
        mPoolManager.setThreshold(posId,threshold);
    }
}
