/*
 * Holds the three views of one hourly forecast cell; the constructor binds them through
 * ButterKnife, and the hourly adapter in HoursWeatherHolder then writes the time, icon and AM/PM
 * marker into them.
 */
package com.brinedor.weather.view.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinedor.locker.R;

public class HourItemWeatherHolder extends RecyclerView.ViewHolder {

    //小时、明天
    @BindView(R.id.tv_time)
    TextView tvTime;
    //天气预报图标
    @BindView(R.id.img_weather)
    ImageView imgWeather;
    //a代表上下午
    @BindView(R.id.tv_a)
    TextView tvA;

    public HourItemWeatherHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

}
