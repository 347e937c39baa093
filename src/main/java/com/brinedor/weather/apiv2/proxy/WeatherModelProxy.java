/*
 * Adapts a v2 WeatherDataSet to the WeatherModel API for the current conditions. The constructor
 * copies the current condition, location, time zone, source type, and the day's sunrise, sunset
 * and temperature range, and each getter then derives its value on demand. Those derived values
 * include parsing time strings into longs, cleaning numeric strings, and resolving icons, widget
 * art and effects from the condition's icon code plus its daylight flag. Missing parts yield
 * defaults such as empty strings, zero or null rather than exceptions. The object round-trips
 * through a Parcel in a fixed field order.
 */
package com.brinedor.weather.apiv2.proxy;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.brinedor.weather.api.WeatherBallRes;
import com.brinedor.weather.api.model.TimeZoneModel;
import com.brinedor.weather.api.model.WeatherEffectModel;
import com.brinedor.weather.api.model.WeatherModel;
import com.brinedor.weather.apiv2.WeatherIconResolver;
import com.brinedor.weather.apiv2.WeatherUtils;
import com.brinedor.weather.apiv2.model.CurrentConditionModel;
import com.brinedor.weather.apiv2.model.LocalModel;
import com.brinedor.weather.apiv2.model.WeatherDataSet;
import com.brinedor.weather.base.format.Analytics;
import com.brinedor.weather.base.format.WindFormat;

import java.util.TimeZone;

public class WeatherModelProxy extends WeatherModel {

    private CurrentConditionModel currentConditionModel;
    private LocalModel localModel;
    /**
     * Sunrise and sunset are kept as raw strings and parsed again on every call to their getters.
     */
    private String sunrise;
    private String sunset;
    /**
     * The min and max temperatures stay at 0 when the data set has no forecast model.
     */
    private float maxTemp;
    private float minTemp;

    public static WeatherModelProxy getInstance(WeatherDataSet weatherDataSet) {
        return new WeatherModelProxy(weatherDataSet);
    }

    /**
     * A null data set leaves every field unset, so each getter returns its fallback value.
     */
    public WeatherModelProxy(WeatherDataSet weatherDataSet) {
        if (weatherDataSet != null) {
            currentConditionModel = weatherDataSet.getCurrentConditions();
            localModel = weatherDataSet.getLocal();
            if (weatherDataSet.getForecastModel() != null) {
                sunrise = weatherDataSet.getForecastModel().getCurrentDaySunrise();
                sunset = weatherDataSet.getForecastModel().getCurrentDaySunset();
                maxTemp = weatherDataSet.getForecastModel().getCurrentMaxTemp();
                minTemp = weatherDataSet.getForecastModel().getCurrentMinTemp();
            }
            if (localModel != null) {
                this.timeZoneModel = localModel.getTimeZoneModel();
            }
            // The source type is copied whenever the data set is present, even if its other parts
            // are missing.
            this.setSourceType(weatherDataSet.getSourceType());
        }
    }

    @Override
    public WeatherBallRes getWeatherBallRes() {
        // Returns null, not a default resource, when there is no current condition.
        return currentConditionModel != null ? WeatherIconResolver.getInstance().getWeatherType(currentConditionModel.getWeatherIcon(), currentConditionModel.isDaylight()) : null;
    }

    @Override
    public long getSunrise() {
        TimeZone timeZone = null;
        if (timeZoneModel != null) {
            timeZone = timeZoneModel.getTimeZone();
        }
        // Unlike the hourly pattern, this one includes minutes; a missing sunrise returns 0 rather
        // than being parsed.
        return sunrise != null ? WeatherUtils.parseDateTime("MM/dd/yyyy hh:mm a", sunrise, timeZone) : 0l;
    }

    @Override
    public float getTempMin() {
        return minTemp;
    }

    @Override
    public float getTempMax() {
        return maxTemp;
    }

    @Override
    public long getSunset() {
        TimeZone timeZone = null;
        if (timeZoneModel != null) {
            timeZone = timeZoneModel.getTimeZone();
        }
        return sunset != null ? WeatherUtils.parseDateTime("MM/dd/yyyy hh:mm a", sunset, timeZone) : 0l;
    }

    @Override
    public TimeZoneModel getTimeZoneModel() {
        // This reads the location directly instead of the time zone field that the sunrise and
        // sunset getters use, and it falls back to the default time zone when there is no
        // location.
        return localModel != null ? localModel.getTimeZoneModel() : TimeZoneModel.getDefaultTimeZone();
    }

    @Override
    public float getCurrentTemp() {
        return currentConditionModel != null ? currentConditionModel.getTemperature() : 0.0f;
    }

    @Override
    public float getRealFeelTemp() {
        return currentConditionModel != null ? currentConditionModel.getRealfeelTemp() : 0.0f;
    }

    @Override
    public int getHumidity() {
        if (currentConditionModel != null) {
            String humidity = currentConditionModel.getHumidity();
            if (!TextUtils.isEmpty(humidity)) {
                try {
                    // The percent sign is removed before parsing, so "65%" becomes 65; text that
                    // still fails to parse, such as " 65", throws and falls through to 0.
                    return Integer.valueOf(humidity.replace("%", ""));
                } catch (Exception exception) {
                    // Parse failures are reported with the raw humidity text, and the method then
                    // returns 0.
                    Analytics.logEventWithParam("api2错误", "humidity", humidity);
                }
            }
        }
        return 0;
    }

