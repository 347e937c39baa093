/*
 * Card holder that shows sunrise and sunset times in a custom view. The card stays invisible from
 * construction until bindData fills in the times from the weather model. The attach callback
 * starts the view's animation and the detach callback stops it.
 */
package com.brinedor.weather.view.adapter.holder;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinedor.locker.R;
import com.brinedor.weather.api.model.WeatherModel;
import com.brinedor.weather.view.widget.SunRiseSetView;

/**
 * 日出日落卡片
 */

public class SunRiseHolder extends AbsWeatherItemHolder {

    @BindView(R.id.sun_rise_view)
    SunRiseSetView sunRiseSetView;

    private int count = 0;

    public SunRiseHolder(View itemView) {
        super(itemView);
        try {
            ButterKnife.bind(this, itemView);
            itemView.setVisibility(View.INVISIBLE);
        }catch (Exception e){}

    }

    public void bindData(WeatherModel model) {
        sunRiseSetView.setTimeInformation(model.getSunrise(), model.getSunset(), model.getTimeZoneModel());
        itemView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        // count is never reset, so only the second attach starts the animation. For example,
        // attach, then attach again starts it, then detach stops it, and a third attach does not
        // restart it.
        count ++;
        if(count == 2)
            sunRiseSetView.startAnim();
    }

    @Override
    protected void onDeatched() {
        super.onDeatched();
        sunRiseSetView.stopAnim();
    }
}
