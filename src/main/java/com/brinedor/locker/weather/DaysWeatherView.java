/*
 * Builds an hourly forecast: one HourWeatherLineView row per entry, with an "HH:00" label and an
 * optional icon, placed into a container. It then hands the same list to the chart view along with
 * a Celsius-or-Fahrenheit flag. Any Throwable during binding is caught and ignored, so rows added
 * before a failure remain on screen.
 */
package com.brinedor.locker.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.R;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.theme.ThemeFiles;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DaysWeatherView
        extends FrameLayout {

    private WeatherHoursChartView chartView;
    private LinearLayout linesContainer;
    /**
     * Prints only the hour followed by a literal ":00", so 14:37 shows "14:00".
     */
    private SimpleDateFormat hourFormat;

    public DaysWeatherView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.hourFormat = new SimpleDateFormat("HH:00");
        initViews();
    }

    public DaysWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.hourFormat = new SimpleDateFormat("HH:00");
        initViews();
    }

    public DaysWeatherView(Context context) {
        super(context);
        this.hourFormat = new SimpleDateFormat("HH:00");
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater =
                (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_hour_weather, this, true);

        linesContainer = ((LinearLayout) findViewById(R.id.lin_weather_line));
        chartView = ((WeatherHoursChartView) findViewById(R.id.fragment_days_ChartView));
    }

    /**
     * A null or empty list returns early and keeps the previous rows and chart. Otherwise every
     * row is rebuilt on each call.
     */
    public void bindHours(List<WeatherModel> hoursData) {
        try { 
        if (hoursData == null || hoursData.size() == 0) {
            return;
        }

            // One LayoutParams object serves every row: -1 is MATCH_PARENT width, -2 is
            // WRAP_CONTENT height, weight 1, and gravity 17 is Gravity.CENTER.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(-1, -2);
            param.weight = 1.0f;
            param.gravity = 17;
            // A single Date is reused, with its time reset for each entry.
            Date dateItem = new Date();
            this.linesContainer.removeAllViews();
            for (int i = 0; i < hoursData.size(); i++) {
                HourWeatherLineView view = new HourWeatherLineView(getContext());
                dateItem.setTime(hoursData.get(i).weatherTimelong);
                view.getHourLabel().setText(this.hourFormat.format(dateItem));
                if ((hoursData.get(i).icon != null) && (!hoursData.get(i).icon.equals(""))) {
                    String str = "assets://weather/" + hoursData.get(i).icon + ".png";
                    Bitmap bmp = ThemeFiles.loadThemeBitmap(getContext(), null, str);
                    view.getWeatherIcon().setImageBitmap(bmp);
                }
                this.linesContainer.addView(view, param);
            }

            // Read on every bind, unlike CurrentWeatherView, which reads it once. The three-way
            // preference collapses into the chart's flag: 0 means Celsius and 1 means Fahrenheit,
            // and any unknown unit code ends up as Fahrenheit.
            int tempUnit = SharedPreferencesUtil.getInt2(AppConstants.currentWeatherTemperatureUnit, 0);
            boolean useCelsius = false;
            if (tempUnit == 0)
                useCelsius = TCommUtil.WTIsSimpleChinese();
            else if (tempUnit == 1)
                useCelsius = true;
            else if (tempUnit == 2) {
                useCelsius = false;
            }
            this.chartView.setTempUnit(useCelsius ? 0 : 1);
            this.chartView.setData(hoursData);

        } catch (Throwable throwable) {

        }
    }
}
