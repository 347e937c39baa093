/*
 * A row of the weekly forecast that inflates view_weather_week_item into itself. It holds the
 * row's day, date, temperature and icon views plus a separator line. The class sets no content
 * itself: a caller fetches each child through the getters and fills it or changes its visibility.
 * Every constructor runs initView, so all five fields are set once construction finishes.
 */
package com.brinedor.locker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brinedor.locker.R;

public class WeatherTempLineItemView2 extends FrameLayout {

    private HelveticalTimeTextView mDay;
    private HelveticalTimeTextView mDate;
    private HelveticalTimeTextView mTemp;
    private ImageView mIcon;
    private View mLine;

    private static final String TAG = "WeatherTempLineItemView";

    public WeatherTempLineItemView2(Context context) {
        super(context);
        initView(context);
    }

    public WeatherTempLineItemView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WeatherTempLineItemView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.view_weather_week_item, this, true);

        mDay = (HelveticalTimeTextView)findViewById(R.id.fragment_week_day);
        mDate = (HelveticalTimeTextView) findViewById(R.id.fragment_week_date);
        mIcon = (ImageView) findViewById(R.id.fragment_week_icon);
        mTemp = (HelveticalTimeTextView) findViewById(R.id.fragment_week_temp);
        // The separator is kept as a plain View, so only generic properties such as visibility or
        // background can be changed through getmLine.
        mLine = findViewById(R.id.fragment_week_item_line);
    }

    /**
     * The getters hand out the inflated children directly, so any change a caller makes shows up
     * in this row at once.
     */
    public HelveticalTimeTextView getmDate() {
        return mDate;
    }

    public HelveticalTimeTextView getmDay() {
        return mDay;
    }

    public HelveticalTimeTextView getmTemp() {
        return mTemp;
    }

    public ImageView getmIcon() {
        return mIcon;
    }

    public View getmLine() {
        return mLine;
    }
}
