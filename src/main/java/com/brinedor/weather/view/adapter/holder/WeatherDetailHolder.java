/*
 * Detail card holder that shows humidity, pressure, UV index and a styled wind line, and animates
 * two wind-path views at a rate derived from the wind speed. The constructor binds the views,
 * calls invisibleViews and gives the three label TextViews left-hand icons. bindData later calls
 * showViews, fills in every value and starts both wind animations. setUvIndex can replace the UV
 * number afterwards, and the attach and detach callbacks restart and stop the wind animations.
 */
package com.brinedor.weather.view.adapter.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinedor.locker.R;
import com.brinedor.weather.api.model.UvIndexModel;
import com.brinedor.weather.api.model.WeatherModel;
import com.brinedor.weather.base.format.Analytics;
import com.brinedor.weather.base.format.NetworkUtils;
import com.brinedor.weather.base.format.WindFormat;
import com.brinedor.weather.settings.WeatherSettings;
import com.brinedor.weather.view.widget.WindPath;

import java.util.Locale;

public class WeatherDetailHolder extends AbsWeatherItemHolder {

    @BindView(R.id.tv_hum)
    TextView tvHum;
    @BindView(R.id.tv_hum_value)
    TextView tvHumValue;
    @BindView(R.id.tv_pressure)
    TextView tvPressure;
    @BindView(R.id.tv_pressure_value)
    TextView tvPressureValue;
    @BindView(R.id.tv_uv)
    TextView tvUV;
    @BindView(R.id.tv_uv_value)
    TextView tvUVValue;
    @BindView(R.id.tv_wind_str)
    TextView tvWindStr;
    @BindView(R.id.view_wind_path1)
    WindPath windPath1;
    @BindView(R.id.view_wind_path2)
    WindPath windPath2;

    public WeatherDetailHolder(View itemView){
        super(itemView);
        try {
            final Context context = itemView.getContext();
            ButterKnife.bind(this, itemView);
            invisibleViews();
            // setCompoundDrawables draws a drawable at its own bounds, so each icon is sized
            // explicitly here: 18dp for humidity, 20dp for pressure and 24dp for UV, each
            // converted to pixels.
            Drawable wetIcon = ContextCompat.getDrawable(context, R.mipmap.icon_wet);
            if (wetIcon != null) {
                wetIcon.setBounds(0, 0, NetworkUtils.dpToPx(context, 18), NetworkUtils.dpToPx(context, 18));
                tvHum.setCompoundDrawables(wetIcon, null, null, null);
            }

            Drawable pressureIcon = ContextCompat.getDrawable(context, R.mipmap.icon_pressure);
            if (pressureIcon != null) {
                pressureIcon.setBounds(0, 0, NetworkUtils.dpToPx(context, 20), NetworkUtils.dpToPx(context, 20));
                tvPressure.setCompoundDrawables(pressureIcon, null, null, null);
            }

            Drawable uvIcon = ContextCompat.getDrawable(context, R.mipmap.icon_uvindex);
            if (uvIcon != null) {
                uvIcon.setBounds(0, 0, NetworkUtils.dpToPx(context, 24), NetworkUtils.dpToPx(context, 24));
                tvUV.setCompoundDrawables(uvIcon, null, null, null);
            }
        }catch (Exception e){

        }
    }

