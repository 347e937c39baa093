/*
 * A forecast cell that inflates view_weather_temp_line_item into itself and exposes its date text,
 * weekday text and weather icon so a caller can fill them. Every constructor runs initView, so the
 * getters return the inflated children once construction finishes.
 */
package com.brinedor.locker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.locker.R;

public class WeatherTempLineItemView extends FrameLayout {

    private HelveticalTimeTextView txtDate;
    private HelveticalTimeTextView txtWeek;
    private ImageView imgWeahterIcon;

    private static final String TAG = "WeatherTempLineItemView";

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
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.view_weather_temp_line_item, this, true);

        txtDate = (HelveticalTimeTextView) findViewById(R.id.txt_date);
        txtWeek = (HelveticalTimeTextView) findViewById(R.id.txt_week);
        imgWeahterIcon = (ImageView) findViewById(R.id.img_weather_icon);
    }



    /**
     * These getters return the children typed as plain TextView even though they are
     * HelveticalTimeTextView instances, so callers only need TextView methods.
     */
    public TextView getTxtDate()
    {
        return txtDate;
    }

    public TextView getTxtWeek()
    {
        return txtWeek;
    }

    public ImageView getImgWeahterIcon()
    {
        return imgWeahterIcon;
    }
}
