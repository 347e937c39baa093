package com.obrora.geocoder;

/**
 * The "location_type" of a result geometry: how exact the returned point is.
 */
public enum GeocodingLocationType
{
    ROOFTOP,
    RANGE_INTERPOLATED,
    GEOMETRIC_CENTER,
    APPROXIMATE,
    UNKNOWN
}
