/*
 * Adapts a v2 WeatherDataSet to the app's WeatherDailyModel. The constructor copies the day list,
 * the place and its time zone out of the data set. getWeathers then wraps each DayForecastModel in
 * a WeatherDailyInfoProxy, which answers the shared getters from the day and night halves. The
 * time zone built by LocalModel is passed to every day, so dates, sunrise and sunset are parsed in
 * the place's zone. Null parts are tolerated at every level and fall back to null, empty strings
 * or 0. The proxy is Parcelable and carries the raw day models, so the wrappers can be rebuilt
 * after unmarshalling.
 */
package com.brinedor.weather.apiv2.proxy;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinedor.weather.api.model.TimeZoneModel;
import com.brinedor.weather.api.model.WeatherDailyModel;
import com.brinedor.weather.apiv2.WeatherIconResolver;
import com.brinedor.weather.apiv2.WeatherUtils;
import com.brinedor.weather.apiv2.model.DayForecastModel;
import com.brinedor.weather.apiv2.model.HalfDayModel;
import com.brinedor.weather.apiv2.model.LocalModel;
import com.brinedor.weather.apiv2.model.WeatherDataSet;
import com.brinedor.weather.base.format.WindFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Adapts the forecast days of a v2 WeatherDataSet to the WeatherDailyModel interface; getVersion
 * reports 2.
 */
public class WeatherDaiyModelProxy extends WeatherDailyModel {

    /**
     * The same list object the ForecastModel holds; no copy is made.
     */
    private List<DayForecastModel> days;
    private LocalModel localModel;

    public static WeatherDailyModel getInstance(WeatherDataSet weatherDataSet) {
        return new WeatherDaiyModelProxy(weatherDataSet);
    }

    /**
     * A null data set leaves the day list, place and time zone null.
     */
    public WeatherDaiyModelProxy(WeatherDataSet weatherDataSet) {
        if (weatherDataSet != null) {
            if (weatherDataSet.getForecastModel() != null) {
                days = weatherDataSet.getForecastModel().getDays();
            }
            // timeZoneModel is an inherited field assigned directly, and it stays null when the
            // place block is missing.
            localModel = weatherDataSet.getLocal();
            if (localModel != null) {
                this.timeZoneModel = localModel.getTimeZoneModel();
            }
            // Carries over only the data set's isFromNetwork flag.
            setSourceTypeOf(weatherDataSet);
        }
    }

    private void setSourceTypeOf(WeatherDataSet weatherDataSet) {
        setFromNetwork(weatherDataSet.isFromNetwork());
    }

    /**
     * Rebuilt on each call; a missing list gives null.
     */
    @Override
    public List<WeatherDailyInfo> getWeathers() {
        // Returns null when the data set had no forecast element or no day list, so callers must
        // check before iterating.
        if (days == null) {
            return null;
        }
        List<WeatherDailyInfo> infos = new ArrayList<>();
        for (DayForecastModel day : days) {
            // Every wrapper gets the same time zone, so each day's timestamps are parsed in the
            // place's zone.
            infos.add(new WeatherDailyInfoProxy(day, timeZoneModel));
        }
        return infos;
    }

    @Override
    public String getCountry() {
        // Returns an empty string, not null, when the place is missing; the coordinates fall back
        // to 0.
        return localModel != null ? localModel.getCountry() : "";
    }

    @Override
    public float getLat() {
        return localModel != null ? localModel.getLat() : 0;
    }

    @Override
    public float getLon() {
        return localModel != null ? localModel.getLon() : 0;
    }

    @Override
    public int getVersion() {
        return 2;
    }

    @Override
    public boolean canRealFeeling() {
        return true;
    }

    @Override
    public boolean hasTimeZone() {
        return true;
    }

    @Override
    public boolean hasNightData() {
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Write order must match the Parcel constructor: superclass fields, days, place, time zone.
        dest.writeTypedList(this.days);
        dest.writeParcelable(this.localModel, flags);
        dest.writeParcelable(this.timeZoneModel, flags);
    }

