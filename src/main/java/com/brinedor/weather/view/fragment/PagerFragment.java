/*
 * Shows one day's forecast as a pager page. newInstance puts a WeatherDailyInfo into the fragment
 * arguments, onCreate reads it back, and onViewCreated copies its values into the layout's text
 * and image views. Temperature and wind units are read from WeatherSettings each time the view is
 * built, so a changed setting shows once the page is recreated.
 */
package com.brinedor.weather.view.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinedor.locker.R;
import com.brinedor.weather.api.model.WeatherDailyModel;
import com.brinedor.weather.base.format.NetworkUtils;
import com.brinedor.weather.base.format.WindFormat;
import com.brinedor.weather.settings.WeatherSettings;
import com.brinedor.weather.view.widget.RobotoTextView;
import com.squareup.picasso.Picasso;

import java.util.Locale;

public class PagerFragment extends Fragment {

    RobotoTextView temperatureView;
    View containerView;
    private WeatherDailyModel.WeatherDailyInfo weatherInfo;

    public PagerFragment() {
    }

    /**
     * The data travels in the arguments bundle, so it survives the system recreating the fragment
     * through the empty constructor.
     */
    public static PagerFragment newInstance(WeatherDailyModel.WeatherDailyInfo weatherInfo){
        PagerFragment fragment = new PagerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("INTENT_KEY_DATA", weatherInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment came from newInstance; without arguments, getArguments() returns
        // null and this line throws.
        weatherInfo = getArguments().getParcelable("INTENT_KEY_DATA");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_weather_daily_viewpager, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        temperatureView = (RobotoTextView) view.findViewById(R.id.viewpager_weather_tem);
        int tempUnit = WeatherSettings.getTempUnit();
        // Unit 0 selects the getTempMax/getTempMin values, and any other unit the Fahrenheit
        // getters. The int cast truncates toward zero, so a max of 23.8 and a min of -1.6 print as
        // "23°/-1°". Locale.getDefault() writes the digits in the device's locale.
        if (tempUnit == 0) {
            temperatureView.setText(String.format(Locale.getDefault(), "%d°/%d°", (int) weatherInfo.getTempMax(), (int) weatherInfo.getTempMin()));
        } else {
            temperatureView.setText(String.format(Locale.getDefault(), "%d°/%d°", (int) weatherInfo.getTempMaxFah(), (int) weatherInfo.getTempMinFah()));
        }
        ImageView weatherImage = (ImageView) view.findViewById(R.id.viewpager_weather_image);
        // Picasso loads the icon in the background and sets it into the ImageView; noFade shows it
        // without a fade-in.
        Picasso.with(getContext())
                .load(weatherInfo.getWeatherNewIcon())
                .noFade()
                .into(weatherImage);

        RobotoTextView weatherText = (RobotoTextView) view.findViewById(R.id.viewpager_weather_text);
        weatherText.setText(String.valueOf(weatherInfo.getWeatherDesc()));

        RobotoTextView shiduText= (RobotoTextView) view.findViewById(R.id.viewpager_weather_shidudushu);
        shiduText.setText(String.valueOf(weatherInfo.getHumidity())+"%");

        RobotoTextView shiduHumidityIcon = (RobotoTextView) view.findViewById(R.id.viewpager_weather_shidu);
        // setCompoundDrawables draws with the drawable's own bounds, which default to zero size,
        // so the bounds are set first. Sizes are dp converted to pixels: 18 here, 20 for pressure
        // and 24 for UV.
        Drawable shiduDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.icon_wet);
        if (shiduDrawable!=null) {
            shiduDrawable.setBounds(0, 0, NetworkUtils.dpToPx(getContext(), 18.0F), NetworkUtils.dpToPx(getContext(), 18.0F));
            shiduHumidityIcon.setCompoundDrawables(shiduDrawable, null, null,null);
        }

        RobotoTextView qiyaDegreesText = (RobotoTextView) view.findViewById(R.id.viewpager_weather_qiyadushu);
        // Pressure is truncated to an int before the unit string is appended; 1013.7 becomes
        // "1013" followed by the hpa resource text.
        qiyaDegreesText.setText(String.valueOf((int)weatherInfo.getPressure())+getContext().getResources().getString(R.string.hpa));

        RobotoTextView qiyaHumidityIcon = (RobotoTextView) view.findViewById(R.id.viewpager_weather_qiya);
        Drawable qiyaDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.icon_pressure);
        if (qiyaDrawable!=null) {
            qiyaDrawable.setBounds(0, 0, NetworkUtils.dpToPx(getContext(), 20.0F), NetworkUtils.dpToPx(getContext(), 20.0F));
            qiyaHumidityIcon.setCompoundDrawables(qiyaDrawable, null, null,null);
        }

        RobotoTextView uvDegreesText = (RobotoTextView) view.findViewById(R.id.viewpager_weather_uvshuzhi);
        uvDegreesText.setText(String.valueOf(weatherInfo.getMaxUvIndex()));

        RobotoTextView uvHumidityIcon = (RobotoTextView) view.findViewById(R.id.viewpager_weather_uv);
        Drawable uvDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.icon_uvindex);
        if (uvDrawable!=null) {
            uvDrawable.setBounds(0, 0, NetworkUtils.dpToPx(getContext(), 24.0F), NetworkUtils.dpToPx(getContext(), 24.0F));
            uvHumidityIcon.setCompoundDrawables(uvDrawable, null, null,null);
        }

        RobotoTextView southText= (RobotoTextView) view.findViewById(R.id.viewpager_weather_south);
        // Wind direction is shown as the raw getWindDegrees value, with no unit or compass
        // conversion.
        southText.setText(String.valueOf(weatherInfo.getWindDegrees()));

        RobotoTextView beaufortText= (RobotoTextView) view.findViewById(R.id.viewpager_weather_suzhi);
        beaufortText.setText(getWindSpeedText(getContext(), weatherInfo.getWindSpeed()));

        RobotoTextView beaufortCount= (RobotoTextView) view.findViewById(R.id.viewpager_weather_beaufort);
        // The Beaufort number comes from the same stored wind speed, whatever display unit is
        // chosen.
        beaufortCount.setText(String.valueOf(WindFormat.getBeaufortScale(weatherInfo.getWindSpeed())));

        RobotoTextView rainDegreesText= (RobotoTextView) view.findViewById(R.id.viewpager_weather_raindushu);
        rainDegreesText.setText(String.valueOf(weatherInfo.getRain())+"mm");

        RobotoTextView cloudPercent = (RobotoTextView) view.findViewById(R.id.viewpager_weather_clouddushu);
        cloudPercent.setText(String.valueOf(weatherInfo.getClouds())+"%");

    }


    /**
     * Formats a stored wind speed for the unit in WeatherSettings. Unit 0 gives km/h, 1 gives mph,
     * and 2 uses the value unconverted with the m/s format; any other value falls back to km/h.
     * Math.round rounds half up to an int, so in the m/s case 3.5 shows as 4 and 3.4 as 3.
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
