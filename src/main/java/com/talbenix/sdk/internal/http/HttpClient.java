/*
 * One OkHttp client shared by all callers, with 15-second connect, read and write timeouts, and a
 * JSON media type for request bodies.
 */
package com.talbenix.sdk.internal.http;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The SDK's shared OkHttp client.
 */
public class HttpClient {

    public static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();

    /**
     * Runs the request synchronously and blocks the calling thread until the response arrives; the
     * caller owns the Response and must close it.
     */
    public static Response execute(Request request) throws IOException {
        return CLIENT.newCall(request).execute();
    }
}
