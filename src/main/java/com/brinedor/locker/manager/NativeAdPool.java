/*
 * Base for the per-wall ad singletons: it keeps the latest ad for each network and slot and tells
 * listeners when one arrives. load starts a Facebook request on the main placement, retries once
 * on the back-up placement after an error, and sends requests to DU, AdMob and Kika at the same
 * time. Results come back through SDK callbacks that fill the fields and call announce, so pages
 * read the getters after receiving an AdEvent. Only the Facebook request sets and clears the
 * loading flag, and adClicked decides whether a held Facebook ad is reused.
 */
package com.brinedor.locker.manager;

import android.content.Context;
import android.util.Log;

import com.brinedor.locker.applock.model.AdEvent;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.kika.pluto.ad.KoalaADAgent;
import com.xinmei.adsdk.nativeads.NativeAdListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the newest native ads of one ad wall and loads one ad of each network its pages show. When
 * a Facebook ad is loaded, an AdEvent named "<wall>_FB" (type 0) is posted on EventBus, or
 * "<wall>_Asset" for the back-up placement that is tried when the main one fails. Nothing is loaded
 * after the no-ads purchase. The DU, AdMob and Kika ads are held here when set, and announced with
 * their own names ("_BDU" type 0, "_AdMob" type 7 install / 8 content, "_Kika" and "_AssKika" type 9).
 */
public abstract class NativeAdPool {
    private static final String TAG = "NativeAdPool";

    /**
     * Event types carried by AdEvent; Facebook and DU ads share type 0 and differ only by event
     * name.
     */
    public static final int TYPE_LOADED = 0;
    public static final int TYPE_ADMOB_INSTALL = 7;
    public static final int TYPE_ADMOB_CONTENT = 8;
    public static final int TYPE_KIKA = 9;

    private static final int DU_PLACEMENT_ID = 0;
    /**
     * Every wall uses the same AdMob unit and Kika placement; only the Facebook placements are
     * passed in by each subclass.
     */
    private static final String ADMOB_UNIT_ID = "YOUR_ADMOB_WALL_UNIT_ID";
    private static final String KIKA_PLACEMENT_ID = "YOUR_KIKA_WALL_PLACEMENT_ID";

    /** Told about every ad announced by a pool, besides EventBus. */
    public interface AdListener {
        void onAdLoaded(AdEvent event);
    }

    private final String wallName;
    private final String placementId;
    private final String backupPlacementId;

    /**
     * Latest ad from the main placement. It stays set after a click until a later successful load
     * replaces it.
     */
    private NativeAd fbAd;
    /**
     * Latest ad from the back-up placement, set only when the main placement failed during the
     * same load.
     */
    private NativeAd assetFbAd;
    private DuNativeAd duAd;
    private NativeAppInstallAd admobInstallAd;
    private NativeContentAd admobContentAd;
    private com.xinmei.adsdk.nativeads.NativeAd kikaAd;
    private com.xinmei.adsdk.nativeads.NativeAd assetKikaAd;
    /**
     * Set true by Facebook and DU click callbacks and cleared when a Facebook ad loads; while it
     * is false, load reuses a held fbAd.
     */
    private boolean adClicked;
    /**
     * True from the start of a Facebook request until an ad loads or no placement is left to try,
     * so repeated load calls do not stack requests.
     */
    private boolean loading;
    /**
     * Only one listener is kept: setAdListener replaces any earlier one.
     */
    private AdListener listener;

    protected NativeAdPool(String wallName, String placementId, String backupPlacementId) {
        this.wallName = wallName;
        this.placementId = placementId;
        this.backupPlacementId = backupPlacementId;
    }

    /**
     * Loads a new ad of each network unless a Facebook ad is loading, or one is held that has not
     * been clicked.
     */
    protected synchronized void load(Context context) {
        if (context == null || loading) {
            return;
        }
        // The purchase flag is read on every call, so a purchase stops all later loads without a
        // restart.
        if (SharedPreferencesUtil.getBoolean2(AppConstants.hasPurchase, false)) {
            return;
        }
        // Example: fbAd is held and adClicked is false, so a "<wall>_FB" event is posted again and
        // nothing is requested, and opening the page twice shows the same ad.
        if (fbAd != null && !adClicked) {
            announce(wallName + "_FB", TYPE_LOADED);
            return;
        }
        loading = true;
        // Both requests get the application context, so SDK callbacks that outlive the request do
        // not keep a caller's activity alive.
        loadFacebook(context.getApplicationContext(), placementId, false);
        // The other networks are requested each time load gets past the checks above, whatever
        // becomes of the Facebook request.
        loadOthers(context.getApplicationContext());
    }

