/*
 * Small HTTP layer for the trending package: buildUrl joins the base address, a path and the
 * non-empty parameters, and get fetches that address and returns the body as text.
 */
package com.yahoo.search.android.trending.network;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

class HttpHelper {

    /**
     * Base url of the trending service.
     */
    static final String BASE_URL = System.getProperty("yahoo.trending.url", "http://trending.example/");

    static String buildUrl(String path, Map<String, String> params) {
        // The path is appended to the base by plain concatenation, so the base must end with a
        // slash for v1/trending to land under it.
        Uri.Builder b = Uri.parse(BASE_URL + path).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Null or empty values are dropped, and parameters keep the map's iteration order;
            // {appid=x, msg=} gives ?appid=x.
            if (e.getValue() != null && e.getValue().length() > 0) {
                b.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        return b.build().toString();
    }

    static String get(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Any status other than 200, including other 2xx codes, becomes an IOException such as
            // HTTP 404.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                // read returns -1 at the end of the stream, which ends the loop; the whole body is
                // buffered in memory before it is decoded as UTF-8.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            // Disconnect runs even when the status check or the read throws.
            conn.disconnect();
        }
    }
}
