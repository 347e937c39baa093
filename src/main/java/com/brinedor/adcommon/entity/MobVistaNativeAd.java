/*
 * Wraps a MobVista native ad as an AbsNativeAd: loadAd starts a preload, and a successful preload
 * runs loadNative, which builds an MvNativeHandler and asks it for campaigns. The first non-empty
 * onAdLoaded keeps one Campaign, and every text, image and rating getter reads that shared field,
 * falling back to null, zero or a default when nothing has loaded. A main-thread Handler runs
 * timed follow-ups: 10 s after a preload it starts another preload, and 10 s after a load it
 * repeats the load. registerViewForInteraction and unregisterView need both nativeHandle and
 * campaign set, so they do nothing until a load has delivered a campaign, and destroy cancels the
 * pending follow-ups before releasing the handler.
 */
package com.brinedor.adcommon.entity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.NativeAd;
import com.brinedor.adcommon.AnalysisUtils;
import com.brinedor.adcommon.LogUtils;
import com.brinedor.adcommon.entity.config.PlatformBean;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.Frame;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.MvNativeHandler;
import com.mobvista.msdk.out.PreloadListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MobVistaNativeAd extends AbsNativeAd {

    private String id_;
    private String position;

    private Context mContext;
    /**
     * Message 1 is posted by loadNative and calls load on whatever nativeHandle is current at that
     * time, six times in a row; message 2 is posted by preloadNative and starts preloadNativeAgain
     * for the same unit id.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    for (int i = 0; i < 6; i++) {
                        if (nativeHandle != null) {
                            nativeHandle.load();
                        }
                        LogUtils.e("MVMV", "MV load>>>>>>" + i);
                    }
                    break;
                }

                case 2: {
                    preloadNativeAgain(id_);
                    LogUtils.e("MVMV", "MV sdk.preload>>>>>>");
                    break;
                }
            }
        }
    };

    /**
     * The view passed to the last registerViewForInteraction call, kept so unregisterView can
     * detach that same view.
     */
    private View adview;

    MobVistaSDK sdk;
    /**
     * Null until loadNative runs; each loadNative call replaces it with a newly built handler.
     */
    MvNativeHandler nativeHandle;
    /**
     * Null until onAdLoaded delivers a non-empty list; the getters below check it before reading.
     */
    Campaign campaign;
    /**
     * Shared by every preloadNative call: the base options are set once here, while unit_id and
     * the result listener are overwritten on each call.
     */
    Map<String, Object> preloadMap;
    /**
     * Set by the first onAdLoaded that carries a campaign, even when no listener is set. After
     * that, further loads and errors are not reported, so the listener hears about a load at most
     * once.
     */
    boolean haveLoaded = false;

    MobVistaNativeAd(Context context, String id, String position, List<PlatformBean> platformBean) {
        super(context, id);
        mContext = context;
        id_ = id;
        this.position = position;
        this.platformBean = platformBean;

        LogUtils.e("MVMV", "MV create>>>>>>");

        // The SDK instance is fetched once here and reused by both preload paths.
        sdk = MobVistaSDKFactory.getMobVistaSDK();
        preloadMap = new HashMap<>();
        preloadMap.put("layout_type", 0);
        preloadMap.put("ad_num", 10);
        preloadMap.put("isPreloadImg", false);
    }

    @Override
    public void loadAd() {
        try {
            LogUtils.e("MVMV", "MV preloadNative>>>>>>");
            // An exception thrown here is printed and swallowed, so the caller gets no onError for
            // it and no follow-up preload is queued.
            preloadNative(id_);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void registerViewForInteraction(View view, ViewGroup viewGroup, String s) {
        // Stored even when nothing can be registered yet, so a later unregisterView may still see
        // a view.
        adview = view;

        if (position != null&&position.equalsIgnoreCase("splash_activityaaaaa")) {
            // Both conditions hold only after loadNative has run and onAdLoaded has stored a
            // campaign.
            if (nativeHandle != null && campaign != null) {
                nativeHandle.registerView(view, campaign);
            }
        } else {

            if (nativeHandle != null && campaign != null) {
                nativeHandle.registerView(view, campaign);
                LogUtils.e("MVMV", "MV registerViewForInteraction>>>>>>");
            }
        }
        // Logged on every call, whether or not the view was registered.
        AnalysisUtils.logEvent(position + "MobVista广告registerView");
    }

    @Override
    public void unregisterView() {
        // Cancel registered view so that they won't trigger click action anymore
        if (nativeHandle != null && campaign != null && adview != null) {
            LogUtils.e("MVMV", "MV unregisterView>>>>>>");
            nativeHandle.unregisterView(adview, campaign);
            AnalysisUtils.logEvent(position + "MobVista广告unregisterView");
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        LogUtils.e("MVMV", "MV destroy>>>>>>");
        // Passing null drops every pending message 1 and 2, so no reload or re-preload fires after
        // destroy.
        mHandler.removeCallbacksAndMessages(null);
        if (nativeHandle != null) {
            nativeHandle.release();
        }
    }

    @Override
    public String getAdCoverImageUrl() {
        return campaign != null && campaign.getImageUrl() != null ? campaign.getImageUrl() : null;
    }

    @Override
    public String getAdIconUrl() {
        return campaign != null && campaign.getIconUrl() != null ? campaign.getIconUrl() : null;
    }

    @Override
    public NativeAd.Image getFacebookNativeAdImageAdCover() {
        return null;
    }

    @Override
    public NativeAd.Image getFacebookNativeAdImageAdIcon() {
        return null;
    }


    @Override
    public String getAdSocialContext() {
        return null;
    }

    @Override
    public String getAdCallToAction() {
        // With no campaign yet this returns "Download"; once a campaign is stored it returns that
        // campaign's ad-call text, which may be null.
        return campaign != null ? campaign.getAdCall() != null ? campaign.getAdCall() : null : "Download";
    }

    @Override
    public String getAdBody() {
        return campaign != null && campaign.getAppDesc() != null ? campaign.getAppDesc() : null;
    }

    @Override
    public String getAdTitle() {
        return campaign != null && campaign.getAppName() != null ? campaign.getAppName() : null;
    }

    @Override
    public float getAdStarRating() {
        // The campaign rating is cast to float; 0 means no campaign has loaded.
        return campaign != null ? (float) campaign.getRating() : 0.0f;
    }

    @Override
    public String getSourceType() {
        return null;
    }

    @Override
    public String getAdSource() {
        return null;
    }

    @Override
    public int getAdChannelType() {
        return 3;
    }

    @Override
    public Object getOrgAdData() {
        // The raw Campaign is exposed, or null before the first load.
        return campaign;
    }

    @Override
    public boolean isAdLoaded() {
        return true;
    }

    @Override
    public int priority() {
        return 2;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * Starts a preload for the unit. Only a successful preload leads to loadNative; a failed one
     * is reported to the listener as an error. A second preload is queued 10 s later whatever the
     * outcome.
     */
    public void preloadNative(String id) {

        // Overwrites the unit id from any earlier call, because the map is shared.
        preloadMap.put("unit_id", id);
        PreloadListener preloadListener = new PreloadListener() {
            @Override
            public void onPreloadSucceed() {
                LogUtils.e("MVMV", "MV onPreloadSucceed    loadNative>>>>>>");
                // Runs loadNative on every successful preload, so each success builds a new
                // handler.
                loadNative();
            }

            @Override
            public void onPreloadFaild(String reason) {
                if (listener != null) {
                    listener.onError(MobVistaNativeAd.this, reason);
                }
            }
        };
        preloadMap.put("preload_result_listener", preloadListener);

        AnalysisUtils.logEvent(position + "MobVista广告preload");
        sdk.preload(preloadMap);
        mHandler.sendEmptyMessageDelayed(2, 10000);
    }

    public void preloadNativeAgain(String id) {
        // A fresh map with the same base options but no preload_result_listener, so the outcome of
        // this preload never triggers loadNative or reaches the listener.
        Map<String, Object> preloadMaps = new HashMap<>();
        preloadMaps.put("layout_type", 0);
        preloadMaps.put("ad_num", 10);
        preloadMaps.put("isPreloadImg", false);
        preloadMaps.put("unit_id", id);

        AnalysisUtils.logEvent(position + "MobVista广告preload");
        sdk.preload(preloadMaps);
    }

    public void loadNative() {
        // The SDK supplies the native properties for this unit id; the target unit id and ad count
        // are then added before the handler is built.
        Map<String, Object> properties = MvNativeHandler.getNativeProperties(id_);
        properties.put("mytarget_unitid", id_);
        properties.put("ad_num", 10);
        nativeHandle = new MvNativeHandler(properties, mContext);
        nativeHandle.setAdListener(new MvNativeHandler.NativeAdListener() {

            @Override
            public void onAdLoaded(List<Campaign> list, int i) {
                if (!haveLoaded) {
                    LogUtils.e("MVMV", "MV onAdLoaded >>>>>>haveLoaded:" + haveLoaded);
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    if (list != null && list.size() > 0) {
                        // Only the first campaign is kept. An empty or null list is ignored
                        // above and does not reach the listener.
                        campaign = list.get(0);
                    }

                    if (listener != null) {
                        listener.onAdLoaded(MobVistaNativeAd.this);
                        AnalysisUtils.logEvent(position + "MobVista广告onAdLoaded");
                    }
                    haveLoaded = true;
                } else {
                    LogUtils.e("MVMV", "MV onAdLoaded >>>>>haveLoaded:" + haveLoaded);

                }
            }

            @Override
            public void onAdLoadError(String error) {
                if (!haveLoaded) {
                    if (listener != null) {
                        listener.onError(MobVistaNativeAd.this, error);
                        LogUtils.e("FbNativeAd", error + "...........");

                        AnalysisUtils.logEvent(position + "MobVista广告onAdLoadError");
                    }
                }
            }

            @Override
            public void onAdFramesLoaded(List<Frame> list) {

            }

            @Override
            public void onAdClick(Campaign campaign) {
                if (listener != null) {
                    // This is the clicked campaign passed in by the SDK, which shadows the field;
                    // a null click campaign is not reported.
                    if (campaign != null) {
                        listener.onClickAd(MobVistaNativeAd.this);

                        AnalysisUtils.logEvent(position + "MobVista广告onClickAd");
                    }
                }
            }

        });

        AnalysisUtils.logEvent(position + "MobVista广告load");
        LogUtils.e("MVMV", "MV load>>>>>>");
        nativeHandle.load();
        // Queues the repeated loads 10 s from now; destroy removes them if it runs first.
        mHandler.sendEmptyMessageDelayed(1, 10000);
    }

}
