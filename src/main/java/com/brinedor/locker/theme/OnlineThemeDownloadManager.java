/*
 * Downloads theme zip archives over HTTP and turns each response into a ThemeInfo through
 * ThemeInfoParser, reporting start, progress, success and failure to a DownloadCallback. A single
 * shared instance keeps the list of in-flight clients. download adds one, each finished request
 * removes its own, and cancelAll cancels and clears them. release cancels everything and drops the
 * instance, so the next getInstance builds a fresh one.
 */
package com.brinedor.locker.theme;

import android.util.Log;

import com.brinedor.locker.theme.views.model.ThemeInfo;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class OnlineThemeDownloadManager
{
    private static final String TAG = "TOnlineThemeDownloadManager";
    private static OnlineThemeDownloadManager instance = null;
    
    /**
     * Holds one client per download. It is created lazily on the first download and stays null
     * until then, which is why every method checks it first.
     */
    private ArrayList<com.loopj.android.http.AsyncHttpClient> requests;

    /**
     * Uses double-checked creation under the class lock, so concurrent first calls end up sharing
     * one instance.
     */
    public static OnlineThemeDownloadManager getInstance()
    {
        if (instance == null) {
            synchronized (OnlineThemeDownloadManager.class) {
                if (instance == null) {
                    instance = new OnlineThemeDownloadManager();
                }
            }
        }
        return instance;
    }

    private OnlineThemeDownloadManager() {

    }

    public void cancelAll()
    {
        if (requests != null) {
	        for(int i=0; i < requests.size() ; i++) {
	            com.loopj.android.http.AsyncHttpClient request = requests.get(i);
	            // Passing true asks each client to interrupt requests that are already running,
	            // not only queued ones.
	            request.cancelAllRequests(true);
	        }
	        requests.clear();
        }
    }

    public static void release()
    {
        if (instance != null) {
            instance.cancelAll();
            instance = null;
        }
    }

    private void removeRequest(com.loopj.android.http.AsyncHttpClient request)
    {
        if (request != null && 
        		requests != null && 
        				requests.size() > 0 && 
        				requests.contains(request)) {
            requests.remove(request);
        }
    }

    /**
     * A null or empty zip URL returns at once with no callback at all. Otherwise the client is
     * registered before the request starts, so cancelAll can reach it while it runs.
     */
    public void download(final ThemeInfo themeInfo, final DownloadCallback callback)
    {
        String zipUrl = themeInfo.zipUrl;
        if ((zipUrl == null) || (zipUrl.length() == 0)) {
            return;
        }
        final com.loopj.android.http.AsyncHttpClient request = new com.loopj.android.http.AsyncHttpClient();
        if (requests == null)
            requests = new ArrayList<com.loopj.android.http.AsyncHttpClient>(3);
        requests.add(request);

        request.get(zipUrl, new com.loopj.android.http.AsyncHttpResponseHandler() {
            public void onStart() {
                Log.v("TOnlineThemeDownloadManager", "TOnlineThemeDownloadManageronStart");
                if (callback != null)
                    callback.onStart3(themeInfo);
            }

            public void onProgress(long bytesWritten, long totalSize)
            {
                super.onProgress(bytesWritten, totalSize);
                // Progress is the fraction done, so 512 of 2048 bytes gives 0.25. The update is
                // skipped when the total size is not known as a positive number.
                if ((callback != null) && (totalSize > 0L)) {
                    float p = (float)bytesWritten / (float)totalSize;
                    
                    if (callback != null) {
                        Log.v("TOnlineThemeDownloadManager", "TOnlineThemeDownloadManageronProgress:" + p);
                        callback.onProgress3(themeInfo, p);
                    }
                }
            }

            public void onSuccess(int statusCode, Header[] headers, byte[] responseData)
            {
                Log.v("TOnlineThemeDownloadManager", "TOnlineThemeDownloadManageronSuccess");
                // A zip that does not parse is reported as onFailure3(null), while a network
                // failure passes the original themeInfo, so callers can tell the two apart.
                // fromType 0 marks a theme loaded this way; the built-in presets use 1.
                ThemeInfo loadedTheme = ThemeInfoParser.loadThemeFromZip(responseData, themeInfo);
                
                if (loadedTheme != null) {
                    loadedTheme.fromType = 0;
                    
                    if (callback != null) {
                        callback.onSuccess3(loadedTheme);
                    }
                } else if (callback != null) {
                    callback.onFailure3(null);
                }
                // In both outcomes the client is removed only after the callback has run.
                removeRequest(request);
            }

            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e)
            {
                Log.v("TOnlineThemeDownloadManager", "TOnlineThemeDownloadManageronFailure");
                if (callback != null) {
                    callback.onFailure3(themeInfo);
                }
                removeRequest(request);
            }
        } );
    }

    public static abstract interface DownloadCallback
    {
        public abstract void onStart3(ThemeInfo themeInfo);

        public abstract void onProgress3(ThemeInfo themeInfo, float progress);

        public abstract void onSuccess3(ThemeInfo themeInfo);

        public abstract void onFailure3(ThemeInfo themeInfo);
    }
}