    public void bindData(WeatherModel weatherModel){
        // A null model leaves the card untouched, and showViews is not called.
        if(weatherModel != null){
            Context context = itemView.getContext();
            showViews();
            // The wind line is formatted from a string resource with the wind degrees, the speed
            // in the chosen unit and a wind description. Html.fromHtml then turns the result into
            // plain text, so spans can be placed by character index.
            String windInfoStr = Html.fromHtml(context.getString(R.string.wind_str_format, weatherModel.getWindDegrees(), getWindSpeedStr(context, weatherModel.getWindSpeed()), WindFormat.getWindDescription(context, weatherModel.getWindSpeed()))).toString();
            SpannableString windStr = new SpannableString(windInfoStr);
            String fromStr = context.getString(R.string.from);
            // The dimmed span for the 'from' label always covers characters 0 up to that label's
            // length, which assumes the formatted line begins with that word.
            windStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.transparent_70p)), 0, fromStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            String speedStr = context.getString(R.string.speed);
            // The speed and force labels are dimmed only when they are found after position 0. A
            // label at index 0, or one not found (-1), is logged as an analytics event instead.
            // For example, a label found at 14 with length 5 dims characters 14 to 19.
            int speedIndex = windInfoStr.indexOf(speedStr);
            if (speedIndex > 0) {
                windStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.transparent_70p)), speedIndex, speedIndex + speedStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else {
                Analytics.logEventWithParam("错误","详情页字符", Locale.getDefault());
            }

            String forceStr = context.getString(R.string.wind_force);
            int forceIndex = windInfoStr.indexOf(forceStr);
            if(forceIndex > 0){
                windStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.transparent_70p)), forceIndex, forceIndex + forceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else {
                Analytics.logEventWithParam("错误","详情页字符", Locale.getDefault());
            }
            tvWindStr.setText(windStr);

            tvHumValue.setText(String.valueOf(weatherModel.getHumidity()));
            // The int cast truncates pressure, so 1013.8 shows 1013, while Math.round rounds the
            // UV value, so 5.5 shows 6.
            tvPressureValue.setText(String.valueOf((int)weatherModel.getPressure()));
            tvUVValue.setText(String.valueOf(Math.round(weatherModel.getUvIndexValue())));


            try {
                // Both paths get the same Beaufort value for the wind speed, and their animations
                // start as soon as data is bound, not only on attach.
                windPath1.setWindvelocity(WindFormat.getBeaufortScale(weatherModel.getWindSpeed()));
                windPath2.setWindvelocity(WindFormat.getBeaufortScale(weatherModel.getWindSpeed()));
                windPath1.startAnim();
                windPath2.startAnim();
            }catch (Exception e){

            }
        }
    }

    /**
     * Replaces only the UV number with the model's data rounded, so it can update the card after
     * bindData. uvIndexModel is dereferenced directly and must be non-null.
     */
    public void setUvIndex(UvIndexModel uvIndexModel){
        tvUVValue.setText(String.valueOf(Math.round(uvIndexModel.getData())));
    }

    /**
     * Chooses the format by the stored wind unit. Unit 0 converts with msToKmh, unit 1 with
     * msToMph, and unit 2 uses the value as passed. Any other value falls back to the unit 0 case.
     * The number is then rounded, so 3.6 under unit 2 gives 4.
     */
    private String getWindSpeedStr(Context mContext,float windspeed){
        int unit = WeatherSettings.getWindUnit();
        String windspeedStr;
        switch (unit){
            case 0:
                windspeedStr = mContext.getString(R.string.wind_speed_unit_kmh_format, Math.round(WindFormat.msToKmh(windspeed)));
                break;
            case 1:
                windspeedStr = mContext.getString(R.string.wind_speed_unit_mph_format, Math.round(WindFormat.msToMph(windspeed)));
                break;
            case 2:
                windspeedStr = mContext.getString(R.string.wind_speed_unit_ms_format,Math.round(windspeed));
                break;
            default:
                windspeedStr = mContext.getString(R.string.wind_speed_unit_kmh_format, Math.round(WindFormat.msToKmh(windspeed)));
                break;
        }
        return windspeedStr;
    }

    @Override
    protected void onAttached() {
        // Restarts both wind animations each time the card is attached, which resumes them after
        // onDeatched has stopped them.
        super.onAttached();
        try {
            windPath1.startAnim();
            windPath2.startAnim();
        }catch (Exception e){

        }
    }

    @Override
    protected void onDeatched() {
        // Stops both wind animations on detach; bindData or the next attach starts them again.
        super.onDeatched();
        try {
            windPath1.stopAnim();
            windPath2.stopAnim();
        }catch (Exception e){

        }
    }
}
