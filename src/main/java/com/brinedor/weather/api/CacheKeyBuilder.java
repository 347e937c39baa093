/*
 * Holds fixed string keys and prefixes for cached values, and builds a cache key by appending the
 * string form of each value to a prefix.
 */
package com.brinedor.weather.api;

public class CacheKeyBuilder {
    public static final String CURRENT_WEATHER_KEY = "current_weather_cache_key";
    public static final String HOURS_WEATHER_KEY = "hours_weather_cache_key";
    public static final String DAILY_WEATHER_KEY = "daily_weather_cache_key";
    public static final String WALLPAPER_LIST_KEY = "wallpaper_list_cache_key_new";
    public static final String TIME_ZONE_KEY = "time_zone_cache_key";
    public static final String LOCATION_PREFIX = "location_prefix";
    public static final String UV_INDEX_PREFIX = "uv_index_prefix";
    public static final String AQI_INDEX_PREFIX = "aqi_index_prefix";
    public static final String WALLPAPER_CATES_KEY = "key_wallpaper_cates_new";
    public static final String LATEST_LOCATION_KEY = "key_lastest_location";
    public static final String LATEST_SELECTED_CITY_KEY = "key_lastest_selected_city";
    public static final String CONSTELLATION_LIST_KEY = "constellation_list";
    public static final String HOROSCOPE_PREFIX = "horoscope_prefix";
    public static final String AC_WEATHER_DATA_KEY = "ac_weather_data_key";

    /**
     * Gives the same result as build, to which it forwards.
     */
    public String buildKey(String prefix, Object... values) {
        return build(prefix, values);
    }

    /**
     * Values are appended with no separator, so build("uv_index_prefix", 12, 3) and
     * build("uv_index_prefix", 1, 23) both give "uv_index_prefix123". A null values array returns
     * the prefix unchanged, and a null element appends "null". The prefix must be non-null because
     * the StringBuilder constructor reads its length.
     */
    public String build(String prefix, Object... values) {
        StringBuilder builder = new StringBuilder(prefix);
        if (values != null) {
            for (Object value : values) {
                builder.append(value);
            }
        }
        return builder.toString();
    }
}
