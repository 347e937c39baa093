/*
 * Runs one HTTP GET on the AsyncTask worker thread, reads the whole body as UTF-8 and parses it as
 * a JSON object. doInBackground stores the tag and any error text in fields that onPostExecute
 * reads back, so one instance serves one request. A null result always reports failure. A callback
 * set before completion gets success, failure or cancellation.
 */
package com.brinedor.locker.weather;

import android.os.AsyncTask;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one JSON document off the main thread: execute(url, tag). The callback gets the parsed
 * object and the tag back on the main thread.
 */
public class CityInfoLoader extends AsyncTask<String, Void, JSONObject> {
    private static final int TIMEOUT_MS = 20000;

    public interface CityLoaderCallback {
        void onRequestSucceeded(JSONObject result, String tag);

        void onRequestFailed(String error, String tag);

        void onRequestCancelled();
    }

    private CityLoaderCallback callback;
    private String tag;
    private String error;

    public void setCallback(CityLoaderCallback callback) {
        this.callback = callback;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        String url = params.length > 0 ? params[0] : null;
        // A missing tag becomes an empty string.
        tag = params.length > 1 ? params[1] : "";
        if (url == null) {
            error = "no url";
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            int code = conn.getResponseCode();
            // Any status other than 200 fails with the status number as the error text, for
            // example "404".
            if (code != HttpURLConnection.HTTP_OK) {
                error = String.valueOf(code);
                return null;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            // Lines are joined without their line breaks, which JSON does not need between tokens.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            return new JSONObject(sb.toString());
        } catch (Exception e) {
            // Bad URLs, network errors, timeouts and a body that is not a JSON object all end
            // here, with the exception's text as the error.
            error = e.toString();
            return null;
        } finally {
            // disconnect runs on every path, including the early non-200 return.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        if (callback == null) {
            return;
        }
        if (result != null) {
            callback.onRequestSucceeded(result, tag);
        } else {
            callback.onRequestFailed(error, tag);
        }
    }

    @Override
    protected void onCancelled() {
        if (callback != null) {
            callback.onRequestCancelled();
        }
    }
}
