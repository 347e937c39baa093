/*
 * Row holder that shows air-quality readings. The constructor binds the six TextViews and calls
 * hindViews, and bindData later calls showViews and fills the views from an AqiModel. The PM2.5
 * reading drives both the headline value and the background drawable of the health text, which
 * getAirQulitColor picks.
 */
package com.brinedor.weather.view.adapter.holder;

import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinedor.locker.R;
import com.brinedor.weather.api.model.AqiModel;

public class AqiWeatherHolder extends AbsWeatherItemHolder {

    @BindView(R.id.tv_aqi_value)
    TextView tvAqiValue;
    @BindView(R.id.tv_health_desc)
    TextView tvHealthDesc;
    @BindView(R.id.tv_pm25)
    TextView tvPM25;
    @BindView(R.id.tv_pm10)
    TextView tvPM10;
    @BindView(R.id.tv_o3)
    TextView tvO3;
    @BindView(R.id.tv_so2)
    TextView tvSO2;

    public AqiWeatherHolder(View itemView) {
        super(itemView);
        try {
            ButterKnife.bind(this, itemView);
            hindViews();
        } catch (Exception e) {

        }
    }

    public void bindData(AqiModel aqiModel) {
        // aqiModel itself must be non-null, but each pollutant bean may be null, in which case its
        // TextView keeps whatever text it last had.
        showViews();
        tvHealthDesc.setText(aqiModel.getDesc());
        AqiModel.Pm25Bean pm25 = aqiModel.getPm25();
        if (pm25 != null) {
            tvPM25.setText(String.valueOf(pm25.getCur()));
            tvAqiValue.setText(String.valueOf(pm25.getCur()));
            tvHealthDesc.setBackgroundResource(getAirQulitColor(pm25.getCur()));
        }

        AqiModel.Pm10Bean pm10 = aqiModel.getPm10();
        if (pm10 != null) {
            tvPM10.setText(String.valueOf(pm10.getCur()));
        }

        AqiModel.O3Bean o3 = aqiModel.getO3();

        if (o3 != null) {
            tvO3.setText(String.valueOf(o3.getCur()));
        }

        AqiModel.So2Bean so2 = aqiModel.getSo2();

        if (so2 != null) {
            tvSO2.setText(String.valueOf(so2.getCur()));
        }
    }

    /**
     * 0-49 优
     * 50-99 良
     * 100-149 中
     * 150-以上 差
     */
    @DrawableRes
    private int getAirQulitColor(int value) {
        // Upper bounds are exclusive: 49 gives the good drawable, 50 gives moderate, 120 gives
        // no_good, and 150 or more gives unhealthy; negative values also fall into good.
        if (value < 50) {
            return R.drawable.bg_api_value_good;
        } else if (value < 100) {
            return R.drawable.bg_api_value_moderate;
        } else if (value < 150) {
            return R.drawable.bg_api_value_no_good;
        } else {
            return R.drawable.bg_api_value_unhealthy;
        }
    }
}
