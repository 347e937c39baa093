/*
 * Turns a two-character weather condition code and a day-or-night flag into asset URLs for icons
 * and widget backgrounds. It also turns them into an effect index, which WeatherResources converts
 * into an effect model or a float-ball style. Every public lookup first passes the code through
 * normalizeCode, which adds the suffix "n" at night for ten codes, and then reads one of six
 * HashMaps keyed by the result. The private constructor fills all six maps, and the only way to
 * reach the instance is getInstance, whose holder class builds it lazily on first use. The String
 * lookups return "" for a key with no entry, while the two effect lookups return null.
 */
package com.brinedor.weather.apiv2;

import android.text.TextUtils;

import com.brinedor.weather.api.WeatherBallRes;
import com.brinedor.weather.api.WeatherResources;
import com.brinedor.weather.api.model.WeatherEffectModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Table keys are zero-padded codes held as strings, so "07" finds an entry and "7" finds none. The
 * day and night variants of one code are separate keys, which lets each table either give night
 * its own asset or repeat the day asset.
 */
public class WeatherIconResolver {

    // Codes that have a separate night entry (key suffixed with "n")
    public static final String CODE_CLOUDY_07 = "07";
    /**
     * Each constant doubles as a case label in normalizeCode, which is legal only because these
     * are compile-time String constants. A night-capable code needs a constant here, a case there
     * and an "n" key in every table; without the key, the night lookup gives "" or null.
     */
    public static final String CODE_CLOUDY_08 = "08";
    public static final String CODE_FOG_11 = "11";
    public static final String CODE_CLEAR_30 = "30";
    public static final String CODE_CLEAR_31 = "31";
    public static final String CODE_CLEAR_32 = "32";
    public static final String CODE_RAIN_18 = "18";
    public static final String CODE_FLURRIES_19 = "19";
    public static final String CODE_SNOW_22 = "22";
    public static final String CODE_SNOW_24 = "24";

    private Map<String, String> weatherIconUrls;
    /**
     * Uses the same file names as weatherIconUrls under a different asset folder, so a widget icon
     * and the main icon show the same condition for every key.
     */
    private Map<String, String> widgetIconUrls;
    /**
     * Differs from widgetIconUrls in more than the folder: codes 13 and 14 map to rain.png instead
     * of sunnyshowers.png, and codes 19, 19n, 20, 21 and 43 map to snow.png instead of
     * flurries.png.
     */
    private Map<String, String> widgetNewIconUrls;
    /**
     * Backgrounds are jpg files. Unlike the icon tables, several night keys here point to their
     * own night_ images rather than repeating the day file.
     */
    private Map<String, String> widgetBackgroundUrls;
    private Map<String, String> widgetSmallBackgroundUrls;
    /**
     * Holds effect indices rather than URLs, and it is the only table with keys "27" and "28".
     */
    private Map<String, Integer> effectCodes;

