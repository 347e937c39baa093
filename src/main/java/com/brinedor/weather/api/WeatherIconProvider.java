/*
 * Maps a weather condition, given as an icon code such as "01d" or "01n" plus a numeric condition
 * code, to asset URLs for several icon and background sets, and to an animation effect and
 * floating-ball style. A lazily created singleton builds six lookup tables in its constructor, and
 * after that they are only read. The three icon getters first refine the key through
 * normalizeCondition. The two widget image getters apply only the sleet range. The effect and ball
 * getters send code 721 to haze and otherwise use an index table that holds WeatherResources
 * constants. A URL lookup with no matching key returns an empty string.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.api.model.WeatherEffectModel;

import java.util.HashMap;
import java.util.Map;

public class WeatherIconProvider {
    /**
     * getEffectModel and getBallStyle check this condition code before any table lookup; it
     * selects WeatherResources.HAZE whatever icon code is passed in.
     */
    private static final int SPECIAL_HAZE_CODE = 721;
    /**
     * These are synthetic keys, not icon codes: normalizeCondition or the sleet range puts them in
     * place of the icon code, so any table that should serve them needs an entry under the same
     * key; HAZE appears only in effectIndexByCode.
     */
    private static final String SLEET = "sleet";
    private static final String FLURRIES = "flurries";
    private static final String RAIN_LIGHT = "rain_light";
    private static final String RAIN_MODERATE = "rain_moderate";
    private static final String RAIN_HEAVY = "rain_heavy";
    private static final String HAZE = "haze";

    /**
     * Main weather icon table: the eighteen day/night icon codes plus the five refined keys.
     */
    private Map<String, String> weatherIconUrls;
    private Map<String, String> widgetIconUrls;
    /**
     * Same key set as weatherIconUrls, but the refined keys point at coarser shared files.
     */
    private Map<String, String> widgetNewIconUrls;
    /**
     * These two image tables hold the eighteen icon codes plus sleet only, with no flurries or
     * rain_ keys, so their getters must not run normalizeCondition.
     */
    private Map<String, String> widgetImageUrls;
    private Map<String, String> widgetSmallImageUrls;
    /**
     * Icon code to WeatherResources index; for example "10d" gives 11, which is RAIN.
     */
    private Map<String, Integer> effectIndexByCode;

    /**
     * Fills every table eagerly; the holder class makes this run once, and the maps are never
     * modified afterwards.
     */
    private WeatherIconProvider() {
        initWeatherIconUrls();
        initWidgetIconUrls();
        initWidgetNewIconUrls();
        initWidgetImageUrls();
        initWidgetSmallImageUrls();
        initEffectIndexes();
    }

    /**
     * Several icon codes share one file: 03 and 04 both give cloudy, and 09 and 10 both give rain.
     * Day and night icons differ only for 01 and 02.
     */
    private void initWeatherIconUrls() {
        weatherIconUrls = new HashMap<>();
        weatherIconUrls.put("01d", "file:///android_asset/weather/clear.png");
        weatherIconUrls.put("01n", "file:///android_asset/weather/nt_clear.png");
        weatherIconUrls.put("02d", "file:///android_asset/weather/mostlycloudy.png");
        weatherIconUrls.put("02n", "file:///android_asset/weather/nt_mostlycloudy.png");
        weatherIconUrls.put("03d", "file:///android_asset/weather/cloudy.png");
        weatherIconUrls.put("03n", "file:///android_asset/weather/cloudy.png");
        weatherIconUrls.put("04d", "file:///android_asset/weather/cloudy.png");
        weatherIconUrls.put("04n", "file:///android_asset/weather/cloudy.png");
        weatherIconUrls.put("09d", "file:///android_asset/weather/rain.png");
        weatherIconUrls.put("09n", "file:///android_asset/weather/rain.png");
        weatherIconUrls.put("10d", "file:///android_asset/weather/rain.png");
        weatherIconUrls.put("10n", "file:///android_asset/weather/rain.png");
        weatherIconUrls.put("11d", "file:///android_asset/weather/tstorms.png");
        weatherIconUrls.put("11n", "file:///android_asset/weather/tstorms.png");
        weatherIconUrls.put("13d", "file:///android_asset/weather/snow.png");
        weatherIconUrls.put("13n", "file:///android_asset/weather/snow.png");
        weatherIconUrls.put("50d", "file:///android_asset/weather/fog.png");
        weatherIconUrls.put("50n", "file:///android_asset/weather/fog.png");

        // These entries serve the keys normalizeCondition produces. Without them a code such as
        // 500 would give an empty URL, not the plain rain icon, because the refined key replaces
        // "10d" entirely.
        weatherIconUrls.put(SLEET, "file:///android_asset/weather/sleet.png");
        weatherIconUrls.put(FLURRIES, "file:///android_asset/weather/flurries.png");
        weatherIconUrls.put(RAIN_LIGHT, "file:///android_asset/weather/rain_light.png");
        weatherIconUrls.put(RAIN_MODERATE, "file:///android_asset/weather/rain_moderate.png");
        weatherIconUrls.put(RAIN_HEAVY, "file:///android_asset/weather/rain_heavy.png");
    }

    /**
     * Same keys as weatherIconUrls, read from a separate asset folder.
     */
    private void initWidgetNewIconUrls() {
        widgetNewIconUrls = new HashMap<>();
        widgetNewIconUrls.put("01d", "file:///android_asset/weather_widget_new_icon/clear.png");
        widgetNewIconUrls.put("01n", "file:///android_asset/weather_widget_new_icon/nt_clear.png");
        widgetNewIconUrls.put("02d", "file:///android_asset/weather_widget_new_icon/mostlycloudy.png");
        widgetNewIconUrls.put("02n", "file:///android_asset/weather_widget_new_icon/nt_mostlycloudy.png");
        widgetNewIconUrls.put("03d", "file:///android_asset/weather_widget_new_icon/cloudy.png");
        widgetNewIconUrls.put("03n", "file:///android_asset/weather_widget_new_icon/cloudy.png");
        widgetNewIconUrls.put("04d", "file:///android_asset/weather_widget_new_icon/cloudy.png");
        widgetNewIconUrls.put("04n", "file:///android_asset/weather_widget_new_icon/cloudy.png");
        widgetNewIconUrls.put("09d", "file:///android_asset/weather_widget_new_icon/rain.png");
        widgetNewIconUrls.put("09n", "file:///android_asset/weather_widget_new_icon/rain.png");
        widgetNewIconUrls.put("10d", "file:///android_asset/weather_widget_new_icon/rain.png");
        widgetNewIconUrls.put("10n", "file:///android_asset/weather_widget_new_icon/rain.png");
        widgetNewIconUrls.put("11d", "file:///android_asset/weather_widget_new_icon/tstorms.png");
        widgetNewIconUrls.put("11n", "file:///android_asset/weather_widget_new_icon/tstorms.png");
        widgetNewIconUrls.put("13d", "file:///android_asset/weather_widget_new_icon/snow.png");
        widgetNewIconUrls.put("13n", "file:///android_asset/weather_widget_new_icon/snow.png");
        widgetNewIconUrls.put("50d",   "file:///android_asset/weather_widget_new_icon/fog.png");
        widgetNewIconUrls.put("50n", "file:///android_asset/weather_widget_new_icon/fog.png");

        // The refined keys fold back into coarser files here: flurries shows snow.png and all
        // three rain strengths show rain.png, so only sleet keeps its own image in this set.
        widgetNewIconUrls.put(SLEET, "file:///android_asset/weather_widget_new_icon/sleet.png");
        widgetNewIconUrls.put(FLURRIES, "file:///android_asset/weather_widget_new_icon/snow.png");
        widgetNewIconUrls.put(RAIN_LIGHT, "file:///android_asset/weather_widget_new_icon/rain.png");
        widgetNewIconUrls.put(RAIN_MODERATE, "file:///android_asset/weather_widget_new_icon/rain.png");
        widgetNewIconUrls.put(RAIN_HEAVY, "file:///android_asset/weather_widget_new_icon/rain.png");
    }

    /**
     * Same key set as weatherIconUrls, with a separate file for each refined key in the widget
     * icon folder.
     */
    private void initWidgetIconUrls() {
        widgetIconUrls = new HashMap<>();
        widgetIconUrls.put("01d", "file:///android_asset/weather_widget_icon/clear.png");
        widgetIconUrls.put("01n", "file:///android_asset/weather_widget_icon/nt_clear.png");
        widgetIconUrls.put("02d", "file:///android_asset/weather_widget_icon/mostlycloudy.png");
        widgetIconUrls.put("02n", "file:///android_asset/weather_widget_icon/nt_mostlycloudy.png");
        widgetIconUrls.put("03d", "file:///android_asset/weather_widget_icon/cloudy.png");
        widgetIconUrls.put("03n", "file:///android_asset/weather_widget_icon/cloudy.png");
        widgetIconUrls.put("04d", "file:///android_asset/weather_widget_icon/cloudy.png");
        widgetIconUrls.put("04n", "file:///android_asset/weather_widget_icon/cloudy.png");
        widgetIconUrls.put("09d", "file:///android_asset/weather_widget_icon/rain.png");
        widgetIconUrls.put("09n", "file:///android_asset/weather_widget_icon/rain.png");
        widgetIconUrls.put("10d", "file:///android_asset/weather_widget_icon/rain.png");
        widgetIconUrls.put("10n", "file:///android_asset/weather_widget_icon/rain.png");
        widgetIconUrls.put("11d", "file:///android_asset/weather_widget_icon/tstorms.png");
        widgetIconUrls.put("11n", "file:///android_asset/weather_widget_icon/tstorms.png");
        widgetIconUrls.put("13d", "file:///android_asset/weather_widget_icon/snow.png");
        widgetIconUrls.put("13n", "file:///android_asset/weather_widget_icon/snow.png");
        widgetIconUrls.put("50d", "file:///android_asset/weather_widget_icon/fog.png");
        widgetIconUrls.put("50n", "file:///android_asset/weather_widget_icon/fog.png");

        widgetIconUrls.put(SLEET, "file:///android_asset/weather_widget_icon/sleet.png");
        widgetIconUrls.put(FLURRIES, "file:///android_asset/weather_widget_icon/flurries.png");
        widgetIconUrls.put(RAIN_LIGHT, "file:///android_asset/weather_widget_icon/rain_light.png");
        widgetIconUrls.put(RAIN_MODERATE, "file:///android_asset/weather_widget_icon/rain_moderate.png");
        widgetIconUrls.put(RAIN_HEAVY, "file:///android_asset/weather_widget_icon/rain_heavy.png");
    }

    /**
     * Small JPEG backgrounds. Unlike the icon tables, most night codes have their own night_ file,
     * but 02n reuses night_clear, and 04n and 11n reuse the day image.
     */
    private void initWidgetSmallImageUrls() {
        widgetSmallImageUrls = new HashMap<>();
        widgetSmallImageUrls.put("01d", "file:///android_asset/weather_widget_small/w_clear.jpg");
        widgetSmallImageUrls.put("01n", "file:///android_asset/weather_widget_small/night_clear.jpg");
        widgetSmallImageUrls.put("02d", "file:///android_asset/weather_widget_small/w_fewclouds.jpg");
        widgetSmallImageUrls.put("02n", "file:///android_asset/weather_widget_small/night_clear.jpg");
        widgetSmallImageUrls.put("03d", "file:///android_asset/weather_widget_small/w_scattered-clouds.jpg");
        widgetSmallImageUrls.put("03n", "file:///android_asset/weather_widget_small/night_scatteredclouds.jpg");
        widgetSmallImageUrls.put("04d", "file:///android_asset/weather_widget_small/w_brokenclouds.jpg");
        widgetSmallImageUrls.put("04n", "file:///android_asset/weather_widget_small/w_brokenclouds.jpg");
        widgetSmallImageUrls.put("09d", "file:///android_asset/weather_widget_small/w_shower-rain.jpg");
        widgetSmallImageUrls.put("09n", "file:///android_asset/weather_widget_small/night_rain.jpg");
        widgetSmallImageUrls.put("10d", "file:///android_asset/weather_widget_small/w_rain.jpg");
        widgetSmallImageUrls.put("10n", "file:///android_asset/weather_widget_small/night_rain.jpg");
        widgetSmallImageUrls.put("11d", "file:///android_asset/weather_widget_small/w_thunderstorm.jpg");
        widgetSmallImageUrls.put("11n", "file:///android_asset/weather_widget_small/w_thunderstorm.jpg");
        widgetSmallImageUrls.put("13d", "file:///android_asset/weather_widget_small/w_snow.jpg");
        widgetSmallImageUrls.put("13n", "file:///android_asset/weather_widget_small/night_snow.jpg");
        widgetSmallImageUrls.put("50d", "file:///android_asset/weather_widget_small/w_fog.jpg");
        widgetSmallImageUrls.put("50n", "file:///android_asset/weather_widget_small/night_fog.jpg");
        // Sleet is the only refined key here; getWidgetSmallImageUrl substitutes it for codes 611
        // to 622.
        widgetSmallImageUrls.put(SLEET, "file:///android_asset/weather_widget_small/sleet.jpg");
    }

    /**
     * Same layout as the small image table, read from the full-size widget folder.
     */
    private void initWidgetImageUrls() {
        widgetImageUrls = new HashMap<>();
        widgetImageUrls.put("01d", "file:///android_asset/weather_widget/w_clear.jpg");
        widgetImageUrls.put("01n", "file:///android_asset/weather_widget/night_clear.jpg");
        widgetImageUrls.put("02d", "file:///android_asset/weather_widget/w_fewclouds.jpg");
        widgetImageUrls.put("02n", "file:///android_asset/weather_widget/night_clear.jpg");
        widgetImageUrls.put("03d", "file:///android_asset/weather_widget/w_scattered-clouds.jpg");
        widgetImageUrls.put("03n", "file:///android_asset/weather_widget/night_scatteredclouds.jpg");
        widgetImageUrls.put("04d", "file:///android_asset/weather_widget/w_brokenclouds.jpg");
        widgetImageUrls.put("04n", "file:///android_asset/weather_widget/w_brokenclouds.jpg");
        widgetImageUrls.put("09d", "file:///android_asset/weather_widget/w_shower-rain.jpg");
        widgetImageUrls.put("09n", "file:///android_asset/weather_widget/night_rain.jpg");
        widgetImageUrls.put("10d", "file:///android_asset/weather_widget/w_rain.jpg");
        widgetImageUrls.put("10n", "file:///android_asset/weather_widget/night_rain.jpg");
        widgetImageUrls.put("11d", "file:///android_asset/weather_widget/w_thunderstorm.jpg");
        widgetImageUrls.put("11n", "file:///android_asset/weather_widget/w_thunderstorm.jpg");
        widgetImageUrls.put("13d", "file:///android_asset/weather_widget/w_snow.jpg");
        widgetImageUrls.put("13n", "file:///android_asset/weather_widget/night_snow.jpg");
        widgetImageUrls.put("50d", "file:///android_asset/weather_widget/w_fog.jpg");
        widgetImageUrls.put("50n", "file:///android_asset/weather_widget/night_fog.jpg");
        widgetImageUrls.put(SLEET, "file:///android_asset/weather_widget/sleet.jpg");
    }

    /**
     * The values are WeatherResources indexes. Codes 09 and 10 share RAIN (11), 13 gives SNOW (12)
     * and 11 gives THUNDERSTORM (13). Only the 01 to 04 and 50 codes keep separate day and night
     * values.
     */
    private void initEffectIndexes() {
        effectIndexByCode = new HashMap<>();
        effectIndexByCode.put("01d", 0);
        effectIndexByCode.put("01n", 1);
        effectIndexByCode.put("02d", 2);
        effectIndexByCode.put("02n", 3);
        effectIndexByCode.put("03d", 4);
        effectIndexByCode.put("03n", 5);
        effectIndexByCode.put("04d", 6);
        effectIndexByCode.put("04n", 7);
        effectIndexByCode.put("09d", 11);
        effectIndexByCode.put("09n", 11);
        effectIndexByCode.put("10d", 11);
        effectIndexByCode.put("10n", 11);
        effectIndexByCode.put("11d", 13);
        effectIndexByCode.put("11n", 13);
        effectIndexByCode.put("13d", 12);
        effectIndexByCode.put("13n", 12);
        effectIndexByCode.put("50d", 8);
        effectIndexByCode.put("50n", 9);
        // A lookup reaches this entry only when the caller passes the literal key; code 721 gets
        // HAZE through SPECIAL_HAZE_CODE without using this table.
        effectIndexByCode.put(HAZE, 10);
    }

    // Replaces the icon code with a finer key for some rain, snow and sleet condition codes.
    public static final String normalizeCondition(String value, int weatherCode) {
        // Starts from the caller's icon code, so a condition code outside the checked ones leaves
        // it unchanged; for example ("10d", 502) returns "10d".
        String standardCondition = value;
        // The checks are exclusive and run in order, and the numeric code overrides the icon code,
        // so ("10n", 500) becomes rain_light and loses its day/night suffix.
        if (weatherCode == 500) {
            standardCondition = RAIN_LIGHT;
        } else if (weatherCode == 501) {
            standardCondition = RAIN_MODERATE;
        } else if (weatherCode == 600) {
            standardCondition = FLURRIES;
        } else if (weatherCode >= 611 && weatherCode <= 622) {
            standardCondition = SLEET;
        }
        return standardCondition;
    }

    /**
     * Refines the key, then looks it up. Any key missing from the table, including a null icon
     * code with an unrefined condition code, gives "" and never null.
     */
    public String getWeatherIconUrl(String value, int weatherCode) {
        String standardCondition = normalizeCondition(value, weatherCode);
        // The map is read twice for the same key; both reads agree because the table never changes
        // after construction.
        return weatherIconUrls.get(standardCondition) != null ? weatherIconUrls.get(standardCondition) : "";
    }

    /**
     * Same steps as getWeatherIconUrl, using the widget icon table.
     */
    public String getWidgetIconUrl(String value, int weatherCode) {
        String standardCondition = normalizeCondition(value, weatherCode);
        return widgetIconUrls.get(standardCondition) != null ? widgetIconUrls.get(standardCondition) : "";
    }

    /**
     * Same steps, using the new widget icon table; for example ("10d", 501) refines to
     * rain_moderate and returns the shared rain.png.
     */
    public String getWidgetNewIconUrl(String value, int weatherCode) {
        String standardCondition = normalizeCondition(value, weatherCode);
        return widgetNewIconUrls.get(standardCondition) != null ? widgetNewIconUrls.get(standardCondition) : "";
    }

    /**
     * Applies only the sleet range. Running normalizeCondition here would turn 500 into
     * rain_light, a key this table lacks, and return ""; as written, ("10d", 500) stays "10d" and
     * returns w_rain.jpg.
     */
    public String getWidgetImageUrl(String value, int weatherCode) {
        String standardCondition = value;
        if (weatherCode >= 611 && weatherCode <= 622) {
            standardCondition = SLEET;
        }
        return widgetImageUrls.get(standardCondition) != null ? widgetImageUrls.get(standardCondition) : "";
    }

    /**
     * Same sleet-only substitution as getWidgetImageUrl, using the small image table.
     */
    public String getWidgetSmallImageUrl(String value, int weatherCode) {
        String standardCondition = value;
        if (weatherCode >= 611 && weatherCode <= 622) {
            standardCondition = SLEET;
        }
        return widgetSmallImageUrls.get(standardCondition) != null ? widgetSmallImageUrls.get(standardCondition) : "";
    }

    /**
     * Code 721 takes priority over the icon code; otherwise the icon code picks an index. An
     * unknown icon code gives -1, which matches no case in WeatherResources.getEffectModel, so the
     * result is null.
     */
    public WeatherEffectModel getEffectModel(String value, int weatherCode) {
        int effectCodeDef;
        if (weatherCode == SPECIAL_HAZE_CODE) {
            effectCodeDef = WeatherResources.HAZE;
        } else {
            effectCodeDef = effectIndexFor(value);
        }
        return WeatherResources.getEffectModel(effectCodeDef);
    }

    /**
     * Picks the index the same way as getEffectModel but returns the floating-ball background and
     * icon pair; an unknown icon code likewise gives null.
     */
    public WeatherBallRes getBallStyle(String value, int weatherCode) {
        int effectCodeDef;
        if (weatherCode == SPECIAL_HAZE_CODE) {
            effectCodeDef = WeatherResources.HAZE;
        } else {
            effectCodeDef = effectIndexFor(value);
        }
        return WeatherResources.getFloatBallStyle(effectCodeDef);
    }

    /**
     * -1 marks a missing key; it falls outside the 0 to 13 range of the WeatherResources
     * constants, so neither switch matches it.
     */
    private int effectIndexFor(String value) {
        Integer index = effectIndexByCode.get(value);
        return index != null ? index : -1;
    }

    /**
     * Lazy holder pattern: the nested class, and so every table, is initialized only on the first
     * call, and JVM class initialization creates exactly one instance.
     */
    public static final WeatherIconProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final WeatherIconProvider INSTANCE = new WeatherIconProvider();
    }
}
