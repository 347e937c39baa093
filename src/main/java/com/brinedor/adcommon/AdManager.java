package com.brinedor.adcommon;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.brinedor.adcommon.entity.AbsNativeAd;
import com.brinedor.adcommon.entity.config.ConfigBean;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps the ad config and the ads loaded for each position. The config comes from the ad backend
 * (fetchAdConfigInfo) and is stored under "ad_config_str"; until then, or when the stored one belongs
 * to another app version, the bundled asset configad.json is used.
 */
public class AdManager {

    private static final String KEY_AD_CONFIG = "ad_config_str";
    private static final String ASSET_AD_CONFIG = "configad.json";

    private static AdManager instance;

    private final Context mContext;
    private ConfigBean configBean;
    private RequestQueue requestQueue;
    private final Map<String, AbsNativeAd> nativeAdMap = new HashMap<>();

    private AdManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AdManager instance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    /**
     * The current ad config, read from the stored config or the asset on first use. Null when
     * neither can be read.
     */
    public synchronized ConfigBean getConfigBean() {
        if (configBean == null) {
            configBean = loadStoredConfig();
        }
        return configBean;
    }

    private ConfigBean loadStoredConfig() {
        try {
            String version = Utils.getVersionCode(mContext) + "";
            String configJSON = SharedPreferencesUitl.getSharedPreferencesString(mContext, KEY_AD_CONFIG, "");
            ConfigBean bean = TextUtils.isEmpty(configJSON) ? null : new Gson().fromJson(configJSON, ConfigBean.class);
            if (bean == null || bean.getVersion() == null || !bean.getVersion().equalsIgnoreCase(version)) {
                configJSON = Utils.getStringFromAsset(mContext, ASSET_AD_CONFIG);
                if (TextUtils.isEmpty(configJSON)) {
                    return bean;
                }
                SharedPreferencesUitl.setSharedPreferencesString(mContext, KEY_AD_CONFIG, configJSON);
                bean = new Gson().fromJson(configJSON, ConfigBean.class);
            }
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Asks the ad backend for this app version's ad config. A valid answer replaces the stored config
     * and the one in use; a failure keeps them.
     */
    public void fetchAdConfigInfo() {
        try {
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(mContext);
            }
            JsonObjectRequest request = backendRequest(mContext, Constants.HTTP_URL_GET_CONFIG,
                    new HashMap<String, String>(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        String configJSON = response.toString();
                        ConfigBean bean = new Gson().fromJson(configJSON, ConfigBean.class);
                        if (bean != null && bean.getList() != null) {
                            SharedPreferencesUitl.setSharedPreferencesString(mContext, KEY_AD_CONFIG, configJSON);
                            synchronized (AdManager.this) {
                                configBean = bean;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtils.e("AdManager", "fetchAdConfigInfo " + error);
                }
            });
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A JSON POST to the ad backend of params plus the app's package, version and installation id.
     */
    public static JsonObjectRequest backendRequest(Context context, String url, Map<String, String> params,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        params.put("package", Utils.getPackageName(context));
        params.put("version", Utils.getVersionCode(context) + "");
        params.put("installationId", SharedPreferencesUitl.getUserDefaultStringForUUID(context, "installationId", null));
        return new JsonObjectRequest(Request.Method.POST, url, new JSONObject(params), listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>(2);
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
    }

    public synchronized AbsNativeAd getNativeAd(String position) {
        return nativeAdMap.get(position);
    }

    /**
     * Keeps ad as the latest ad loaded for the position.
     */
    public synchronized void putNativeAd(String position, AbsNativeAd ad) {
        nativeAdMap.put(position, ad);
    }

    /**
     * Destroys and forgets the ads of all positions.
     */
    public synchronized void clearnMaps() {
        Iterator<AbsNativeAd> it = nativeAdMap.values().iterator();
        while (it.hasNext()) {
            AbsNativeAd ad = it.next();
            try {
                ad.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            it.remove();
        }
    }

    /**
     * Drops the config in use and stops pending requests; the next getConfigBean reads it again.
     */
    public synchronized void clear() {
        configBean = null;
        if (requestQueue != null) {
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
        }
    }

    /**
     * Releases the manager; the next instance() call makes a new one.
     */
    public void destory() {
        synchronized (AdManager.class) {
            clearnMaps();
            clear();
            if (requestQueue != null) {
                requestQueue.stop();
                requestQueue = null;
            }
            if (instance == this) {
                instance = null;
            }
        }
    }
}