    /**
     * The init calls can run in any order because each one creates and fills only its own field.
     * The constructor is private and runs once, through InstanceHolder.
     */
    private WeatherIconResolver() {
        initWeatherIcons();
        initWidgetIcons();
        initWidgetNewIcons();
        initWidgetBackgrounds();
        initWidgetSmallBackgrounds();
        initEffectCodes();
    }
    /**
     * Codes 09, 10, 27 and 28 have no entry here, so they resolve to "". The night keys for the
     * cloudy, fog, rain, flurries and snow codes repeat the day file; only 30n, 31n and 32n switch
     * to nt_clear.png.
     */
    private void initWeatherIcons(){
        weatherIconUrls = new HashMap<>();
        weatherIconUrls.put("01", "file:///android_asset/weather/clear.png");
        weatherIconUrls.put("02", "file:///android_asset/weather/clear.png");
        weatherIconUrls.put("03", "file:///android_asset/weather/mostlycloudy.png");
        weatherIconUrls.put("04", "file:///android_asset/weather/mostlycloudy.png");
        weatherIconUrls.put("05", "file:///android_asset/weather/hazy.png");
        weatherIconUrls.put("06", "file:///android_asset/weather/mostlycloudy.png");
        weatherIconUrls.put("07", "file:///android_asset/weather/cloudy.png");
        weatherIconUrls.put("07n", "file:///android_asset/weather/cloudy.png");
        weatherIconUrls.put("08", "file:///android_asset/weather/cloudy.png");
        weatherIconUrls.put("08n", "file:///android_asset/weather/cloudy.png");
        weatherIconUrls.put("11", "file:///android_asset/weather/fog.png");
        weatherIconUrls.put("11n", "file:///android_asset/weather/fog.png");
        weatherIconUrls.put("12", "file:///android_asset/weather/rain.png");
        weatherIconUrls.put("13", "file:///android_asset/weather/sunnyshowers.png");
        weatherIconUrls.put("14", "file:///android_asset/weather/sunnyshowers.png");
        weatherIconUrls.put("15", "file:///android_asset/weather/tstorms.png");
        weatherIconUrls.put("16", "file:///android_asset/weather/tstorms.png");
        weatherIconUrls.put("17", "file:///android_asset/weather/tstorms.png");
        weatherIconUrls.put("18", "file:///android_asset/weather/rain.png");
        weatherIconUrls.put("18n", "file:///android_asset/weather/rain.png");
        weatherIconUrls.put("19", "file:///android_asset/weather/flurries.png");
        weatherIconUrls.put("19n", "file:///android_asset/weather/flurries.png");
        weatherIconUrls.put("20", "file:///android_asset/weather/flurries.png");
        weatherIconUrls.put("21", "file:///android_asset/weather/flurries.png");
        weatherIconUrls.put("22", "file:///android_asset/weather/snow.png");
        weatherIconUrls.put("22n", "file:///android_asset/weather/snow.png");
        weatherIconUrls.put("23", "file:///android_asset/weather/snow.png");
        weatherIconUrls.put("24", "file:///android_asset/weather/snow.png");
        weatherIconUrls.put("24n", "file:///android_asset/weather/snow.png");
        weatherIconUrls.put("25", "file:///android_asset/weather/sleet.png");
        weatherIconUrls.put("26", "file:///android_asset/weather/sleet.png");
        weatherIconUrls.put("29", "file:///android_asset/weather/sleet.png");
        weatherIconUrls.put("30", "file:///android_asset/weather/clear.png");
        // Worked example: getWeatherIcon("30", false) normalizes to "30n" and returns
        // nt_clear.png, while getWeatherIcon("30", true) keeps "30" and returns clear.png.
        weatherIconUrls.put("30n", "file:///android_asset/weather/nt_clear.png");
        weatherIconUrls.put("31", "file:///android_asset/weather/clear.png");
        weatherIconUrls.put("31n", "file:///android_asset/weather/nt_clear.png");
        weatherIconUrls.put("32", "file:///android_asset/weather/clear.png");
        weatherIconUrls.put("32n", "file:///android_asset/weather/nt_clear.png");
        // Codes 33 to 44 have no "n" key and are not case labels in normalizeCode, so isDay never
        // changes their result: "33" gives nt_clear.png even when isDay is true.
        weatherIconUrls.put("33", "file:///android_asset/weather/nt_clear.png");
        weatherIconUrls.put("34", "file:///android_asset/weather/nt_clear.png");
        weatherIconUrls.put("35", "file:///android_asset/weather/nt_mostlycloudy.png");
        weatherIconUrls.put("36", "file:///android_asset/weather/nt_mostlycloudy.png");
        weatherIconUrls.put("37", "file:///android_asset/weather/nt_mostlycloudy.png");
        weatherIconUrls.put("38", "file:///android_asset/weather/nt_mostlycloudy.png");
        weatherIconUrls.put("39", "file:///android_asset/weather/rain.png");
        weatherIconUrls.put("40", "file:///android_asset/weather/rain.png");
        weatherIconUrls.put("41", "file:///android_asset/weather/tstorms.png");
        weatherIconUrls.put("42", "file:///android_asset/weather/tstorms.png");
        weatherIconUrls.put("43", "file:///android_asset/weather/flurries.png");
        weatherIconUrls.put("44", "file:///android_asset/weather/snow.png");
    }

