/*
 * Shows current conditions plus the high and low temperatures for today and tomorrow, taken from a
 * WeatherManager. The constructors inflate the layout and read the temperature-unit preference
 * once, so a later change to that preference only shows in a newly built view. bindWeather fills
 * the current temperature, description, wind as a Beaufort level, humidity and icon. When at least
 * two daily entries exist, it also fills the daily ranges and icons. Temperatures arrive in
 * Celsius and are converted according to the unit setting; icons load from asset paths built from
 * each model's icon name.
 */
package com.brinedor.locker.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.theme.ThemeFiles;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CurrentWeatherView
        extends FrameLayout {

    private TextView mainDescView;
    private TextView tempNowView;
    private ImageView iconView;
    private TextView windView;
    private TextView humidityView;
    /**
     * Unit code from preferences: 0 follows the locale (Celsius only for simplified Chinese,
     * otherwise Fahrenheit), 1 means Celsius and 2 means Fahrenheit.
     */
    private int tempUnit = 0;

    private TextView nowTempView;
    private TextView tomorrowTempView;
    private ImageView nowIconView;
    private ImageView tomorrowIconView;
    private TextView tomorrowDayView;
    /**
     * Formats the date without a year; for example, March 5 becomes "3/05".
     */
    private SimpleDateFormat dateFormat;

    public CurrentWeatherView(Context context) {
        super(context);
        this.dateFormat = new SimpleDateFormat("M/dd");
        initViews();
    }

    public CurrentWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.dateFormat = new SimpleDateFormat("M/dd");
        initViews();
    }

    public CurrentWeatherView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.dateFormat = new SimpleDateFormat("M/dd");
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater =
                (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.view_current_weather, this, true);

        // Read only here, so calling bindWeather again does not pick up a changed preference.
        this.tempUnit = SharedPreferencesUtil.getInt2(AppConstants.currentWeatherTemperatureUnit, 0);
        this.mainDescView = ((TextView) findViewById(R.id.fragment_current_main));
        this.iconView = ((ImageView) findViewById(R.id.fragment_current_icon));
        this.tempNowView = ((TextView) findViewById(R.id.fragment_current_tempNow));
        this.windView = ((TextView) findViewById(R.id.fragment_current_speed));
        this.humidityView = ((TextView) findViewById(R.id.fragment_current_rain));

        this.nowTempView = ((TextView) findViewById(R.id.current_now_temp));
        this.nowIconView = ((ImageView) findViewById(R.id.current_now_icon));
        this.tomorrowTempView = ((TextView) findViewById(R.id.current_tomorrow_temp));
        this.tomorrowIconView = ((ImageView) findViewById(R.id.current_tomorrow_icon));
        this.tomorrowDayView = ((TextView) findViewById(R.id.current_tomorrow_day));
    }

    /**
     * A null manager or null current weather returns before any view is touched, so the previous
     * content stays. With fewer than two daily entries, the old daily values also stay visible.
     */
    public void bindWeather(WeatherManager weatherMgr) {
        if (weatherMgr == null) {
            return;
        }

        WeatherModel curWeatherData = weatherMgr.getCurrentWeather();
        if (curWeatherData == null) {
            return;
        }

        setTemperature(this.tempNowView, curWeatherData);
        this.mainDescView.setText(curWeatherData.weatherDes);
        this.windView.setText(formatWindScale(curWeatherData.wind_kph));
        // The cast truncates the humidity, so 67.8 shows as "67%".
        this.humidityView.setText((int) curWeatherData.relative_humidity + "%");
        showHumidityIcon();
        String str = "assets://weather/" + curWeatherData.icon + ".png";
        Bitmap bmp = ThemeFiles.loadThemeBitmap(getContext(), null, str);
        this.iconView.setImageBitmap(bmp);


        // 天气Title ,temp , icon
        List<WeatherModel> dailyweathers = weatherMgr.getDailyWeather();
        // Entry 0 is shown as today and entry 1 as tomorrow, so the list needs at least two
        // entries.
        if (dailyweathers != null && dailyweathers.size() >= 2) {
            WeatherModel curDayData = dailyweathers.get(0);
            WeatherModel tomorrowData = dailyweathers.get(1);

            Date dateItem = new Date();
            // Date.setTime treats weatherTimelong as epoch milliseconds.
            dateItem.setTime(tomorrowData.weatherTimelong);
            // The label is the day name, a space, then the "M/dd" date.
            String tomorrowText = AppUtils.formatDayName(dateItem) + " " + this.dateFormat.format(dateItem);
            this.tomorrowDayView.setText(tomorrowText);

            String cureString = formatTemperature(curDayData.temp_max, curDayData) + "/" +
                    formatTemperature(curDayData.temp_min, curDayData);
            String tomString = formatTemperature(tomorrowData.temp_max, tomorrowData) + "/"
                    + formatTemperature(tomorrowData.temp_min, tomorrowData);
            this.nowTempView.setText(cureString);
            this.tomorrowTempView.setText(tomString);

            // A daily icon is replaced only when the icon name is non-empty; otherwise the earlier
            // bitmap stays.
            if ((curDayData.icon != null) && (!curDayData.icon.equals(""))) {
                String _str = "assets://weather/" + curDayData.icon + ".png";
                Bitmap _bmp = ThemeFiles.loadThemeBitmap(getContext(), null, _str);
                this.nowIconView.setImageBitmap(_bmp);
            }

            if ((tomorrowData.icon != null) && (!tomorrowData.icon.equals(""))) {
                String _str = "assets://weather/" + tomorrowData.icon + ".png";
                Bitmap _bmp = ThemeFiles.loadThemeBitmap(getContext(), null, _str);
                this.tomorrowIconView.setImageBitmap(_bmp);
            }
        }
    }

    /**
     * Uses the same unit rules as formatTemperature but writes straight into the view. The int
     * cast truncates toward zero, so 23.9 °C shows "23°". For a unit code outside 0..2 the text is
     * left unchanged.
     */
    private void setTemperature(TextView view, WeatherModel weatherData) {
        if (this.tempUnit == 0) {
            if (TCommUtil.WTIsSimpleChinese()) {
                view.setText((int) weatherData.temp_c + "°");
            } else {
                view.setText((int) WeatherModel.celsiusToFahrenheit(weatherData.temp_c) + "°");
            }
        } else if (this.tempUnit == 1) {
            view.setText((int) weatherData.temp_c + "°");
        } else if (this.tempUnit == 2) {
            view.setText((int) WeatherModel.celsiusToFahrenheit(weatherData.temp_c) + "°");
        }
    }

    /**
     * The int cast truncates toward zero, so -2.7 gives "-2°". Any unit code outside 0..2 returns
     * an empty string.
     */
    private String formatTemperature(float temp, WeatherModel model) {
        if (this.tempUnit == 0) {
            if (TCommUtil.WTIsSimpleChinese())
                return (int) temp + "°";
            return (int) WeatherModel.celsiusToFahrenheit(temp) + "°";
        }
        if (this.tempUnit == 1)
            return (int) temp + "°";
        if (this.tempUnit == 2) {
            return (int) WeatherModel.celsiusToFahrenheit(temp) + "°";
        }
        return "";
    }

    /**
     * setCompoundDrawables draws a drawable only at its explicit bounds, so the bounds are first
     * set to the intrinsic size.
     */
    private void showWindIcon() {
        Drawable drawable = getResources().getDrawable(R.drawable.icon_wind2);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        this.windView.setCompoundDrawables(drawable, null, null, null);
    }

    private void showHumidityIcon() {
        Drawable drawable = getResources().getDrawable(R.drawable.icon_shidu);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        this.humidityView.setCompoundDrawables(drawable, null, null, null);
    }

    // maps the wind speed to its Beaufort scale level
    private String formatWindScale(float km) {
        String desStr = "";
        showWindIcon();
        if ((km >= 0F) && (km < 0.3)) {
            desStr = " 0";
        }
        if ((km >= 0.3) && (km < 1.6)) {
            desStr = " 1";
        }
        if ((km >= 1.6) && (km < 3.4)) {
            desStr = " 2";
        }
        if ((km >= 3.4) && (km < 5.5)) {
            desStr = " 3";
        }
        if ((km >= 5.5) && (km < 8.0)) {
            desStr = " 4";
        }
        if ((km >= 8.0) && (km < 10.8)) {
            desStr = " 5";
        }
        if ((km >= 10.8) && (km < 13.9)) {
            desStr = " 6";
        }
        if ((km >= 13.9) && (km < 17.2)) {
            desStr = " 7";
        }
        if ((km >= 17.2) && (km < 20.8)) {
            desStr = " 8";
        }
        if ((km >= 20.8) && (km < 24.5)) {
            desStr = " 9";
        }
        if ((km >= 24.5) && (km < 28.5)) {
            desStr = " 10";
        }
        if ((km >= 28.5) && (km < 32.7)) {
            desStr = " 11";
        }
        if ((km >= 32.7) && (km < 37.0)) {
            desStr = " 12";
        }
        if ((km >= 37.0) && (km < 41.5)) {
            desStr = " 13";
        }
        if ((km >= 41.5) && (km < 46.2)) {
            desStr = " 14";
        }
        if ((km >= 46.2) && (km < 51.0)) {
            desStr = " 15";
        }
        if ((km >= 51.0) && (km < 56.1)) {
            desStr = " 16";
        }
        if ((km >= 56.1) && (km <= 61.2)) {
            desStr = " 17";
        }

        // The unit suffix depends on the locale: simplified Chinese, then traditional Chinese,
        // otherwise English.
        if (TCommUtil.WTIsSimpleChinese()) {
            desStr = desStr + " 级";
        } else if (TCommUtil.WTIsTraditionalChinese()) {
            desStr = desStr + " 級";
        } else {
            desStr = desStr + " Beaufort";
        }
        return desStr;
    }

    /**
     * Values of 55 or less are dry, values strictly between 55 and 65 are suitable, and 65 or more
     * is humid; for example, 65.0 gives "Humid". Calling this also sets the humidity icon.
     */
    private String describeHumidity(float humidity) {
        showHumidityIcon();
        if (humidity <= 55.0D) {
            if (TCommUtil.WTIsSimpleChinese()) {
                return "干燥";
            } else if (TCommUtil.WTIsTraditionalChinese()) {
                return "幹燥";
            } else {
                return "Dry";
            }

        } else if ((humidity > 55.0D) && (humidity < 65.0D)) {
            if (TCommUtil.WTIsSimpleChinese()) {
                return "适宜";
            } else if (TCommUtil.WTIsTraditionalChinese()) {
                return "適宜";
            } else {
                return "Suitable";
            }
        } else {
            if (TCommUtil.WTIsSimpleChinese()) {
                return "潮湿";
            } else if (TCommUtil.WTIsTraditionalChinese()) {
                return "潮濕";
            } else {
                return "Humid";
            }
        }
    }
}
