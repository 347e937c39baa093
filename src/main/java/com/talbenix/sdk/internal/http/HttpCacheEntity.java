/*
 * Snapshots an OkHttp request and its response into plain serializable fields and can replay the
 * request later. build copies the URL, method, headers, UTF-8 request body and creation time, then
 * the status code and response text. retry rebuilds a request from those fields and sends it
 * through HttpClient.execute. It returns true when the entry has no URL or a stored 400, or when
 * the replay answers 400 or a success code.
 */
package com.talbenix.sdk.internal.http;

import android.text.TextUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpCacheEntity implements Serializable {
    /**
     * url
     */
    public String url;

    /**
     * method
     */
    public String method;

    /**
     * post_body
     */
    public String postBody;

    /**
     * header
     */
    public Map<String, List<String>> headers;

    /**
     * code
     */
    public int code;

    /**
     * result
     */
    public String result;

    /**
     * createTime
     */
    public long createTime;

    /**
     * Returns null only for a null request; if copying fails partway, the exception is printed and
     * this is returned with the fields filled so far.
     */
    public HttpCacheEntity build(Request request, Response response) {
        if (null == request) return null;

        try {
            Request request_c = request.newBuilder().build();
            url = request_c.url().toString();
            method = request_c.method();
            headers = request_c.headers().toMultimap();

            // post_body
            okio.Buffer buffer = new okio.Buffer();
            RequestBody requestBody = request_c.body();
            if (requestBody != null) {
                requestBody.writeTo(buffer);
                // postBody stays null when the request had no body, which retry relies on to
                // replay without a body.
                postBody = buffer.readUtf8();
            }
            createTime = System.currentTimeMillis();

            // set result
            if (response != null) {
                Response response_c = response.newBuilder().build();
                code = response_c.code();
                ResponseBody body = response_c.body();
                if (body != null) {
                    // ResponseBody.string reads the whole body and closes it, so the response
                    // passed in cannot have its body read again afterwards.
                    result = body.string();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * For example, a stored 500 whose replay answers 200 gives true, while a replay answering 503,
     * a null response or an IOException gives false. Only IOException is caught here; other
     * exceptions reach the caller.
     */
    public boolean retry() {
        if (TextUtils.isEmpty(url)) return true;

        // 400
        if (400 == code) {
            return true;
        }

        try {
            Request.Builder builder = new Request.Builder().url(this.url);
            if (null != headers) {
                // Each value of a multi-valued header is added separately, so a header stored with
                // two values is sent twice.
                for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                    List<String> values = entry.getValue();
                    if (values != null && !values.isEmpty()) {
                        for (String value : values) {
                            builder.addHeader(entry.getKey(), value);
                        }
                    }
                }
            }
            RequestBody requestBody = null;
            // Only a request stored without a body is replayed with none; an empty stored body
            // is replayed as an empty body.
            if (postBody != null) {
                requestBody = RequestBody.create(HttpClient.MEDIA_TYPE, postBody);
            }
            // The stored verb is replayed with the body rebuilt under HttpClient.MEDIA_TYPE, not
            // the original request's content type.
            Request request = builder.method(method, requestBody).build();
            Response response = HttpClient.execute(request);
            if (response != null && response.code() == 400) {
                return true;
            }
            if (response != null && response.isSuccessful()) return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String toString() {
        return "http error" + ":" + "url=" + url + "," + "method=" + method +
                "," + "postBody=" + postBody + "," + "header=" + headers.toString() + "," +
                "code=" + code + "||" + "result=" + result;
    }
}
