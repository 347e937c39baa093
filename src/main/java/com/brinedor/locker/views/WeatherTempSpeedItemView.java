/*
 * A two-line cell that inflates view_weather_temp_speed_item into itself and keeps the
 * HelveticalTimeTextView children with ids txt_deg and txt_speed. Every constructor runs initView,
 * so callers can fill both through the getters right after construction.
 */
package com.brinedor.locker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brinedor.locker.R;

public class WeatherTempSpeedItemView extends FrameLayout {

    private HelveticalTimeTextView txtDeg;
    private HelveticalTimeTextView txtSpeed;

    private static final String TAG = "WeatherTempSpeedItemView";

    public WeatherTempSpeedItemView(Context context) {
        super(context);
        initView(context);
    }

    public WeatherTempSpeedItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WeatherTempSpeedItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.view_weather_temp_speed_item, this, true);

        txtSpeed = (HelveticalTimeTextView) findViewById(R.id.txt_speed);
        txtDeg = (HelveticalTimeTextView) findViewById(R.id.txt_deg);

    }


    /**
     * Both getters return the children typed as TextView, so callers see only TextView methods.
     */
    public TextView getTxtDeg()
    {
        return txtDeg;
    }

    public TextView getTxtSpeed()
    {
        return txtSpeed;
    }
}
