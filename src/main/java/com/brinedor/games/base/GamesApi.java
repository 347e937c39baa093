/*
 * Singleton that fetches the game list as a raw string over HTTP with Volley. init has to run
 * first: it builds the static request queue from the application context and a query suffix
 * holding the package name. getData then sends an uncached GET to the release URL plus that suffix
 * and forwards the body or the error to the caller's CallBack. Without a successful init, getData
 * queues nothing and no callback runs.
 */
package com.brinedor.games.base;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.weather.base.format.NetworkUtils;

public class GamesApi {
    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_MARKET = 2;
    public static final String LOCAL_2048 = "2048";
    private static final String TAG = GamesApi.class.getSimpleName();
    /**
     * The endpoint can be overridden with the games.url system property; the default is used
     * otherwise.
     */
    private static final String API_RELEASE = System.getProperty("games.url", "http://assets.example/game.json");
    private static final String API_DEBUG = System.getProperty("games.debug.url", "http://staging.example/game.json");
    /**
     * Static, so one queue serves all callers and survives repeated init calls.
     */
    private static RequestQueue requestQueue;
    private static GamesApi instance = null;
    private boolean isInitSucceed = false;

    private GamesApi() {
    }

    public boolean isInitSucceed() {
        return isInitSucceed;
    }

    public static GamesApi getInstance() {
        // Double-checked locking: the lock is only taken while no instance exists yet.
        if (instance == null) {
            synchronized (GamesApi.class) {
                if (instance == null) {
                    instance = new GamesApi();
                }
            }
        }
        return instance;
    }


    public void init(Context context) {
        // Skips re-init only when both the flag and the queue are set, so a failed earlier attempt
        // is retried.
        if (isInitSucceed) {
            if (requestQueue != null) {
                return;
            }
        }
        try {
            // The application context keeps the long-lived queue from holding on to an activity.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
            versionCode = NetworkUtils.getVersionCode(context.getApplicationContext());
            packageName = AppUtils.getPackageName(context.getApplicationContext());
            urlEnd = "?version=59&package=" + packageName;
            isInitSucceed = true;
        } catch (Exception e) {
            // Any failure clears the flag, so the next GamesDataManager constructed will call init
            // again.
            isInitSucceed = false;
            e.printStackTrace();
        }
    }

    private String packageName;

    private int versionCode;

    private String urlEnd;

    private String getUrl() {
        return API_RELEASE + urlEnd;
    }


    public void getData(final CallBack callBack) {
        if (requestQueue != null) {
            try {
                StringRequest request = new StringRequest(com.android.volley.Request.Method.GET, getUrl(), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (callBack != null) {
                            callBack.onResponse(response);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callBack != null) {
                            callBack.onErrorResponse(error);
                        }
                    }
                }
                );
                // Caching is off, so every call goes to the network instead of returning a stored
                // Volley response.
                request.setShouldCache(false);
                requestQueue.add(request);
            } catch (Exception e) {
                // Request-building errors are only printed; the callback is not told.
                e.printStackTrace();
            }
        }

    }


    public interface CallBack {

        void onResponse(String response);

        void onErrorResponse(VolleyError error);
    }
}
