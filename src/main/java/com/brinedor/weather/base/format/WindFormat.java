/*
 * Turns wind readings into display values: a speed into a 0–17 scale number and a localized
 * string, metres per second into km/h and mph, and a bearing into one of eight compass-name
 * strings. It also computes the great-circle distance between two points and checks whether a
 * coordinate pair is usable. String lookups go through a passed Context or the application
 * context.
 */
package com.brinedor.weather.base.format;

import android.content.Context;

import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.R;

public class WindFormat {

    /**
     * Maps a wind speed to its Beaufort scale number.
     */
    public static int getBeaufortScale(float windSpeed) {
        // Each band includes its lower bound and excludes its upper one, except the last band,
        // which includes 61.2. A speed of 9.0 falls in [8.0, 10.8) and gives 5. Negative values,
        // values above 61.2 and NaN match no band and return 0.
        int beaufort = 0;
        if (windSpeed >= 0 && windSpeed < 0.3) {
            beaufort = 0;
        } else if (windSpeed >= 0.3 && windSpeed < 1.6) {
            beaufort = 1;
        } else if (windSpeed >= 1.6 && windSpeed < 3.4) {
            beaufort = 2;
        } else if (windSpeed >= 3.4 && windSpeed < 5.5) {
            beaufort = 3;
        } else if (windSpeed >= 5.5 && windSpeed < 8.0) {
            beaufort = 4;
        } else if (windSpeed >= 8.0 && windSpeed < 10.8) {
            beaufort = 5;
        } else if (windSpeed >= 10.8 && windSpeed < 13.9) {
            beaufort = 6;
        } else if (windSpeed >= 13.9 && windSpeed < 17.2) {
            beaufort = 7;
        } else if (windSpeed >= 17.2 && windSpeed < 20.8) {
            beaufort = 8;
        } else if (windSpeed >= 20.8 && windSpeed < 24.5) {
            beaufort = 9;
        } else if (windSpeed >= 24.5 && windSpeed < 28.5) {
            beaufort = 10;
        } else if (windSpeed >= 28.5 && windSpeed < 32.7) {
            beaufort = 11;
        } else if (windSpeed >= 32.7 && windSpeed < 37.0) {
            beaufort = 12;
        } else if (windSpeed >= 37.0 && windSpeed < 41.5) {
            beaufort = 13;
        } else if (windSpeed >= 41.5 && windSpeed < 46.2) {
            beaufort = 14;
        } else if (windSpeed >= 46.2 && windSpeed < 51.0) {
            beaufort = 15;
        } else if (windSpeed >= 51.0 && windSpeed < 56.1) {
            beaufort = 16;
        } else if (windSpeed >= 56.1 && windSpeed <= 61.2) {
            beaufort = 17;
        }

        return beaufort;
    }

    public static String getWindDescription(Context context, float wind) {
        int beaufort = WindFormat.getBeaufortScale(wind);
        // The scale number is passed as the format argument of the wind_str resource.
        return context.getString(R.string.wind_str, beaufort);
    }

    public static float msToMph(float ms) {
        // Km/h is divided by 1.609344 km per mile, so 10 m/s is 36 km/h, about 22.37 mph.
        return msToKmh(ms) / 1.609344f;
    }

    public static float msToKmh(float ms) {
        // This multiplies by 3.6, so 5 m/s gives 18 km/h.
        return 3600.0f * ms / 1000.0f;
    }

    /**
     * Cardinal names cover 22.5 degrees and diagonals 67.5. The 11.25 boundary goes to north
     * because that branch is tested first. Bearings from 281.25 to 348.75 reach northwest through
     * the final else, and negative or above-360 input counts as north.
     */
    private static int getWindDirectionNameId(double degree) {
        // North wraps around 0 degrees: above 348.75, or 11.25 and below.
        if (degree > 348.75 || degree <= 11.25) {
            return R.string.wind_north;
        } else if (degree >= 11.25 && degree <= 78.75) {
            return R.string.wind_ne;
        } else if (degree > 78.75 && degree <= 101.25) {
            return R.string.wind_east;
        } else if (degree > 101.25 && degree <= 168.75) {
            return R.string.wind_se;
        } else if (degree > 168.75 && degree <= 191.25) {
            return R.string.wind_south;
        } else if (degree > 191.25 && degree <= 258.75) {
            return R.string.wind_sw;
        } else if (degree > 258.75 && degree <= 281.25) {
            return R.string.wind_west;
        } else {
            return R.string.wind_nw;
        }
    }

    public static String getWindDirectionName(float direction) {
        int resid = getWindDirectionNameId(direction);
        return LockerApplication.getAppContext().getString(resid);
    }

    /**
     * Each pair takes longitude before latitude, and the result is in metres on a sphere of radius
     * 6,378,137 m, computed in float. Two points one degree of latitude apart on one meridian give
     * c ≈ 0.017453, about 111,320 m.
     */
    public static double haversineDistance(float lon1, float lat1,
                                           float lon2, float lat2) {
        float R = 6378137.0f; // metres
        lat1 = lat1 * (float) Math.PI / 180.0f;
        lat2 = lat2 * (float) Math.PI / 180.0f;
        float dLat = lat1 - lat2;
        float dLon = (lon1 - lon2) * (float) Math.PI / 180.0f;

        float sinHalfLat = (float) Math.sin(dLat / 2.0);
        float sinHalfLon = (float) Math.sin(dLon / 2.0);
        double a = Math.cos(lat2) * Math.cos(lat1) * sinHalfLon * sinHalfLon + sinHalfLat * sinHalfLat;
        float c = 2.0f * (float) Math.asin(Math.sqrt(a));
        return R * c;
    }

    /**
     * Rejects out-of-range values, the exact pair (0, 0) and either extreme Double.
     * Double.MIN_VALUE is the smallest positive double, not the most negative one.
     */
    public static boolean isValidCoordinate(double lat, double lng) {
        if (lat > 90 || lat < -90) {
            return false;
        }
        if (lng > 180 || lng < -180) {
            return false;
        }
        if (lat == 0 && lng == 0) {
            return false;
        }
        if (lat == Double.MIN_VALUE || lng == Double.MIN_VALUE ||
                lat == Double.MAX_VALUE || lng == Double.MAX_VALUE) {
            return false;
        }
        return true;
    }

}
