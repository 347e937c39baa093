/*
 * An OkHttp interceptor that rewrites request URLs and handles caching when there is no network.
 * Each request has its placeholder host prefixes replaced with addresses from system properties.
 * When the device has no network, the request is forced to come from the cache and the response's
 * cache headers are rewritten.
 */
package com.brinedor.weather.api;

import android.content.Context;

import com.brinedor.weather.base.format.NetworkUtils;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * An Interceptor that forces cached responses while the device has no network.
 */
@Singleton
public final class HeaderInterceptor implements Interceptor {

  private Context context;

  @Inject
  public HeaderInterceptor(Context context){
    this.context = context;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {

    Request request = chain.request();
    Request.Builder builder = request.newBuilder();
    // Each default equals the prefix it replaces, so the URL is unchanged when the property is
    // unset. The images default gets "/" appended to restore its trailing slash.
    builder.url(request.url().toString().replace("http://backend.example/", System.getProperty("backend.url", "http://backend.example/")).replace("http://images.example/", System.getProperty("images.url", "http://images.example") + "/").replace("http://goweatherex.3g.cn/", System.getProperty("goweather.url", "http://goweatherex.3g.cn/")));

    if (!NetworkUtils.isNetworkAvailable(context)) {
      // The build() result here is discarded. It is cacheControl that changes the builder, and so
      // the request built below.
      builder.cacheControl(CacheControl.FORCE_CACHE).build();
    }


    Response originalResponse = chain.proceed(builder.build());
    // The network check runs again after proceed, so connectivity is judged at response time.
    if (!NetworkUtils.isNetworkAvailable(context)) {
      // 60 × 60 × 24 × 1 = 86400 seconds.
      int maxStale = 60 * 60 * 24 * 1; // tolerate one day stale
      originalResponse = originalResponse.newBuilder()
          .removeHeader("Pragma")
          .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
          .build();
    }

    return originalResponse;
  }
}
