/*
 * Turns an effect index from 0 to 13 into either a floating-ball background-and-icon pair of PNG
 * asset URLs or a WeatherEffectModel built from a raw resource, a color resource and a JPEG asset
 * URL. WeatherIconProvider computes the index from its tables and calls these static methods. Both
 * switches create a new object on every call. An index outside 0 to 13 matches no case, and the
 * method returns null.
 */
package com.brinedor.weather.api;

import com.brinedor.locker.R;
import com.brinedor.weather.api.model.WeatherEffectModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WeatherResources {
    /**
     * The values must match the integers stored in WeatherIconProvider's effect table, which holds
     * raw numbers rather than these names.
     */
    public static final int CLEAR_DAY = 0;
    public static final int CLEAR_NIGHT = 1;
    public static final int FEW_CLOUDS_DAY = 2;
    public static final int FEW_CLOUDS_NIGHT = 3;
    public static final int SCATTERED_CLOUDS_DAY = 4;
    public static final int SCATTERED_CLOUDS_NIGHT = 5;
    public static final int BROKEN_CLOUDS_DAY = 6;
    public static final int BROKEN_CLOUDS_NIGHT = 7;
    public static final int FOG_DAY = 8;
    public static final int FOG_NIGHT = 9;
    /**
     * WeatherIconProvider also picks this index directly for condition code 721.
     */
    public static final int HAZE = 10;
    public static final int RAIN = 11;
    public static final int SNOW = 12;
    public static final int THUNDERSTORM = 13;

    /**
     * A source-retention marker with no members: it labels int parameters that expect these
     * constants, but the compiler discards it and it checks nothing.
     */
    @Retention(
            RetentionPolicy.SOURCE) public @interface WeatherCodeDef {
    }

    /**
     * Several indexes share a background: clear, few and scattered clouds use the clear day or
     * night background, fog reuses the broken-clouds backgrounds, and haze, rain and snow share
     * the rain background. Day and night variants of broken clouds and fog differ only in
     * background and share one icon.
     */
    public static WeatherBallRes getFloatBallStyle(@WeatherCodeDef int value) {
        WeatherBallRes res = null;
        switch (value) {
        case CLEAR_DAY:
            res = new WeatherBallRes(ballAssetPath("float_ball_bg_clear_day"),
                    ballAssetPath("float_ball_icon_clear_day"));
            break;
        case CLEAR_NIGHT:
            res = new WeatherBallRes(ballAssetPath("float_ball_bg_clear_night"),
                    ballAssetPath("float_ball_icon_clear_night"));
            break;
        case FEW_CLOUDS_DAY:
            res = new WeatherBallRes(ballAssetPath("float_ball_bg_clear_day"),
                    ballAssetPath("float_ball_icon_few_clouds_day"));
            break;
        case FEW_CLOUDS_NIGHT:
            res = new WeatherBallRes(ballAssetPath("float_ball_bg_clear_night"),
                    ballAssetPath("float_ball_icon_few_clouds_night"));
            break;
        case SCATTERED_CLOUDS_DAY:
            res = new WeatherBallRes(ballAssetPath("float_ball_bg_clear_day"),
                    ballAssetPath("float_ball_icon_scattered_clouds_day"));
            break;
        case SCATTERED_CLOUDS_NIGHT:
            res = new WeatherBallRes(ballAssetPath("float_ball_bg_clear_night"),
                    ballAssetPath("float_ball_icon_scattered_clouds_night"));
            break;
        case BROKEN_CLOUDS_DAY:
            res = new WeatherBallRes(ballAssetPath("float_ball_bg_broken_clouds_day"),
                    ballAssetPath("float_ball_icon_broken_clouds"));
            break;
        case BROKEN_CLOUDS_NIGHT:
            res = new WeatherBallRes(ballAssetPath("float_ball_bg_broken_clouds_night"),
                    ballAssetPath("float_ball_icon_broken_clouds"));
            break;

        case FOG_DAY:
            res = new WeatherBallRes(ballAssetPath("float_ball_bg_broken_clouds_day"),
                    ballAssetPath("float_ball_icon_fog"));
            break;
        case FOG_NIGHT:
            res = new WeatherBallRes(ballAssetPath("float_ball_bg_broken_clouds_night"),
                    ballAssetPath("float_ball_icon_fog"));
            break;
        case HAZE:
            res = new WeatherBallRes(ballAssetPath("float_ball_bg_rain"),
                    ballAssetPath("float_ball_icon_hazy"));
            break;
        case RAIN:
            res = new WeatherBallRes(ballAssetPath("float_ball_bg_rain"), ballAssetPath("float_ball_icon_rain"));
            break;
        case SNOW:
            res = new WeatherBallRes(ballAssetPath("float_ball_bg_rain"), ballAssetPath("float_ball_icon_snow"));
            break;
        case THUNDERSTORM:
            res = new WeatherBallRes(ballAssetPath("float_ball_bg_thunderstorm"),
                    ballAssetPath("float_ball_icon_thunderstorm"));
            break;
        }

        // Returns null when the index has no case, for example -1 from an unknown icon code.
        return res;
    }

    /**
     * Each case pairs a raw resource, a color resource and an effect image. All night cases share
     * R.color.effect_bg_night, and scattered clouds at night reuses the few-clouds night raw
     * resource.
     */
    public static WeatherEffectModel getEffectModel(@WeatherCodeDef int value) {
        WeatherEffectModel res = null;
        switch (value) {
        case CLEAR_DAY:
            res = new WeatherEffectModel(R.raw.sun, R.color.effect_bg_clear, effectAssetPath("W_sun"));
            break;
        case CLEAR_NIGHT:
            res = new WeatherEffectModel(R.raw.n_clear, R.color.effect_bg_night, effectAssetPath("Night_clear"));
            break;
        case FEW_CLOUDS_DAY:
            res = new WeatherEffectModel(R.raw.few_cloud, R.color.effect_bg_few_chouds, effectAssetPath("W_few"));
            break;
        case FEW_CLOUDS_NIGHT:
            res = new WeatherEffectModel(R.raw.n_few_clouds, R.color.effect_bg_night,
                    effectAssetPath("Night_fewclouds"));
            break;
        case SCATTERED_CLOUDS_DAY:
            res = new WeatherEffectModel(R.raw.scattered, R.color.effect_bg_scattered_clouds,
                    effectAssetPath("W_Scattered"));
            break;
        case SCATTERED_CLOUDS_NIGHT:
            res = new WeatherEffectModel(R.raw.n_few_clouds, R.color.effect_bg_night,
                    effectAssetPath("Night_ScatteredClouds"));
            break;
        case BROKEN_CLOUDS_DAY:
            res = new WeatherEffectModel(R.raw.brocken_clouds, R.color.effect_bg_brocken_clouds,
                    effectAssetPath("W_brocken-clouds"));
            break;
        case BROKEN_CLOUDS_NIGHT:
            res = new WeatherEffectModel(R.raw.n_brocken_clouds, R.color.effect_bg_night,
                    effectAssetPath("Night_brocken-clouds"));
            break;
        case FOG_DAY:
            res = new WeatherEffectModel(R.raw.fog, R.color.effect_bg_fog, effectAssetPath("W_fog"));
            break;
        case FOG_NIGHT:
            res = new WeatherEffectModel(R.raw.n_fog, R.color.effect_bg_night, effectAssetPath("Night_fog"));
            break;
        case HAZE:
            res = new WeatherEffectModel(R.raw.hazy, R.color.effect_bg_hazy, effectAssetPath("W_Hazy"));
            break;
        case RAIN:
            res = new WeatherEffectModel(R.raw.rain, R.color.effect_bg_rain, effectAssetPath("W_rain"));
            break;
        case SNOW:
            res = new WeatherEffectModel(R.raw.snow, R.color.effect_bg_snow, effectAssetPath("W_snow"));
            break;
        case THUNDERSTORM:
            res = new WeatherEffectModel(R.raw.thunderstorm, R.color.effect_bg_thunderstorm,
                    effectAssetPath("W_thunderstorm_1"));
            break;
        }

        // Returns null for any index outside the cases, as getFloatBallStyle does.
        return res;
    }

    private static String ballAssetPath(String name) {
        return "file:///android_asset/weather_ball/" + name + ".png";
    }

    /**
     * Same pattern for the weather_effect folder with a .jpg extension, so names passed here must
     * be JPEG assets.
     */
    private static String effectAssetPath(String name) {
        return "file:///android_asset/weather_effect/" + name + ".jpg";
    }
}