    @Override
    public int getVersion() {
        return 2;
    }

    @Override
    public float getPressure() {
        // The stored pressure value is multiplied by ten, so 101.3 becomes 1013.
        return currentConditionModel != null ? currentConditionModel.getPressureValue() * 10 : 0.0f;
    }

    @Override
    public float getUvIndexValue() {
        return currentConditionModel != null ? currentConditionModel.getUvindexValue() : 0.0f;
    }

    @Override
    public String getUvIndexDesc() {
        return currentConditionModel != null ? currentConditionModel.getUvindexDesc() : "";
    }

    @Override
    public String getWindDegrees() {
        if (currentConditionModel == null) {
            return "";
        }
        String windDirection = currentConditionModel.getWindDirection();
        String windDegrees;
        try {
            // A numeric direction such as "225" is mapped to a name by WindFormat; a non-numeric
            // or null value throws inside parseFloat and is caught.
            windDegrees = WindFormat.getWindDirectionName(Float.parseFloat(windDirection));
        } catch (Exception e) {
            // This fallback receives the raw direction string unchanged, including a null.
            windDegrees = WeatherUtils.formatWindDirection(windDirection);
        }
        return windDegrees;
    }

    @Override
    public float getWindSpeed() {
        return currentConditionModel != null ? WeatherUtils.parseWindSpeed(currentConditionModel.getWindSpeed()) : 0.0f;
    }

    @Override
    public String getWeatherDesc() {
        return currentConditionModel != null ? WeatherUtils.localizeWeatherDesc(currentConditionModel.getWeatherDesc()) : "";
    }

    @Override
    public String getCity() {
        // A non-empty inherited cityName takes precedence over the location's city.
        return !TextUtils.isEmpty(cityName) ? cityName : (localModel != null ? localModel.getCity() : "");
    }

    @Override
    public String getCountry() {
        return localModel != null ? localModel.getCountry() : "";
    }

    @Override
    public String getWeatherIcon() {
        // This getter and the widget, background and effect getters below all resolve from the
        // same two inputs: the condition's icon code and its daylight flag.
        return currentConditionModel != null ? WeatherIconResolver.getInstance().getWeatherIcon(currentConditionModel.getWeatherIcon(), currentConditionModel.isDaylight()) : "";
    }

    @Override
    public String getWeatherNewIconWidget() {
        return currentConditionModel != null ? WeatherIconResolver.getInstance().getWidgetIcon(currentConditionModel.getWeatherIcon(), currentConditionModel.isDaylight()) : "";
    }

    @Override
    public String getWeatherNewIconWidgetCenter() {
        return currentConditionModel != null ? WeatherIconResolver.getInstance().getWidgetNewIcon(currentConditionModel.getWeatherIcon(), currentConditionModel.isDaylight()) : "";
    }

    @Override
    public String getWeatherWidgetBg() {
        return currentConditionModel != null ? WeatherIconResolver.getInstance().getWidgetBackground(currentConditionModel.getWeatherIcon(), currentConditionModel.isDaylight()) : "";
    }

    @Override
    public String getWeatherWidgetBgSmall() {
        return currentConditionModel != null ? WeatherIconResolver.getInstance().getWidgetSmallBackground(currentConditionModel.getWeatherIcon(), currentConditionModel.isDaylight()) : "";
    }

    @Override
    public WeatherEffectModel getWeatherEffect() {
        return currentConditionModel != null ? WeatherIconResolver.getInstance().getWeatherEffect(currentConditionModel.getWeatherIcon(), currentConditionModel.isDaylight()) : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Write order must match the Parcel constructor: superclass fields, condition, location,
        // time zone, then sunrise, sunset and the max and min temperatures.
        dest.writeParcelable(this.currentConditionModel, flags);
        dest.writeParcelable(this.localModel, flags);
        dest.writeParcelable(this.timeZoneModel, flags);
        dest.writeString(this.sunrise);
        dest.writeString(this.sunset);
        dest.writeFloat(this.maxTemp);
        dest.writeFloat(this.minTemp);
    }

    /**
     * Fields are read back in exactly the order writeToParcel wrote them, with each Parcelable
     * loaded through its own class's loader.
     */
    protected WeatherModelProxy(Parcel in) {
        super(in);
        this.currentConditionModel = in.readParcelable(CurrentConditionModel.class.getClassLoader());
        this.localModel = in.readParcelable(LocalModel.class.getClassLoader());
        this.timeZoneModel = in.readParcelable(TimeZoneModel.class.getClassLoader());
        this.sunrise = in.readString();
        this.sunset = in.readString();
        this.maxTemp = in.readFloat();
        this.minTemp = in.readFloat();
    }

    public static final Parcelable.Creator<WeatherModelProxy> CREATOR = new Parcelable.Creator<WeatherModelProxy>() {
        @Override
        public WeatherModelProxy createFromParcel(Parcel source) {
            return new WeatherModelProxy(source);
        }

        @Override
        public WeatherModelProxy[] newArray(int size) {
            return new WeatherModelProxy[size];
        }
    };
}
