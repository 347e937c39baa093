/*
 * Fetches the news video list over HTTP with Volley and passes the raw response text to a
 * CallBack. Construction sets up one process-wide request queue. getData and getDataForPage then
 * build a GET URL from the default locale's country, a limit and a skip, and queue an uncached
 * string request for it. Calls made while no queue exists are dropped without calling back.
 */
package com.brinedor.weather.newsvideo;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.brinedor.games.base.GamesApi;

import java.util.Locale;

public class NewsVideoApi {
    private final static String TAG = GamesApi.class.getSimpleName();

    /**
     * The release base URL can be overridden with the newsvideo.url system property; getUrl
     * appends the query string to it.
     */
    private static final String API_RELEASE = System.getProperty("newsvideo.url", "http://cdn.cmsapi.example/weather/video");
    private static final String API_DEBUG = System.getProperty("newsvideo.debug.url", "http://cmsadmin.example/weather/video");

    private static NewsVideoApi instance = null;
    private boolean isInitSucceed = false;
    private static RequestQueue requestQueue;
    /**
     * Holds the query string built by the latest getUrl call and is overwritten on every request.
     */
    private String urlEnd;

    /**
     * Gets either the raw response body or the Volley error for a single request.
     */
    public interface CallBack {
        void onResponse(String json);

        void onErrorResponse(VolleyError error);
    }

    public NewsVideoApi(Context context) {
        init(context);
    }

    /**
     * isInitSucceed belongs to each instance but requestQueue is static, so only the first
     * instance builds the queue and later instances share it.
     */
    public void init(Context context) {

        if(requestQueue == null) {
            try {
                requestQueue = Volley.newRequestQueue(context.getApplicationContext());
                isInitSucceed = true;

            } catch (Exception e) {
                isInitSucceed = false;
                e.printStackTrace();
            }
        }
    }

    private String getUrl(int limit, int skip) {

        // Example: a default locale of en_US with limit 3 and skip 0 gives
        // "?country=US&limit=3&skip=0".
        urlEnd = "?country="+ Locale.getDefault().getCountry()+"&limit="+limit +"&skip="+ skip;
        return API_RELEASE + urlEnd;
    }

    public void getData(final CallBack callBack) {
        // The first page is three items starting at offset 0.
        getDataForPage(callBack, 3, 0);
    }

    public void getDataForPage(final CallBack callBack, int limit, int skip) {

        // With no queue, because init failed or an earlier attempt threw, the request is skipped
        // and the callback is never invoked.
        if (requestQueue!=null){
            try {
                StringRequest request = new StringRequest(Request.Method.GET, getUrl(limit,skip), new Response.Listener<String>() {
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
                });
                // Caching is off, so each call goes to the network instead of reusing Volley's
                // cached copy.
                request.setShouldCache(false);
                requestQueue.add(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