    /**
     * Has the same set of keys as initWidgetIcons, so a code found in one widget icon table is
     * found in the other. Only some file choices differ, as the field comment on widgetNewIconUrls
     * notes.
     */
    private void initWidgetNewIcons(){
        widgetNewIconUrls = new HashMap<>();
        widgetNewIconUrls.put("01", "file:///android_asset/weather_widget_new_icon/clear.png");
        widgetNewIconUrls.put("02", "file:///android_asset/weather_widget_new_icon/clear.png");
        widgetNewIconUrls.put("03", "file:///android_asset/weather_widget_new_icon/mostlycloudy.png");
        widgetNewIconUrls.put("04", "file:///android_asset/weather_widget_new_icon/mostlycloudy.png");
        widgetNewIconUrls.put("05", "file:///android_asset/weather_widget_new_icon/hazy.png");
        widgetNewIconUrls.put("06", "file:///android_asset/weather_widget_new_icon/mostlycloudy.png");
        widgetNewIconUrls.put("07", "file:///android_asset/weather_widget_new_icon/cloudy.png");
        widgetNewIconUrls.put("07n", "file:///android_asset/weather_widget_new_icon/cloudy.png");
        widgetNewIconUrls.put("08", "file:///android_asset/weather_widget_new_icon/cloudy.png");
        widgetNewIconUrls.put("08n", "file:///android_asset/weather_widget_new_icon/cloudy.png");
        widgetNewIconUrls.put("11", "file:///android_asset/weather_widget_new_icon/fog.png");
        widgetNewIconUrls.put("11n", "file:///android_asset/weather_widget_new_icon/fog.png");
        widgetNewIconUrls.put("12", "file:///android_asset/weather_widget_new_icon/rain.png");
        widgetNewIconUrls.put("13", "file:///android_asset/weather_widget_new_icon/rain.png");
        widgetNewIconUrls.put("14", "file:///android_asset/weather_widget_new_icon/rain.png");
        widgetNewIconUrls.put("15", "file:///android_asset/weather_widget_new_icon/tstorms.png");
        widgetNewIconUrls.put("16", "file:///android_asset/weather_widget_new_icon/tstorms.png");
        widgetNewIconUrls.put("17", "file:///android_asset/weather_widget_new_icon/tstorms.png");
        widgetNewIconUrls.put("18", "file:///android_asset/weather_widget_new_icon/rain.png");
        widgetNewIconUrls.put("18n", "file:///android_asset/weather_widget_new_icon/rain.png");
        widgetNewIconUrls.put("19", "file:///android_asset/weather_widget_new_icon/snow.png");
        widgetNewIconUrls.put("19n", "file:///android_asset/weather_widget_new_icon/snow.png");
        widgetNewIconUrls.put("20", "file:///android_asset/weather_widget_new_icon/snow.png");
        widgetNewIconUrls.put("21", "file:///android_asset/weather_widget_new_icon/snow.png");
        widgetNewIconUrls.put("22", "file:///android_asset/weather_widget_new_icon/snow.png");
        widgetNewIconUrls.put("22n", "file:///android_asset/weather_widget_new_icon/snow.png");
        widgetNewIconUrls.put("23", "file:///android_asset/weather_widget_new_icon/snow.png");
        widgetNewIconUrls.put("24", "file:///android_asset/weather_widget_new_icon/snow.png");
        widgetNewIconUrls.put("24n", "file:///android_asset/weather_widget_new_icon/snow.png");
        widgetNewIconUrls.put("25", "file:///android_asset/weather_widget_new_icon/sleet.png");
        widgetNewIconUrls.put("26", "file:///android_asset/weather_widget_new_icon/sleet.png");
        widgetNewIconUrls.put("29", "file:///android_asset/weather_widget_new_icon/sleet.png");
        widgetNewIconUrls.put("30", "file:///android_asset/weather_widget_new_icon/clear.png");
        widgetNewIconUrls.put("30n", "file:///android_asset/weather_widget_new_icon/nt_clear.png");
        widgetNewIconUrls.put("31", "file:///android_asset/weather_widget_new_icon/clear.png");
        widgetNewIconUrls.put("31n", "file:///android_asset/weather_widget_new_icon/nt_clear.png");
        widgetNewIconUrls.put("32", "file:///android_asset/weather_widget_new_icon/clear.png");
        widgetNewIconUrls.put("32n", "file:///android_asset/weather_widget_new_icon/nt_clear.png");
        widgetNewIconUrls.put("33", "file:///android_asset/weather_widget_new_icon/nt_clear.png");
        widgetNewIconUrls.put("34", "file:///android_asset/weather_widget_new_icon/nt_clear.png");
        widgetNewIconUrls.put("35", "file:///android_asset/weather_widget_new_icon/nt_mostlycloudy.png");
        widgetNewIconUrls.put("36", "file:///android_asset/weather_widget_new_icon/nt_mostlycloudy.png");
        widgetNewIconUrls.put("37", "file:///android_asset/weather_widget_new_icon/nt_mostlycloudy.png");
        widgetNewIconUrls.put("38", "file:///android_asset/weather_widget_new_icon/nt_mostlycloudy.png");
        widgetNewIconUrls.put("39", "file:///android_asset/weather_widget_new_icon/rain.png");
        widgetNewIconUrls.put("40", "file:///android_asset/weather_widget_new_icon/rain.png");
        widgetNewIconUrls.put("41", "file:///android_asset/weather_widget_new_icon/tstorms.png");
        widgetNewIconUrls.put("42", "file:///android_asset/weather_widget_new_icon/tstorms.png");
        widgetNewIconUrls.put("43", "file:///android_asset/weather_widget_new_icon/snow.png");
        widgetNewIconUrls.put("44", "file:///android_asset/weather_widget_new_icon/snow.png");
    }

