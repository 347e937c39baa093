/*
 * Methods a geocoding request calls back into: start, status, one address, all results, failure
 * and finish.
 */
package com.obrora.geocoder;

public interface GeocodingCallback
{
    void onStart();
    void onStatus(final GeocodingStatus status);
    void onAddress(final GeocodeResult address);
    void onResults(final GeocodeResponse response);
    void onFailure(final String error);
    void onFinish();
}
