/*
 * Holder that adds nothing to the base holder beyond passing its item view.
 */
package com.brinedor.weather.view.adapter.holder;

import android.view.View;

public class WeatherMessageHolder extends AbsWeatherItemHolder {
    public WeatherMessageHolder(View itemView) {
        super(itemView);
    }
}