    /**
     * Mirrors initWeatherIcons key for key and file name for file name. Only the
     * weather_widget_icon folder differs, so an edit to one table without the other makes the
     * widget and the main screen disagree.
     */
    private void initWidgetIcons(){
        widgetIconUrls = new HashMap<>();
        widgetIconUrls.put("01", "file:///android_asset/weather_widget_icon/clear.png");
        widgetIconUrls.put("02", "file:///android_asset/weather_widget_icon/clear.png");
        widgetIconUrls.put("03", "file:///android_asset/weather_widget_icon/mostlycloudy.png");
        widgetIconUrls.put("04", "file:///android_asset/weather_widget_icon/mostlycloudy.png");
        widgetIconUrls.put("05", "file:///android_asset/weather_widget_icon/hazy.png");
        widgetIconUrls.put("06", "file:///android_asset/weather_widget_icon/mostlycloudy.png");
        widgetIconUrls.put("07", "file:///android_asset/weather_widget_icon/cloudy.png");
        widgetIconUrls.put("07n", "file:///android_asset/weather_widget_icon/cloudy.png");
        widgetIconUrls.put("08", "file:///android_asset/weather_widget_icon/cloudy.png");
        widgetIconUrls.put("08n", "file:///android_asset/weather_widget_icon/cloudy.png");
        widgetIconUrls.put("11", "file:///android_asset/weather_widget_icon/fog.png");
        widgetIconUrls.put("11n", "file:///android_asset/weather_widget_icon/fog.png");
        widgetIconUrls.put("12", "file:///android_asset/weather_widget_icon/rain.png");
        widgetIconUrls.put("13", "file:///android_asset/weather_widget_icon/sunnyshowers.png");
        widgetIconUrls.put("14", "file:///android_asset/weather_widget_icon/sunnyshowers.png");
        widgetIconUrls.put("15", "file:///android_asset/weather_widget_icon/tstorms.png");
        widgetIconUrls.put("16", "file:///android_asset/weather_widget_icon/tstorms.png");
        widgetIconUrls.put("17", "file:///android_asset/weather_widget_icon/tstorms.png");
        widgetIconUrls.put("18", "file:///android_asset/weather_widget_icon/rain.png");
        widgetIconUrls.put("18n", "file:///android_asset/weather_widget_icon/rain.png");
        widgetIconUrls.put("19", "file:///android_asset/weather_widget_icon/flurries.png");
        widgetIconUrls.put("19n", "file:///android_asset/weather_widget_icon/flurries.png");
        widgetIconUrls.put("20", "file:///android_asset/weather_widget_icon/flurries.png");
        widgetIconUrls.put("21", "file:///android_asset/weather_widget_icon/flurries.png");
        widgetIconUrls.put("22", "file:///android_asset/weather_widget_icon/snow.png");
        widgetIconUrls.put("22n", "file:///android_asset/weather_widget_icon/snow.png");
        widgetIconUrls.put("23", "file:///android_asset/weather_widget_icon/snow.png");
        widgetIconUrls.put("24", "file:///android_asset/weather_widget_icon/snow.png");
        widgetIconUrls.put("24n", "file:///android_asset/weather_widget_icon/snow.png");
        widgetIconUrls.put("25", "file:///android_asset/weather_widget_icon/sleet.png");
        widgetIconUrls.put("26", "file:///android_asset/weather_widget_icon/sleet.png");
        widgetIconUrls.put("29", "file:///android_asset/weather_widget_icon/sleet.png");
        widgetIconUrls.put("30", "file:///android_asset/weather_widget_icon/clear.png");
        widgetIconUrls.put("30n", "file:///android_asset/weather_widget_icon/nt_clear.png");
        widgetIconUrls.put("31", "file:///android_asset/weather_widget_icon/clear.png");
        widgetIconUrls.put("31n", "file:///android_asset/weather_widget_icon/nt_clear.png");
        widgetIconUrls.put("32", "file:///android_asset/weather_widget_icon/clear.png");
        widgetIconUrls.put("32n", "file:///android_asset/weather_widget_icon/nt_clear.png");
        widgetIconUrls.put("33", "file:///android_asset/weather_widget_icon/nt_clear.png");
        widgetIconUrls.put("34", "file:///android_asset/weather_widget_icon/nt_clear.png");
        widgetIconUrls.put("35", "file:///android_asset/weather_widget_icon/nt_mostlycloudy.png");
        widgetIconUrls.put("36", "file:///android_asset/weather_widget_icon/nt_mostlycloudy.png");
        widgetIconUrls.put("37", "file:///android_asset/weather_widget_icon/nt_mostlycloudy.png");
        widgetIconUrls.put("38", "file:///android_asset/weather_widget_icon/nt_mostlycloudy.png");
        widgetIconUrls.put("39", "file:///android_asset/weather_widget_icon/rain.png");
        widgetIconUrls.put("40", "file:///android_asset/weather_widget_icon/rain.png");
        widgetIconUrls.put("41", "file:///android_asset/weather_widget_icon/tstorms.png");
        widgetIconUrls.put("42", "file:///android_asset/weather_widget_icon/tstorms.png");
        widgetIconUrls.put("43", "file:///android_asset/weather_widget_icon/flurries.png");
        widgetIconUrls.put("44", "file:///android_asset/weather_widget_icon/snow.png");
    }

