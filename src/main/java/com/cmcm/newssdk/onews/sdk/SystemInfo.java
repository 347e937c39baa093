/*
 * Describes the device from Build fields and the Android id, and packs them into the parameter map
 * sent with requests.
 */
package com.cmcm.newssdk.onews.sdk;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Device description sent with every request to the news server.
 */
public class SystemInfo {

    /**
     * Cached Android id; it stays null until a lookup made with a context returns a value.
     */
    private String androidId = null;

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getAndroidId(Context context) {
        if (androidId == null && context != null) {
            try {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                // A failed lookup caches the empty string, so it is not tried again.
                androidId = "";
            }
        }
        // A null context or a null lookup result gives "" without caching, so a later call can
        // look the id up again.
        return androidId == null ? "" : androidId;
    }

    public Map<String, String> toParams(Context context) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("aid", getAndroidId(context));
        params.put("os", "android");
        params.put("osv", getOsVersion());
        params.put("brand", getBrand());
        params.put("model", getModel());
        return params;
    }
}
