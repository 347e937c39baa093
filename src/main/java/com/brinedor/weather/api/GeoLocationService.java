/*
 * Retrofit endpoint declarations that look up a location either from cell identifiers or from a
 * Wi-Fi BSSID. Each call also sends a version string as "v" and returns an RxJava Observable of a
 * wrapped GeoLocationModel.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.api.model.GeoLocationModel;
import com.brinedor.weather.api.model.WrapData;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface GeoLocationService {

    @GET("geolocation/cell") Observable<WrapData<GeoLocationModel>>
    getCellLocation(@Query("mcc") int mcc, @Query("mnc") int mnc, @Query("lac") int lac, @Query("cellid") int cellid,
            @Query("v") String version);

    @GET("geolocation/wifi") Observable<WrapData<GeoLocationModel>> getWifiLocation(@Query("bssid") String bssid, @Query(
            "v") String version);
}