    /**
     * Night keys 11n, 18n, 19n, 22n, 24n and 30n to 32n pick night_ images, but 07n and 08n reuse
     * w_brokenclouds.jpg. Among codes 33 to 44, key 38 uses w_brokenclouds.jpg and keys 41 and 42
     * use w_thunderstorm.jpg, while the rest use night_ files.
     */
    private void initWidgetBackgrounds(){
        widgetBackgroundUrls = new HashMap<>();
        widgetBackgroundUrls.put("01", "file:///android_asset/weather_widget/w_clear.jpg");
        widgetBackgroundUrls.put("02", "file:///android_asset/weather_widget/w_clear.jpg");
        widgetBackgroundUrls.put("03", "file:///android_asset/weather_widget/w_fewclouds.jpg");
        widgetBackgroundUrls.put("04", "file:///android_asset/weather_widget/w_fewclouds.jpg");
        widgetBackgroundUrls.put("05", "file:///android_asset/weather_widget/w_hazy.jpg");
        widgetBackgroundUrls.put("06", "file:///android_asset/weather_widget/w_scattered-clouds.jpg");
        widgetBackgroundUrls.put("07", "file:///android_asset/weather_widget/w_brokenclouds.jpg");
        widgetBackgroundUrls.put("07n", "file:///android_asset/weather_widget/w_brokenclouds.jpg");
        widgetBackgroundUrls.put("08", "file:///android_asset/weather_widget/w_brokenclouds.jpg");
        widgetBackgroundUrls.put("08n", "file:///android_asset/weather_widget/w_brokenclouds.jpg");
        widgetBackgroundUrls.put("11", "file:///android_asset/weather_widget/w_fog.jpg");
        // Worked example: getWidgetBackground("11", false) normalizes to "11n" and returns
        // night_fog.jpg, while getWidgetIcon("11", false) returns fog.png, the same file it gives
        // by day.
        widgetBackgroundUrls.put("11n", "file:///android_asset/weather_widget/night_fog.jpg");
        widgetBackgroundUrls.put("12", "file:///android_asset/weather_widget/w_shower-rain.jpg");
        widgetBackgroundUrls.put("13", "file:///android_asset/weather_widget/w_shower-rain.jpg");
        widgetBackgroundUrls.put("14", "file:///android_asset/weather_widget/w_shower-rain.jpg");
        widgetBackgroundUrls.put("15", "file:///android_asset/weather_widget/w_thunderstorm.jpg");
        widgetBackgroundUrls.put("16", "file:///android_asset/weather_widget/w_thunderstorm.jpg");
        widgetBackgroundUrls.put("17", "file:///android_asset/weather_widget/w_thunderstorm.jpg");
        widgetBackgroundUrls.put("18", "file:///android_asset/weather_widget/w_rain.jpg");
        widgetBackgroundUrls.put("18n", "file:///android_asset/weather_widget/night_rain.jpg");
        widgetBackgroundUrls.put("19", "file:///android_asset/weather_widget/w_snow.jpg");
        widgetBackgroundUrls.put("19n", "file:///android_asset/weather_widget/night_snow.jpg");
        widgetBackgroundUrls.put("20", "file:///android_asset/weather_widget/w_snow.jpg");
        widgetBackgroundUrls.put("21", "file:///android_asset/weather_widget/w_snow.jpg");
        widgetBackgroundUrls.put("22", "file:///android_asset/weather_widget/w_snow.jpg");
        widgetBackgroundUrls.put("22n", "file:///android_asset/weather_widget/night_snow.jpg");
        widgetBackgroundUrls.put("23", "file:///android_asset/weather_widget/w_snow.jpg");
        widgetBackgroundUrls.put("24", "file:///android_asset/weather_widget/w_snow.jpg");
        widgetBackgroundUrls.put("24n", "file:///android_asset/weather_widget/night_snow.jpg");
        widgetBackgroundUrls.put("25", "file:///android_asset/weather_widget/sleet.jpg");
        widgetBackgroundUrls.put("26", "file:///android_asset/weather_widget/sleet.jpg");
        widgetBackgroundUrls.put("29", "file:///android_asset/weather_widget/sleet.jpg");
        widgetBackgroundUrls.put("30", "file:///android_asset/weather_widget/w_clear.jpg");
        widgetBackgroundUrls.put("30n", "file:///android_asset/weather_widget/night_clear.jpg");
        widgetBackgroundUrls.put("31", "file:///android_asset/weather_widget/w_clear.jpg");
        widgetBackgroundUrls.put("31n", "file:///android_asset/weather_widget/night_clear.jpg");
        widgetBackgroundUrls.put("32", "file:///android_asset/weather_widget/w_clear.jpg");
        widgetBackgroundUrls.put("32n", "file:///android_asset/weather_widget/night_clear.jpg");
        widgetBackgroundUrls.put("33", "file:///android_asset/weather_widget/night_clear.jpg");
        widgetBackgroundUrls.put("34", "file:///android_asset/weather_widget/night_clear.jpg");
        widgetBackgroundUrls.put("35", "file:///android_asset/weather_widget/night_scatteredclouds.jpg");
        widgetBackgroundUrls.put("36", "file:///android_asset/weather_widget/night_scatteredclouds.jpg");
        widgetBackgroundUrls.put("37", "file:///android_asset/weather_widget/night_hazy.jpg");
        widgetBackgroundUrls.put("38", "file:///android_asset/weather_widget/w_brokenclouds.jpg");
        widgetBackgroundUrls.put("39", "file:///android_asset/weather_widget/night_rain.jpg");
        widgetBackgroundUrls.put("40", "file:///android_asset/weather_widget/night_rain.jpg");
        widgetBackgroundUrls.put("41", "file:///android_asset/weather_widget/w_thunderstorm.jpg");
        widgetBackgroundUrls.put("42", "file:///android_asset/weather_widget/w_thunderstorm.jpg");
        widgetBackgroundUrls.put("43", "file:///android_asset/weather_widget/night_snow.jpg");
        widgetBackgroundUrls.put("44", "file:///android_asset/weather_widget/night_snow.jpg");
    }

