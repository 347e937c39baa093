/*
 * Adapts a v2 WeatherDataSet to the WeatherHoursModel API by keeping the data set's hourly entries
 * and the location's time zone. getHourWeatherList wraps each hourly entry in a
 * WeatherHourlyModelProxy that shares that one time zone, so callers read hourly data through
 * WeatherModel getters. The class can be written to and rebuilt from a Parcel, and both sides must
 * keep the same field order.
 */
package com.brinedor.weather.apiv2.proxy;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinedor.weather.api.model.TimeZoneModel;
import com.brinedor.weather.api.model.WeatherHoursModel;
import com.brinedor.weather.api.model.WeatherModel;
import com.brinedor.weather.apiv2.WeatherIconResolver;
import com.brinedor.weather.apiv2.WeatherUtils;
import com.brinedor.weather.apiv2.model.HourlyWeatherModel;
import com.brinedor.weather.apiv2.model.LocalModel;
import com.brinedor.weather.apiv2.model.WeatherDataSet;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class WeatherHoursModelProxy extends WeatherHoursModel {

    /**
     * Null when the data set is null or has no hourly list, and getHourWeatherList then returns
     * null rather than an empty list.
     */
    private List<HourlyWeatherModel> hourlyWeatherModels;

    public static WeatherHoursModel getInstance(WeatherDataSet weatherDataSet) {
        return new WeatherHoursModelProxy(weatherDataSet);
    }

    /**
     * A null data set leaves both the hourly list and the inherited time zone model unset, while a
     * data set without a location leaves only the time zone unset.
     */
    public WeatherHoursModelProxy(WeatherDataSet weatherDataSet) {
        if (weatherDataSet != null) {
            hourlyWeatherModels = weatherDataSet.getHourlyWeatherList();

            LocalModel localModel = weatherDataSet.getLocal();
            if (localModel != null) {
                this.timeZoneModel = localModel.getTimeZoneModel();
            }
        }
    }

    @Override
    public List<WeatherModel> getHourWeatherList() {
        // A fresh list of fresh wrappers is built on every call, so changes to the returned list
        // do not reach the stored entries, and an empty source list yields an empty result.
        List<WeatherModel> weatherModels;
        if (hourlyWeatherModels == null) {
            weatherModels = null;
        }
        else {
            weatherModels = new ArrayList<>();
            for (HourlyWeatherModel hourlyWeatherModel : hourlyWeatherModels) {
                weatherModels.add(new WeatherHourlyModelProxy(hourlyWeatherModel, timeZoneModel));
            }
        }
        return weatherModels;
    }

    @Override
    public int getVersion() {
        return 2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor: superclass fields, then the hourly list,
        // then the time zone.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.hourlyWeatherModels);
        dest.writeParcelable(this.timeZoneModel, flags);
    }

    protected WeatherHoursModelProxy(Parcel in) {
        super(in);
        this.hourlyWeatherModels = in.createTypedArrayList(HourlyWeatherModel.CREATOR);
        this.timeZoneModel = in.readParcelable(TimeZoneModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<WeatherHoursModelProxy> CREATOR = new Parcelable.Creator<WeatherHoursModelProxy>() {
        @Override
        public WeatherHoursModelProxy createFromParcel(Parcel source) {
            return new WeatherHoursModelProxy(source);
        }

        @Override
        public WeatherHoursModelProxy[] newArray(int size) {
            return new WeatherHoursModelProxy[size];
        }
    };


    /**
     * Presents a single v2 hourly forecast entry as a WeatherModel.
     */
    public static class WeatherHourlyModelProxy extends WeatherModel {

        private HourlyWeatherModel hourlyWeatherModel;
        private TimeZoneModel timeZoneModel;

        /**
         * Either argument may be null, and each getter then falls back to an empty string, 0.0f or
         * 0L instead of throwing.
         */
        public WeatherHourlyModelProxy(HourlyWeatherModel hourlyWeatherModel, TimeZoneModel timeZoneModel) {
            this.hourlyWeatherModel = hourlyWeatherModel;
            this.timeZoneModel = timeZoneModel;
        }

        @Override
        public TimeZoneModel getTimeZoneModel() {
            return timeZoneModel;
        }

        @Override
        public String getWeatherDesc() {
            return hourlyWeatherModel != null ? hourlyWeatherModel.getDesc() : "";
        }

        @Override
        public float getCurrentTemp() {
            return hourlyWeatherModel != null ? hourlyWeatherModel.getTemperature() : 0.0f;
        }

        @Override
        public float getRealFeelTemp() {
            return hourlyWeatherModel != null ? hourlyWeatherModel.getRealTemp() : 0.0f;
        }

        @Override
        public long getDt() {
            TimeZone timeZone = null;
            if (timeZoneModel != null) {
                timeZone = timeZoneModel.getTimeZone();
            }
            // The pattern has an hour and an AM/PM marker but no minutes, so each entry's time
            // string is read at whole-hour precision; the time zone passed is null when no time
            // zone model was given.
            return hourlyWeatherModel != null ? WeatherUtils.parseDateTime("MM/dd/yyyy hh a", hourlyWeatherModel.getTime(), timeZone) : 0l;
        }

        @Override
        public String getWeatherIcon() {
            // The second argument is fixed at true, whereas WeatherModelProxy passes the current
            // condition's daylight flag in the same position.
            return hourlyWeatherModel != null ? WeatherIconResolver.getInstance().getWeatherIcon(hourlyWeatherModel.getWeatherIcon(), true) : "";
        }

    }
}
