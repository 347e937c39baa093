/*
 * A map card whose container opens OpenWeatherMapActivity for the city and coordinates of the
 * WeatherPager last given to bindData.
 */
package com.brinedor.weather.view.adapter.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinedor.locker.R;
import com.brinedor.weather.api.model.WeatherPager;
import com.brinedor.weather.view.acitivity.OpenWeatherMapActivity;

public class OpenWeatherMapHolder extends AbsWeatherItemHolder {
    @BindView(R.id.web_container)
    ViewGroup container;
    @BindView(R.id.tv_map_title)
    View tvTitle;

    private WeatherPager weatherPager;

    public OpenWeatherMapHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing until bindData has supplied a pager, or when the item's
                // context is not an Activity, since start takes an Activity.
                if (weatherPager != null && itemView.getContext() instanceof Activity) {
                    OpenWeatherMapActivity.start((Activity) itemView.getContext(), weatherPager.getCity(), weatherPager.getLat(), weatherPager.getLon());
                }
            }
        });
    }

    public void bindData(WeatherPager weatherPager) {
        // Only stores the pager; the listener reads it at tap time, so rebinding changes the
        // destination without touching the listener.
        this.weatherPager = weatherPager;
    }
}
