package com.brinedor.adbuttonlib.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.brinedor.adbuttonlib.AdItem;
import com.brinedor.adcommon.AdManager;
import com.brinedor.adcommon.Constants;
import com.brinedor.adcommon.LogUtils;
import com.brinedor.adcommon.SharedPreferencesUitl;
import com.brinedor.adcommon.fotoad.NativeAd;
import com.brinedor.adcommon.fotoad.NativeAds;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The promotions of the ad buttons. They are asked from the ad backend's promotion address once per
 * app start and kept, so the last answer is used until a new one arrives. Promotions of apps that are
 * already installed are removed.
 */
public class FotoAdStrategy {

    /** Ad id of the ad buttons at the promotion address. */
    public static final String AD_BUTTON_AD_ID = "fotoad_button";
    private static final String KEY_STRATEGY = "fotoad_button_strategy";
    private static final String MARKET_URL = "https://play.google.com/store/apps/details?id=";

    private static boolean loadedOnStart;
    private static Runnable onStrategyLoaded;

    public static void setOnStrategyLoadedListener(Runnable listener) {
        onStrategyLoaded = listener;
    }

    /**
     * Asks for the promotions, the first time only in this process. A failure keeps the last ones.
     */
    public static synchronized void loadStrategyOnceOnStartRemoved(Context context) {
        if (loadedOnStart) {
            return;
        }
        loadedOnStart = true;
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        try {
            Map<String, String> json = new HashMap<>();
            json.put("adId", AD_BUTTON_AD_ID);
            json.put("size", "10");
            JsonObjectRequest request = AdManager.backendRequest(appContext, Constants.HTTP_URL_GET_PROMOTION,
                    json, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    SharedPreferencesUitl.setSharedPreferencesString(appContext, KEY_STRATEGY, response.toString());
                    if (onStrategyLoaded != null) {
                        onStrategyLoaded.run();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtils.e("FotoAdStrategy", "load strategy " + error);
                }
            });
            Volley.newRequestQueue(appContext).add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The kept promotions, in the backend's order, without the installed apps; empty when there are
     * none.
     */
    public static List<AdItem> getAdItems(Context context) {
        List<AdItem> items = new ArrayList<>();
        String strategy = SharedPreferencesUitl.getSharedPreferencesString(context, KEY_STRATEGY, "");
        if (TextUtils.isEmpty(strategy)) {
            return items;
        }
        try {
            NativeAds nativeAds = new Gson().fromJson(strategy, NativeAds.class);
            if (nativeAds == null || nativeAds.getData() == null) {
                return items;
            }
            for (NativeAd ad : nativeAds.getData()) {
                String packageName = ad.getDownloadPackageName();
                if (packageName != null && isInstalled(context, packageName)) {
                    continue;
                }
                String url = !TextUtils.isEmpty(ad.getVisitSiteUrl()) ? ad.getVisitSiteUrl()
                        : packageName != null ? MARKET_URL + packageName : null;
                items.add(new AdItem(ad.getName(), ad.getImageUrl(), url));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