    private void loadOthers(Context context) {
        try {
            DuNativeAd du = new DuNativeAd(context, DU_PLACEMENT_ID, 1);
            du.setMobulaAdListener(new DuAdListener() {
                @Override
                public void onError(DuNativeAd ad, com.duapps.ad.AdError error) {
                    Log.w(TAG, wallName + " DU ad failed");
                }

                @Override
                public void onAdLoaded(DuNativeAd ad) {
                    setDuAd(ad);
                }

                @Override
                public void onClick(DuNativeAd ad) {
                    // A DU click also marks the held Facebook ad as used, so the next load fetches
                    // a new Facebook ad.
                    adClicked = true;
                }
            });
            du.load();
            // A single AdMob request can return either an install ad or a content ad, and each
            // kind goes to its own field and event type.
            new com.google.android.gms.ads.AdLoader.Builder(context, ADMOB_UNIT_ID)
                    .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                        @Override
                        public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                            setAdmobInstallAd(ad);
                        }
                    })
                    .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                        @Override
                        public void onContentAdLoaded(NativeContentAd ad) {
                            setAdmobContentAd(ad);
                        }
                    })
                    .withAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Log.w(TAG, wallName + " AdMob ad failed: " + errorCode);
                        }
                    })
                    .build()
                    .loadAd(new AdRequest.Builder().build());
            KoalaADAgent.loadAd(KIKA_PLACEMENT_ID, new NativeAdListener.RequestAdListener() {
                @Override
                public void onSuccess(com.xinmei.adsdk.nativeads.NativeAd ad) {
                    setKikaAd(ad);
                }

                @Override
                public void onFailure(String message, int errorCode) {
                    Log.w(TAG, wallName + " Kika ad failed: " + message);
                }
            });
        } catch (Throwable e) {
            // Catching Throwable also covers errors, not only exceptions, thrown while setting up
            // the SDK requests. Requests sent before the failure still run, and the loading flag
            // is left as the Facebook request set it.
            Log.w(TAG, wallName + " ads not loaded: " + e);
        }
    }

    /**
     * load calls this with backup false, and its own error callback calls it once more with backup
     * true, so one load makes at most two Facebook requests.
     */
    private void loadFacebook(final Context context, String placement, final boolean backup) {
        try {
            final NativeAd ad = new NativeAd(context, placement);
            ad.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad a, AdError error) {
                    Log.w(TAG, wallName + " ad failed: " + (error == null ? "" : error.getErrorMessage()));
                    // An error on the main placement, when a back-up id exists, retries there and
                    // leaves loading true; an error on the back-up, or no back-up id, ends the
                    // load.
                    if (!backup && backupPlacementId != null) {
                        loadFacebook(context, backupPlacementId, true);
                    } else {
                        loading = false;
                    }
                }

                @Override
                public void onAdLoaded(Ad a) {
                    loading = false;
                    // A newly loaded ad resets the click flag, so later loads announce it again
                    // until it is clicked.
                    adClicked = false;
                    if (backup) {
                        // The back-up ad goes to its own field and fbAd keeps any older main ad;
                        // with the flag just reset, a later load announces that older ad as "_FB".
                        assetFbAd = ad;
                        announce(wallName + "_Asset", TYPE_LOADED);
                    } else {
                        fbAd = ad;
                        announce(wallName + "_FB", TYPE_LOADED);
                    }
                }

                @Override
                public void onAdClicked(Ad a) {
                    adClicked = true;
                }
            });
            // MediaCacheFlag.ALL asks the SDK to cache the ad's media along with the ad.
            ad.loadAd(NativeAd.MediaCacheFlag.ALL);
        } catch (Throwable e) {
            // A setup failure ends the load, so the next load call can try again.
            loading = false;
            Log.w(TAG, wallName + " ad not loaded: " + e);
        }
    }

    /**
     * The direct listener runs first, then EventBus subscribers; both receive the same event
     * object.
     */
    protected void announce(String name, int type) {
        AdEvent event = new AdEvent(name, type);
        if (listener != null) {
            listener.onAdLoaded(event);
        }
        EventBus.getDefault().post(event);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAdClicked(boolean clicked) {
        adClicked = clicked;
    }

    public boolean isAdClicked() {
        return adClicked;
    }

    public NativeAd getFbAd() {
        return fbAd;
    }

    public NativeAd getAssetFbAd() {
        return assetFbAd;
    }

    public DuNativeAd getDuAd() {
        return duAd;
    }

    /**
     * The setters are public, so callers can store or clear an ad here too: null clears it without
     * an event, and any other value is announced.
     */
    public void setDuAd(DuNativeAd ad) {
        duAd = ad;
        if (ad != null) {
            announce(wallName + "_BDU", TYPE_LOADED);
        }
    }

    public NativeAppInstallAd getAdmobInstallAd() {
        return admobInstallAd;
    }

    public void setAdmobInstallAd(NativeAppInstallAd ad) {
        admobInstallAd = ad;
        if (ad != null) {
            announce(wallName + "_AdMob", TYPE_ADMOB_INSTALL);
        }
    }

    public NativeContentAd getAdmobContentAd() {
        return admobContentAd;
    }

    public void setAdmobContentAd(NativeContentAd ad) {
        admobContentAd = ad;
        if (ad != null) {
            announce(wallName + "_AdMob", TYPE_ADMOB_CONTENT);
        }
    }

    public com.xinmei.adsdk.nativeads.NativeAd getKikaAd() {
        return kikaAd;
    }

    public void setKikaAd(com.xinmei.adsdk.nativeads.NativeAd ad) {
        kikaAd = ad;
        if (ad != null) {
            announce(wallName + "_Kika", TYPE_KIKA);
        }
    }

    public com.xinmei.adsdk.nativeads.NativeAd getAssetKikaAd() {
        return assetKikaAd;
    }

    /**
     * Announced as "_AssKika" with the same Kika type, so subscribers tell the main and back-up
     * Kika ads apart by name only.
     */
    public void setAssetKikaAd(com.xinmei.adsdk.nativeads.NativeAd ad) {
        assetKikaAd = ad;
        if (ad != null) {
            announce(wallName + "_AssKika", TYPE_KIKA);
        }
    }
}
