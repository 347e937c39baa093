package com.obrora.geocoder;

/**
 * Kind of geocoding request: from an address text, or reverse from "lat,lng".
 */
public enum GeocodingType
{
    BY_ADDRESS,
    BY_LATLNG
}
