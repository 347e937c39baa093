package com.brinedor.weather.base.format;

/**
 * Coordinate checks.
 */
public class LocationUtils {

    public static boolean isValidCoordinate(float lat, float lon) {
        return WindFormat.isValidCoordinate(lat, lon);
    }
}
