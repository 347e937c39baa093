package com.obrora.geocoder;

/**
 * Address types of geocoding results and address components ("types" in the reply).
 */
public enum GeocodingTypes
{
    STREET_ADDRESS,
    ROUTE,
    INTERSECTION,
    POLITICAL,
    COUNTRY,
    ADMINISTRATIVE_AREA_LEVEL_1,
    ADMINISTRATIVE_AREA_LEVEL_2,
    ADMINISTRATIVE_AREA_LEVEL_3,
    COLLOQUIAL_AREA,
    LOCALITY,
    SUBLOCALITY,
    NEIGHBORHOOD,
    PREMISE,
    SUBPREMISE,
    POSTAL_CODE,
    POSTAL_TOWN,
    NATURAL_FEATURE,
    AIRPORT,
    PARK,
    POINT_OF_INTEREST,
    ESTABLISHMENT,
    STREET_NUMBER,
    UNKNOWN
}