    protected WeatherDaiyModelProxy(Parcel in) {
        super(in);
        // createTypedArrayList reads back what writeTypedList wrote, using
        // DayForecastModel.CREATOR for each entry.
        this.days = in.createTypedArrayList(DayForecastModel.CREATOR);
        this.localModel = in.readParcelable(LocalModel.class.getClassLoader());
        // Restored directly into the inherited field, so the unparcelled proxy keeps its zone
        // without asking LocalModel again.
        this.timeZoneModel = in.readParcelable(TimeZoneModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<WeatherDaiyModelProxy> CREATOR = new Parcelable.Creator<WeatherDaiyModelProxy>() {
        @Override
        public WeatherDaiyModelProxy createFromParcel(Parcel source) {
            return new WeatherDaiyModelProxy(source);
        }

        @Override
        public WeatherDaiyModelProxy[] newArray(int size) {
            return new WeatherDaiyModelProxy[size];
        }
    };

    /**
     * Presents one v2 forecast day as a WeatherDailyInfo, with day and night values.
     */
    public static class WeatherDailyInfoProxy extends WeatherDailyInfo {

        /**
         * The day and its two halves are captured once at construction, and the getters read only
         * these fields.
         */
        private final DayForecastModel day;
        private final HalfDayModel daytime;
        private final HalfDayModel nighttime;

        public WeatherDailyInfoProxy(DayForecastModel day, TimeZoneModel timeZoneModel) {
            this.day = day;
            this.daytime = day != null ? day.getDaytime() : null;
            this.nighttime = day != null ? day.getNighttime() : null;
            // Stored through the inherited setter and read back by zone() for every timestamp
            // getter.
            setTimeZoneModel(timeZoneModel);
        }

        /**
         * Returns null when no zone was given; parseDateTime then receives that null.
         */
        private TimeZone zone() {
            return getTimeZoneModel() != null ? getTimeZoneModel().getTimeZone() : null;
        }

        @Override
        public int getVersion() {
            return 2;
        }

        @Override
        public boolean canRealFeeling() {
            return true;
        }

        @Override
        public boolean hasTimeZone() {
            return true;
        }

        @Override
        public boolean hasNightData() {
            return true;
        }

        @Override
        public long getDt() {
            // A missing day gives 0L, while a day with a null date passes null on to
            // parseDateTime.
            return day != null ? WeatherUtils.parseDateTime("MM/dd/yyyy", day.getObsDate(), zone()) : 0L;
        }

        @Override
        public long getSunrise() {
            // The pattern matches the joined text from getSunriseDateTime: "06/15/2016 5:42 AM"
            // fits "MM/dd/yyyy hh:mm a".
            return day != null ? WeatherUtils.parseDateTime("MM/dd/yyyy hh:mm a", day.getSunriseDateTime(), zone()) : 0L;
        }

        @Override
        public long getSunset() {
            return day != null ? WeatherUtils.parseDateTime("MM/dd/yyyy hh:mm a", day.getSunsetDateTime(), zone()) : 0L;
        }

        @Override
        public float getTempMax() {
            return daytime != null ? daytime.getHighTemperature() : 0f;
        }

        @Override
        public float getTempMin() {
            return daytime != null ? daytime.getLowTemperature() : 0f;
        }

        @Override
        public float getTempDay() {
            // The daytime high stands in for the day temperature.
            return getTempMax();
        }

        @Override
        public float getTempNigh() {
            // Uses the night half's low. Without night data it falls back to getTempMin, the
            // daytime low, which is itself 0f when the daytime half is missing too.
            return nighttime != null ? nighttime.getLowTemperature() : getTempMin();
        }

        @Override
        public float getRealFeelTempMax() {
            return daytime != null ? daytime.getRealfeelHigh() : 0f;
        }

        @Override
        public float getRealFeelTempMin() {
            return daytime != null ? daytime.getRealfeelLow() : 0f;
        }

        @Override
        public float getRealFeelTempMaxNight() {
            return nighttime != null ? nighttime.getRealfeelHigh() : 0f;
        }

        @Override
        public float getRealFeelTempMinNight() {
            return nighttime != null ? nighttime.getRealfeelLow() : 0f;
        }

        @Override
        public float getWindSpeed() {
            return daytime != null ? daytime.getWindSpeed() : 0f;
        }

        @Override
        public float getWindSpeedNight() {
            return nighttime != null ? nighttime.getWindSpeed() : 0f;
        }

        @Override
        public String getWindDegrees() {
            return daytime != null ? windName(daytime.getWindDirection()) : "";
        }

        @Override
        public String getWindDegreesNight() {
            return nighttime != null ? windName(nighttime.getWindDirection()) : "";
        }

        /**
         * The direction may be numeric or text. A parsable value such as "270" goes to WindFormat
         * for its name. Text makes parseFloat throw NumberFormatException, and null makes it throw
         * NullPointerException; both are caught and passed to WeatherUtils.formatWindDirection
         * instead.
         */
        private static String windName(String direction) {
            try {
                return WindFormat.getWindDirectionName(Float.parseFloat(direction));
            } catch (Exception e) {
                return WeatherUtils.formatWindDirection(direction);
            }
        }

        @Override
        public float getWindGust() {
            return daytime != null ? daytime.getWindGust() : 0f;
        }

        @Override
        public float getWindGustNight() {
            return nighttime != null ? nighttime.getWindGust() : 0f;
        }

        @Override
        public float getMaxUvIndex() {
            return daytime != null ? daytime.getMaxUv() : 0f;
        }

        @Override
        public float getRainAmount() {
            return daytime != null ? daytime.getRainAmount() : 0f;
        }

        @Override
        public float getSnowAmount() {
            return daytime != null ? daytime.getSnowAmount() : 0f;
        }

        @Override
        public float getIceAmount() {
            return daytime != null ? daytime.getIceAmount() : 0f;
        }

        @Override
        public String getWeatherDesc() {
            // Translated through WeatherUtils.localizeWeatherDesc, giving an empty string when the
            // half is missing.
            return daytime != null ? WeatherUtils.localizeWeatherDesc(daytime.getDesc()) : "";
        }

        @Override
        public String getWeatherDescNight() {
            return nighttime != null ? WeatherUtils.localizeWeatherDesc(nighttime.getDesc()) : "";
        }

        @Override
        public String getWeatherIcon() {
            // The flag passed to the resolver is true for this daytime icon and false for the
            // night icon below.
            return daytime != null ? WeatherIconResolver.getInstance().getWeatherIcon(daytime.getWeatherIcon(), true) : "";
        }

        @Override
        public String getWeatherNewIcon() {
            return getWeatherIcon();
        }

        @Override
        public String getWeatherIconNight() {
            return nighttime != null ? WeatherIconResolver.getInstance().getWeatherIcon(nighttime.getWeatherIcon(), false) : "";
        }

        @Override
        public String getWeatherNewIconWidget() {
            // Widget icons are resolved from the daytime half only.
            return daytime != null ? WeatherIconResolver.getInstance().getWidgetIcon(daytime.getWeatherIcon(), true) : "";
        }

        @Override
        public String getWeatherNewIconWidgetCenter() {
            return daytime != null ? WeatherIconResolver.getInstance().getWidgetNewIcon(daytime.getWeatherIcon(), true) : "";
        }
    }
}
