/*
 * Inflates a fixed layout into itself and fills one daily item: a date label or the today string,
 * a weekday label and a weather icon. Each constructor runs initView, so the three child views are
 * looked up once, and setData can then be called any number of times to rebind another day.
 */
package com.brinedor.weather.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brinedor.locker.R;
import com.brinedor.weather.api.model.WeatherDailyModel;
import com.brinedor.weather.base.format.FontProvider;
import com.brinedor.weather.base.format.TimeFormat;

/**
 * 温度折线图 – Item
 */

public class WeatherTempLineItemView extends FrameLayout {

    private static final String TAG = "WeatherTempLineItemView";

    private ImageView imgWeahterIcon;
    private TextView txtDate;
    private TextView txtWeek;

    public WeatherTempLineItemView(Context context) {
        super(context);
        initView(context);
    }

    public WeatherTempLineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WeatherTempLineItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        //初始化孩子的View
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // attachToRoot true adds the inflated children directly to this FrameLayout, so the
        // findViewById calls below search them.
        layoutInflater.inflate(R.layout.view_weather_temp_line_item, this, true);

        //日期
        txtDate = (TextView) findViewById(R.id.txt_date);
        txtDate.setTypeface(FontProvider.getRegularTypeface());

        //周几
        txtWeek = (TextView) findViewById(R.id.txt_week);
        txtWeek.setTypeface(FontProvider.getRegularTypeface());

        //当天天气图片
        imgWeahterIcon = (ImageView) findViewById(R.id.img_weather_icon);
    }


    public void setData(WeatherDailyModel.WeatherDailyInfo weatherDailyInfo, boolean isToday) {
        // isToday replaces only the date label; the weekday below is still formatted from getDt.
        if (isToday) {
            txtDate.setText(R.string.today);
        } else {
            txtDate.setText(TimeFormat.formatMonthDay(weatherDailyInfo.getDt(), weatherDailyInfo.getTimeZoneModel()));
        }

        // Date and weekday both pass getDt together with the item's time zone model to TimeFormat.
        txtWeek.setText(TimeFormat.formatWeekday(weatherDailyInfo.getDt(), weatherDailyInfo.getTimeZoneModel()));

        String weatherIconUrl = weatherDailyInfo.getWeatherIcon();

        // Glide ties the request to this view's context and replaces any earlier load into the
        // same ImageView; dontAnimate makes the image appear without a transition.
        Glide.with(getContext())
                .load(weatherIconUrl)
                .dontAnimate()
                .into(imgWeahterIcon);

    }
}
