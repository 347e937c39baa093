/*
 * One row of the hourly forecast: it inflates its layout and exposes the hour label and icon
 * views, which DaysWeatherView fills in. Both views are reachable through public fields and
 * through getters.
 */
package com.brinedor.locker.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brinedor.locker.R;
import com.brinedor.locker.views.HelveticalTimeTextView;

public class HourWeatherLineView
        extends FrameLayout {

    public HelveticalTimeTextView hourLabel;
    public ImageView weatherIcon;

    public HourWeatherLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public HourWeatherLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HourWeatherLineView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Called from every constructor. Inflating with attachToRoot true makes findViewById on this
     * view find both children; a layout without these ids would leave the fields null.
     */
    private void initViews() {
        LayoutInflater inflater =
                (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_weather_hour_item2, this, true);

        this.hourLabel = ((HelveticalTimeTextView) findViewById(R.id.hour_text));
        this.weatherIcon = ((ImageView) findViewById(R.id.item_icon));
    }

    public HelveticalTimeTextView getHourLabel() {
        return this.hourLabel;
    }

    public ImageView getWeatherIcon() {
        return this.weatherIcon;
    }
}