    /**
     * Holds the same keys and file names as initWidgetBackgrounds under the weather_widget_small
     * folder. An edit to one table without the other makes the large and small widgets show
     * different backgrounds for one code.
     */
    private void initWidgetSmallBackgrounds() {
        widgetSmallBackgroundUrls = new HashMap<>();
        widgetSmallBackgroundUrls.put("01", "file:///android_asset/weather_widget_small/w_clear.jpg");
        widgetSmallBackgroundUrls.put("02", "file:///android_asset/weather_widget_small/w_clear.jpg");
        widgetSmallBackgroundUrls.put("03", "file:///android_asset/weather_widget_small/w_fewclouds.jpg");
        widgetSmallBackgroundUrls.put("04", "file:///android_asset/weather_widget_small/w_fewclouds.jpg");
        widgetSmallBackgroundUrls.put("05", "file:///android_asset/weather_widget_small/w_hazy.jpg");
        widgetSmallBackgroundUrls.put("06", "file:///android_asset/weather_widget_small/w_scattered-clouds.jpg");
        widgetSmallBackgroundUrls.put("07", "file:///android_asset/weather_widget_small/w_brokenclouds.jpg");
        widgetSmallBackgroundUrls.put("07n", "file:///android_asset/weather_widget_small/w_brokenclouds.jpg");
        widgetSmallBackgroundUrls.put("08", "file:///android_asset/weather_widget_small/w_brokenclouds.jpg");
        widgetSmallBackgroundUrls.put("08n", "file:///android_asset/weather_widget_small/w_brokenclouds.jpg");
        widgetSmallBackgroundUrls.put("11", "file:///android_asset/weather_widget_small/w_fog.jpg");
        widgetSmallBackgroundUrls.put("11n", "file:///android_asset/weather_widget_small/night_fog.jpg");
        widgetSmallBackgroundUrls.put("12", "file:///android_asset/weather_widget_small/w_shower-rain.jpg");
        widgetSmallBackgroundUrls.put("13", "file:///android_asset/weather_widget_small/w_shower-rain.jpg");
        widgetSmallBackgroundUrls.put("14", "file:///android_asset/weather_widget_small/w_shower-rain.jpg");
        widgetSmallBackgroundUrls.put("15", "file:///android_asset/weather_widget_small/w_thunderstorm.jpg");
        widgetSmallBackgroundUrls.put("16", "file:///android_asset/weather_widget_small/w_thunderstorm.jpg");
        widgetSmallBackgroundUrls.put("17", "file:///android_asset/weather_widget_small/w_thunderstorm.jpg");
        widgetSmallBackgroundUrls.put("18", "file:///android_asset/weather_widget_small/w_rain.jpg");
        widgetSmallBackgroundUrls.put("18n", "file:///android_asset/weather_widget_small/night_rain.jpg");
        widgetSmallBackgroundUrls.put("19", "file:///android_asset/weather_widget_small/w_snow.jpg");
        widgetSmallBackgroundUrls.put("19n", "file:///android_asset/weather_widget_small/night_snow.jpg");
        widgetSmallBackgroundUrls.put("20", "file:///android_asset/weather_widget_small/w_snow.jpg");
        widgetSmallBackgroundUrls.put("21", "file:///android_asset/weather_widget_small/w_snow.jpg");
        widgetSmallBackgroundUrls.put("22", "file:///android_asset/weather_widget_small/w_snow.jpg");
        widgetSmallBackgroundUrls.put("22n", "file:///android_asset/weather_widget_small/night_snow.jpg");
        widgetSmallBackgroundUrls.put("23", "file:///android_asset/weather_widget_small/w_snow.jpg");
        widgetSmallBackgroundUrls.put("24", "file:///android_asset/weather_widget_small/w_snow.jpg");
        widgetSmallBackgroundUrls.put("24n", "file:///android_asset/weather_widget_small/night_snow.jpg");
        widgetSmallBackgroundUrls.put("25", "file:///android_asset/weather_widget_small/sleet.jpg");
        widgetSmallBackgroundUrls.put("26", "file:///android_asset/weather_widget_small/sleet.jpg");
        widgetSmallBackgroundUrls.put("29", "file:///android_asset/weather_widget_small/sleet.jpg");
        widgetSmallBackgroundUrls.put("30", "file:///android_asset/weather_widget_small/w_clear.jpg");
        widgetSmallBackgroundUrls.put("30n", "file:///android_asset/weather_widget_small/night_clear.jpg");
        widgetSmallBackgroundUrls.put("31", "file:///android_asset/weather_widget_small/w_clear.jpg");
        widgetSmallBackgroundUrls.put("31n", "file:///android_asset/weather_widget_small/night_clear.jpg");
        widgetSmallBackgroundUrls.put("32", "file:///android_asset/weather_widget_small/w_clear.jpg");
        widgetSmallBackgroundUrls.put("32n", "file:///android_asset/weather_widget_small/night_clear.jpg");
        widgetSmallBackgroundUrls.put("33", "file:///android_asset/weather_widget_small/night_clear.jpg");
        widgetSmallBackgroundUrls.put("34", "file:///android_asset/weather_widget_small/night_clear.jpg");
        widgetSmallBackgroundUrls.put("35", "file:///android_asset/weather_widget_small/night_scatteredclouds.jpg");
        widgetSmallBackgroundUrls.put("36", "file:///android_asset/weather_widget_small/night_scatteredclouds.jpg");
        widgetSmallBackgroundUrls.put("37", "file:///android_asset/weather_widget_small/night_hazy.jpg");
        widgetSmallBackgroundUrls.put("38", "file:///android_asset/weather_widget_small/w_brokenclouds.jpg");
        widgetSmallBackgroundUrls.put("39", "file:///android_asset/weather_widget_small/night_rain.jpg");
        widgetSmallBackgroundUrls.put("40", "file:///android_asset/weather_widget_small/night_rain.jpg");
        widgetSmallBackgroundUrls.put("41", "file:///android_asset/weather_widget_small/w_thunderstorm.jpg");
        widgetSmallBackgroundUrls.put("42", "file:///android_asset/weather_widget_small/w_thunderstorm.jpg");
        widgetSmallBackgroundUrls.put("43", "file:///android_asset/weather_widget_small/night_snow.jpg");
        widgetSmallBackgroundUrls.put("44", "file:///android_asset/weather_widget_small/night_snow.jpg");
    }

