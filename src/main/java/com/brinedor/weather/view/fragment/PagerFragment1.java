/*
 * Shows a forecast page split into a day half and a night half. It uses the same argument-bundle
 * handoff as PagerFragment, then onViewCreated fills each half with an icon loaded by Glide,
 * temperatures, feels-like values, wind and UV, and finally sunrise and sunset times. Each
 * temperature field rereads WeatherSettings.getTempUnit to choose between the plain and the
 * Fahrenheit getters.
 */
package com.brinedor.weather.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brinedor.locker.R;
import com.brinedor.weather.api.model.WeatherDailyModel;
import com.brinedor.weather.base.format.WindFormat;
import com.brinedor.weather.settings.WeatherSettings;
import com.brinedor.weather.view.widget.RobotoTextView;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class PagerFragment1 extends Fragment {
    View rootView;
    private WeatherDailyModel.WeatherDailyInfo weatherInfo;

    public PagerFragment1() {
    }

    /**
     * The info rides in the arguments bundle, so the fragment can be recreated by the system
     * through the empty constructor without losing it.
     */
    public static PagerFragment1 newInstance(WeatherDailyModel.WeatherDailyInfo weatherInfo) {
        PagerFragment1 fragment = new PagerFragment1();
        Bundle bundle = new Bundle();
        bundle.putParcelable("INTENT_KEY_DATA", weatherInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance, since getArguments() is null otherwise.
        weatherInfo = (WeatherDailyModel.WeatherDailyInfo) getArguments().getParcelable("INTENT_KEY_DATA");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_weather_daily_viewpager1, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView wendu_icon = (ImageView) view.findViewById(R.id.iv_weather_wendu_icon);
        // Glide binds the load to the fragment's context; crossFade fades the image in once it
        // arrives.
        Glide.with(getContext())
                .load(weatherInfo.getWeatherNewIcon())
                .crossFade()
                .into(wendu_icon);

        RobotoTextView wendudushu = (RobotoTextView) view.findViewById(R.id.tv_weather_wendu);
        int tempUnit = WeatherSettings.getTempUnit();
        // Unit 0 uses getTempMax/getTempMin and any other unit the Fah getters. Locale.ENGLISH
        // keeps ASCII digits whatever the device language, and the cast truncates, so 23.8 and
        // -1.6 print as "23°/-1°".
        if (tempUnit == 0) {
            wendudushu.setText(String.format(Locale.ENGLISH, "%d°/%d°", (int) weatherInfo.getTempMax(), (int) weatherInfo.getTempMin()));
        } else {
            wendudushu.setText(String.format(Locale.ENGLISH, "%d°/%d°", (int) weatherInfo.getTempMaxFah(), (int) weatherInfo.getTempMinFah()));
        }

        RobotoTextView miaoshuText = (RobotoTextView) view.findViewById(R.id.tv_weather_miaoshu);
        miaoshuText.setText(String.valueOf(weatherInfo.getWeatherDesc()));

        RobotoTextView tv_weather_feel_max_dushu = (RobotoTextView) view.findViewById(R.id.tv_weather_feel_max_dushu);
        if (WeatherSettings.getTempUnit() == 0) {
            // Feels-like values are truncated the same way and get only a degree sign, e.g. 21.9
            // shows as "21°".
            tv_weather_feel_max_dushu.setText(String.valueOf((int) weatherInfo.getRealFeelTempMax()) + "°");
        } else {
            tv_weather_feel_max_dushu.setText(String.valueOf((int) weatherInfo.getRealFeelTempMaxFah()) + "°");

        }

        RobotoTextView tv_weather_feel_min_dushu = (RobotoTextView) view.findViewById(R.id.tv_weather_feel_min_dushu);
        if (WeatherSettings.getTempUnit() == 0) {
            tv_weather_feel_min_dushu.setText(String.valueOf((int) weatherInfo.getRealFeelTempMin()) + "°");
        } else {
            tv_weather_feel_min_dushu.setText(String.valueOf((int) weatherInfo.getRealFeelTempMinFah()) + "°");
        }

        RobotoTextView tv_weather_from = (RobotoTextView) view.findViewById(R.id.tv_weather_from);
        tv_weather_from.setText(String.valueOf(weatherInfo.getWindDegrees()));

        RobotoTextView tv_weather_wind_dushu = (RobotoTextView) view.findViewById(R.id.tv_weather_wind_dushu);
        // Goes through getWindSpeedText below, so the day and night speeds follow the same unit
        // setting and rounding.
        tv_weather_wind_dushu.setText(getWindSpeedText(getContext(), weatherInfo.getWindSpeed()));

        RobotoTextView tv_weather_weather_uv_dushu = (RobotoTextView) view.findViewById(R.id.tv_weather_weather_uv_dushu);
        tv_weather_weather_uv_dushu.setText(String.valueOf(weatherInfo.getMaxUvIndex()));


        ImageView iv_weather_wendu_icon_night = (ImageView) view.findViewById(R.id.iv_weather_wendu_icon_night);
        Glide.with(getContext())
                .load(weatherInfo.getWeatherIconNight())
                .crossFade()
                .into(iv_weather_wendu_icon_night);
        RobotoTextView wendudushu_night = (RobotoTextView) view.findViewById(R.id.tv_weather_wendu_night);
        if (WeatherSettings.getTempUnit() == 0) {
            // The night half shows a single temperature rather than a max/min pair.
            wendudushu_night.setText(String.format(Locale.ENGLISH, "%d°", (int) weatherInfo.getTempNigh()));
        } else {
            wendudushu_night.setText(String.format(Locale.ENGLISH, "%d°", (int) weatherInfo.getTempNighFah()));
        }

        RobotoTextView miaoshuText_night = (RobotoTextView) view.findViewById(R.id.tv_weather_miaoshu_night);
        miaoshuText_night.setText(String.valueOf(weatherInfo.getWeatherDescNight()));


        RobotoTextView tv_weather_fee_max_dushu_night = (RobotoTextView) view.findViewById(R.id.tv_weather_feel_max_dushu_night);
        if (WeatherSettings.getTempUnit() == 0) {
            tv_weather_fee_max_dushu_night.setText(String.valueOf((int) weatherInfo.getRealFeelTempMaxNight()) + "°");
        } else {
            tv_weather_fee_max_dushu_night.setText(String.valueOf((int) weatherInfo.getRealFeelTempMaxNightFah()) + "°");

        }

        RobotoTextView tv_weather_fee_min_dushu_night = (RobotoTextView) view.findViewById(R.id.tv_weather_feel_min_dushu_night);

        if (WeatherSettings.getTempUnit() == 0) {
            tv_weather_fee_min_dushu_night.setText(String.valueOf((int) weatherInfo.getRealFeelTempMinNight()) + "°");
        } else {
            tv_weather_fee_min_dushu_night.setText(String.valueOf((int) weatherInfo.getRealFeelTempMinNightFah()) + "°");
        }

        RobotoTextView tv_weather_from_night = (RobotoTextView) view.findViewById(R.id.tv_weather_from_night);
        tv_weather_from_night.setText(String.valueOf(weatherInfo.getWindDegreesNight()));

        RobotoTextView tv_weather_wind_dushu_night = (RobotoTextView) view.findViewById(R.id.tv_weather_wind_dushu_night);
        tv_weather_wind_dushu_night.setText(getWindSpeedText(getContext(), weatherInfo.getWindSpeedNight()));

        RobotoTextView tv_weather_UV_dushu_night = (RobotoTextView) view.findViewById(R.id.tv_weather_uv_dushu_night);
        tv_weather_UV_dushu_night.setText(String.valueOf(weatherInfo.getMaxUvIndex()));

        // 24-hour pattern in the device's default locale and time zone, created anew each time the
        // view is built.
        SimpleDateFormat fmt = new SimpleDateFormat("HH:mm", Locale.getDefault());

        RobotoTextView tv_weather_sunrise_dushu = (RobotoTextView) view.findViewById(R.id.tv_weather_sunrise_dushu);
        // DateFormat.format accepts a Number and reads it as milliseconds since the epoch, so the
        // sunrise value is taken as epoch millis. For example, 21600000 shows as "06:00" when the
        // device zone is UTC, and the time follows the device's zone, not the forecast location's.
        tv_weather_sunrise_dushu.setText(String.valueOf(fmt.format(Long.valueOf(weatherInfo.getSunrise()))));

        RobotoTextView tv_weather_sunset_dushu = (RobotoTextView) view.findViewById(R.id.tv_weather_sunset_dushu);
        tv_weather_sunset_dushu.setText(String.valueOf(fmt.format(Long.valueOf(weatherInfo.getSunset()))));


    }

    /**
     * Same mapping as PagerFragment.getWindSpeedText: unit 0 gives km/h, 1 gives mph, 2 uses the
     * raw value with the m/s format, and anything else falls back to km/h. Math.round rounds half
     * up, so 2.5 in the m/s case shows as 3.
     */
    private String getWindSpeedText(@NonNull Context context, float windSpeed) {
        String windSpeedText = "";
        switch (WeatherSettings.getWindUnit()) {
            case 0:
                windSpeedText = context.getString(R.string.wind_speed_unit_kmh_format,
                        Math.round(WindFormat.msToKmh(windSpeed)));
                break;
            case 1:
                windSpeedText = context.getString(R.string.wind_speed_unit_mph_format,
                        Math.round(WindFormat.msToMph(windSpeed)));
                break;
            case 2:
                windSpeedText = context.getString(R.string.wind_speed_unit_ms_format,
                        Math.round(windSpeed));
                break;
            default:
                windSpeedText = context.getString(R.string.wind_speed_unit_kmh_format,
                        Math.round(WindFormat.msToKmh(windSpeed)));
        }
        return windSpeedText;
    }

}
