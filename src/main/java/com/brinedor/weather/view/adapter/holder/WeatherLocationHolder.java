/*
 * Main weather panel holder that shows the current temperature, a description, humidity and a
 * feels-like temperature. The constructor binds the views, hides the card, sets custom typefaces
 * on the temperature and humidity text and gives the feels-like and humidity rows left-hand icons.
 * bindData makes the card visible and fills in the text from the model, using the stored
 * temperature unit.
 */
package com.brinedor.weather.view.adapter.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinedor.locker.R;
import com.brinedor.weather.api.model.WeatherModel;
import com.brinedor.weather.base.format.FontProvider;
import com.brinedor.weather.base.format.NetworkUtils;
import com.brinedor.weather.settings.WeatherSettings;

/**
 * 天气主面板
 */

public class WeatherLocationHolder extends AbsWeatherItemHolder{

    @BindView(R.id.tv_temp)
    TextView tvTemp;

    @BindView(R.id.tv_temp_detail)
    TextView tvDetail;

    @BindView(R.id.tv_loc_humidity)
    TextView tvHumidity;

    @BindView(R.id.tv_feel_temp)
    TextView tvFeelTemp;

    public WeatherLocationHolder(View itemView){
        super(itemView);
        try {
            ButterKnife.bind(this, itemView);
            // The card stays invisible until bindData makes it visible, so it never appears before
            // data is bound.
            itemView.setVisibility(View.INVISIBLE);
            tvTemp.setTypeface(FontProvider.getTempTypeface());
            tvHumidity.setTypeface(FontProvider.getHumidityTypeface());
            Context context = itemView.getContext();

            Drawable tiganIcon = ContextCompat.getDrawable(context, R.mipmap.icon_tigan);
            if (tiganIcon != null) {
                // setCompoundDrawables needs explicit bounds on each icon: 20dp for feels-like and
                // 16dp for humidity.
                tiganIcon.setBounds(0, 0, NetworkUtils.dpToPx(context, 20), NetworkUtils.dpToPx(context, 20));
                tvFeelTemp.setCompoundDrawables(tiganIcon, null, null, null);
            }

            Drawable wetIcon = ContextCompat.getDrawable(context, R.mipmap.icon_wet);
            if (wetIcon != null) {
                wetIcon.setBounds(0, 0, NetworkUtils.dpToPx(context, 16), NetworkUtils.dpToPx(context, 16));
                tvHumidity.setCompoundDrawables(wetIcon, null, null, null);
            }
        }catch (Exception e){

        }
    }

    /**
     * The model is dereferenced without a null check, so callers must pass a non-null one.
     */
    public void bindData(WeatherModel weatherModel){
        itemView.getContext();
        itemView.setVisibility(View.VISIBLE);
        tvDetail.setText(weatherModel.getWeatherDesc());
        int tempUnit = WeatherSettings.getTempUnit();
        // Unit 0 selects the plain getters and any other value selects the Fah getters. The int
        // cast truncates toward zero, so 23.8 shows 23° and -3.7 shows -3°.
        if(tempUnit == 0) {
            tvTemp.setText(String.valueOf((int)weatherModel.getCurrentTemp())+ "°");
            tvFeelTemp.setText(String.valueOf((int)weatherModel.getRealFeelTemp())+ "°");
        }else {
            tvTemp.setText(String.valueOf((int)weatherModel.getCurrentTempFah())+ "°");
            tvFeelTemp.setText(String.valueOf((int)weatherModel.getRealFeelTempFah())+ "°");
        }
        // Humidity is shown as the model value with a percent sign appended, for example 65%.
        tvHumidity.setText(weatherModel.getHumidity()+"%");
    }
}