    // Effect indices handed to WeatherResources
    private void initEffectCodes() {
        // Indices here range from 0 to 13. Only 07n, 08n, 11n and 30n to 32n get a different index
        // from their day key (for example 6 becomes 7, 8 becomes 9, 0 becomes 1), while 18n, 19n,
        // 22n and 24n repeat the day index. Keys 27 and 28 exist only here, so
        // getWeatherEffect("27", true) passes 12 to WeatherResources while getWeatherIcon("27",
        // true) returns "".
        effectCodes = new HashMap<>();
        effectCodes.put("01", 0);
        effectCodes.put("02", 0);
        effectCodes.put("03", 2);
        effectCodes.put("04", 2);
        effectCodes.put("05", 10);
        effectCodes.put("06", 4);
        effectCodes.put("07", 6);
        effectCodes.put("07n", 7);
        effectCodes.put("08", 6);
        effectCodes.put("08n", 7);
        effectCodes.put("11", 8);
        effectCodes.put("11n", 9);
        effectCodes.put("12", 11);
        effectCodes.put("13", 11);
        effectCodes.put("14", 11);
        effectCodes.put("15", 13);
        effectCodes.put("16", 13);
        effectCodes.put("17", 13);
        effectCodes.put("18", 11);
        effectCodes.put("18n", 11);
        effectCodes.put("19", 12);
        effectCodes.put("19n", 12);
        effectCodes.put("20", 12);
        effectCodes.put("21", 12);
        effectCodes.put("22", 12);
        effectCodes.put("22n", 12);
        effectCodes.put("23", 12);
        effectCodes.put("24", 12);
        effectCodes.put("24n", 12);
        effectCodes.put("25", 12);
        effectCodes.put("26", 12);
        effectCodes.put("27", 12);
        effectCodes.put("28", 12);
        effectCodes.put("29", 12);
        effectCodes.put("30", 0);
        effectCodes.put("30n", 1);
        effectCodes.put("31", 0);
        effectCodes.put("31n", 1);
        effectCodes.put("32", 0);
        effectCodes.put("32n", 1);
        effectCodes.put("33", 1);
        effectCodes.put("34", 1);
        effectCodes.put("35", 3);
        effectCodes.put("36", 5);
        effectCodes.put("37", 7);
        effectCodes.put("38", 7);
        effectCodes.put("39", 11);
        effectCodes.put("40", 11);
        effectCodes.put("41", 13);
        effectCodes.put("42", 13);
        effectCodes.put("43", 12);
        effectCodes.put("44", 12);
    }

