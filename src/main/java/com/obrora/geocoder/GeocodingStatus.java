package com.obrora.geocoder;

/**
 * The "status" field of a geocoding reply.
 */
public enum GeocodingStatus
{
    OK,
    ZERO_RESULTS,
    OVER_QUERY_LIMIT,
    REQUEST_DENIED,
    INVALID_REQUEST,
    UNKNOWN_ERROR
}