    /**
     * A null or empty code normalizes to "", which no table contains, so the result is ""; callers
     * never get null from this or the other four URL getters. The map is read twice, once for the
     * null test and once for the value.
     */
    public String getWeatherIcon(String conditionCode, boolean isDay) {
        String key = normalizeCode(conditionCode, isDay);
        return weatherIconUrls.get(key) != null ? weatherIconUrls.get(key) : "";
    }

    /**
     * Example: getWidgetIcon("19", false) normalizes to "19n" and returns
     * weather_widget_icon/flurries.png. The same call with "20" ignores the flag and returns the
     * same file.
     */
    public String getWidgetIcon(String conditionCode, boolean isDay) {
        String key = normalizeCode(conditionCode, isDay);
        return widgetIconUrls.get(key) != null ? widgetIconUrls.get(key) : "";
    }

    /**
     * Example: getWidgetNewIcon("13", true) stays "13" and returns
     * weather_widget_new_icon/rain.png, whereas getWidgetIcon("13", true) returns
     * sunnyshowers.png.
     */
    public String getWidgetNewIcon(String conditionCode, boolean isDay) {
        String key = normalizeCode(conditionCode, isDay);
        return widgetNewIconUrls.get(key) != null ? widgetNewIconUrls.get(key) : "";
    }

    /**
     * Example: getWidgetBackground("18", false) normalizes to "18n" and returns night_rain.jpg,
     * while ("18", true) returns w_rain.jpg.
     */
    public String getWidgetBackground(String conditionCode, boolean isDay) {
        String key = normalizeCode(conditionCode, isDay);
        return widgetBackgroundUrls.get(key) != null ? widgetBackgroundUrls.get(key) : "";
    }

    /**
     * Reads the small-background table through the same normalization. For a given code and flag,
     * the file name matches getWidgetBackground and only the folder differs.
     */
    public String getWidgetSmallBackground(String conditionCode, boolean isDay) {
        String key = normalizeCode(conditionCode, isDay);
        return widgetSmallBackgroundUrls.get(key) != null ? widgetSmallBackgroundUrls.get(key) : "";
    }

    /**
     * For an empty, null or unknown code there is no effect, so null is returned. For example,
     * ("07", false) becomes "07n", which passes 7.
     */
    public WeatherEffectModel getWeatherEffect(String conditionCode, boolean isDay) {
        // The index stays an Integer so that a missing key (null) can be told apart from index 0,
        // which is a real value for codes 01, 02, 30, 31 and 32.
        String key = normalizeCode(conditionCode, isDay);
        Integer effect = effectCodes.get(key);
        return effect != null ? WeatherResources.getEffectModel(effect) : null;
    }

    /**
     * Uses the same effect index as getWeatherEffect, so the ball style and the effect always
     * agree for a given code. An unknown code gives null here as well.
     */
    public WeatherBallRes getWeatherType(String conditionCode, boolean isDay) {
        // The null test comes before the WeatherResources call, so getFloatBallStyle only ever
        // receives an index taken from effectCodes.
        String key = normalizeCode(conditionCode, isDay);
        Integer effect = effectCodes.get(key);
        return effect != null ? WeatherResources.getFloatBallStyle(effect) : null;
    }

    /**
     * Appends the night suffix "n" to codes that have a night entry when it is not day.
     */
    private static String normalizeCode(String code, boolean isDay) {
        // This guard must come before the switch, because switching on a null String throws
        // NullPointerException. Both null and "" return "", a key that no table holds.
        if (TextUtils.isEmpty(code))
            return "";

        // The ten case labels share one body through fall-through. A code outside them, including
        // one that already ends in "n" such as "07n", comes back unchanged, so a caller passing a
        // suffixed key gets the night entry even when isDay is true.
        switch (code) {
            case CODE_CLOUDY_07:
            case CODE_CLOUDY_08:
            case CODE_FOG_11:
            case CODE_CLEAR_30:
            case CODE_CLEAR_31:
            case CODE_CLEAR_32:
            case CODE_RAIN_18:
            case CODE_FLURRIES_19:
            case CODE_SNOW_22:
            case CODE_SNOW_24:
                // With isDay true the body does nothing, and control leaves the switch to return
                // the code as is. For example, ("22", true) gives "22" and ("22", false) gives
                // "22n".
                if (!isDay) {
                    return code + "n";
                }
        }
        return code;
    }

    /**
     * Holder idiom: the JVM initializes InstanceHolder on its first use, inside getInstance, and
     * runs that initialization once. The six tables are therefore built a single time and fully
     * filled before any thread can read INSTANCE, with no locking on later calls.
     */
    private static class InstanceHolder {
        private static final WeatherIconResolver INSTANCE = new WeatherIconResolver();
    }

    /**
     * Every call returns the same instance, and the first call bears the cost of filling all six
     * tables.
     */
    public static WeatherIconResolver getInstance() {
        return InstanceHolder.INSTANCE;
    }
}
