/*
 * Holds a daily forecast response, made up of a city, a count, and a list of WeatherDailyInfo days
 * filled from JSON, and can be parceled. The container keeps a time zone model and copies it into
 * every day each time getWeathers is called. For that reason, days should be read through that
 * method and not taken from elsewhere. Both the container and each day report capability version 1
 * with real-feel, time zone and night data all false. The night and real-feel getters therefore
 * fall back to the plain daytime values. The time zone model is not parceled, so a copy restored
 * from a Parcel needs setTimeZoneModel again.
 */
package com.brinedor.weather.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinedor.weather.api.cache.AbstractCacheEntry;
import com.brinedor.weather.apiv2.WeatherCapabilities;
import com.brinedor.weather.base.format.WindFormat;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Weather Daily Model
 */
@SuppressWarnings("unused")
public class WeatherDailyModel extends AbstractCacheEntry implements Parcelable, WeatherCapabilities {


    private String cod;
    private double message;

    private CityBean city;
    private int cnt;
    private List<WeatherDailyInfo> list;

    /**
     * Not written to the Parcel, so it stays null after a round trip until set again.
     */
    protected TimeZoneModel timeZoneModel;

    public TimeZoneModel getTimeZoneModel() {
        return timeZoneModel;
    }

    public void setTimeZoneModel(TimeZoneModel timeZoneModel) {
        this.timeZoneModel = timeZoneModel;
    }

    public String getCod() {
        return cod;
    }

    public double getMessage() {
        return message;
    }

    public CityBean getCity() {
        return city;
    }

    /**
     * Returns an empty string rather than null when no city was received.
     */
    public String getCountry() {
        return city != null ? city.getCountry() : "";
    }

    public int getCnt() {
        return cnt;
    }


    /**
     * A missing city yields 0 for both coordinates, the same as a real point at 0,0.
     */
    public float getLat() {
        return city != null ? city.getLat() : 0;
    }

    public float getLon() {
        return city != null ? city.getLon() : 0;
    }

    /**
     * These flags tell consumers that this model has no real-feel temperatures, no per-entry time
     * zone and no separate night values.
     */
    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public boolean canRealFeeling() {
        return false;
    }

    @Override
    public boolean hasTimeZone() {
        return false;
    }

    @Override
    public boolean hasNightData() {
        return false;
    }

    /**
     * Overwrites each day's time zone with the container's on every call, replacing any zone set
     * on a single day. If none was set, each day gets null. The live list is returned, not a copy.
     */
    public List<WeatherDailyInfo> getWeathers() {
        if (list != null) {
            for (WeatherDailyInfo info : list) {
                info.setTimeZoneModel(timeZoneModel);
            }
        }
        return list;
    }

    /**
     * One forecast day. Timestamps arrive in seconds and are exposed in milliseconds, temperatures
     * come from a nested TempBean, and the condition comes from the first WeatherBean in the list.
     * Values this source lacks, such as night data, gusts and amounts, are filled with day values,
     * empty strings or 0.
     */
    public static class WeatherDailyInfo implements Parcelable, WeatherCapabilities {


        /**
         * Stored in seconds; getDt, getSunrise and getSunset multiply by 1000 to return
         * milliseconds.
         */
        private long dt;
        /**
         * JSON key "temp" is a nested object of per-period temperatures.
         */
        @SerializedName("temp")
        private TempBean tempBean;
        private float pressure;
        private int humidity;
        @SerializedName("weather")
        private List<WeatherBean> weather;
        private float speed;
        /**
         * JSON key "deg" is the wind bearing in degrees, turned into a name by getWindDegrees.
         */
        @SerializedName("deg")
        private float degrees;
        private int clouds;
        // 降水量
        private float rain;

        private float uv;
        private int force;
        private long sunrise;
        private long sunset;

        private TimeZoneModel timeZoneModel;

        @Override
        public int getVersion() {
            return 1;
        }

        @Override
        public boolean canRealFeeling() {
            return false;
        }

        @Override
        public boolean hasTimeZone() {
            return false;
        }

        @Override
        public boolean hasNightData() {
            return false;
        }

        public TimeZoneModel getTimeZoneModel() {
            return timeZoneModel;
        }

        public void setTimeZoneModel(TimeZoneModel timeZoneModel) {
            this.timeZoneModel = timeZoneModel;
        }

        public long getDt() {
            // Seconds to milliseconds, e.g. 90 becomes 90,000; the field is a long, so the product
            // does not overflow int range.
            return dt * 1000;
        }


        public float getPressure() {
            return pressure;
        }


        public float getUv() {
            return uv;
        }


        public float getWindSpeed() {
            return speed;
        }

        /**
         * Returns the daytime speed because this source has no night values.
         */
        public float getWindSpeedNight() {
            return speed;
        }


        public float getRain() {
            return rain;
        }


        public String getWindDegrees() {
            // WindFormat converts the numeric bearing into a direction name; the night variant
            // below returns an empty string instead.
            return WindFormat.getWindDirectionName(degrees);
        }

        public String getWindDegreesNight() {
            return "";
        }

        /**
         * Gusts are not provided by this source, so both gust getters return 0.
         */
        public float getWindGust() {
            return 0;
        }

        public float getWindGustNight() {
            return 0;
        }

        public long getSunrise() {
            return sunrise * 1000;
        }

        public long getSunset() {
            return sunset * 1000;
        }

        public int getForce() {
            return force;
        }


        public int getClouds() {
            return clouds;
        }


        public int getHumidity() {
            return humidity;
        }

        public float getTempMax() {
            // Returns 0 when the temp object is missing, which is indistinguishable from a real
            // reading of 0 degrees.
            return tempBean != null ? tempBean.getMax() : 0;
        }

        public float getTempMin() {
            return tempBean != null ? tempBean.getMin() : 0;
        }

        public float getTempDay() {
            return tempBean != null ? tempBean.getDay() : 0;
        }


        public float getTempEve() {
            return tempBean != null ? tempBean.getEve() : 0;
        }


        public float getTempMorn() {
            return tempBean != null ? tempBean.getMorn() : 0;
        }

        public float getTempNigh() {
            return tempBean != null ? tempBean.getNight() : 0;
        }

        public float getRealFeelTempMax() {
            // Since canRealFeeling is false, the real-feel getters return the plain max and min,
            // and the night versions reuse them too.
            return getTempMax();
        }

        public float getRealFeelTempMin() {
            return getTempMin();
        }

        public float getRealFeelTempMaxFah() {
            // Applies celsiusToFahrenheit to the plain temperature, on the assumption that
            // temperatures are held in Celsius.
            return celsiusToFahrenheit(getRealFeelTempMax());
        }

        public float getRealFeelTempMinFah() {
            return celsiusToFahrenheit(getRealFeelTempMin());
        }

        public float getRealFeelTempMaxNight() {
            return getTempMax();
        }

        public float getRealFeelTempMinNight() {
            return getTempMin();
        }

        public float getRealFeelTempMaxNightFah() {
            return celsiusToFahrenheit(getRealFeelTempMaxNight());
        }

        public float getRealFeelTempMinNightFah() {
            return celsiusToFahrenheit(getRealFeelTempMinNight());
        }

        public float getTempMaxFah() {
            return celsiusToFahrenheit(getTempMax());
        }

        public float getTempMinFah() {
            return celsiusToFahrenheit(getTempMin());
        }

        public float getTempDayFah() {
            return celsiusToFahrenheit(getTempDay());
        }

        public float getTempEveFah() {
            return celsiusToFahrenheit(getTempEve());
        }

        public float getTempMornFah() {
            return celsiusToFahrenheit(getTempMorn());
        }

        public float getTempNighFah() {
            return celsiusToFahrenheit(getTempNigh());
        }

        public float getMaxUvIndex() {
            // UV maximum and precipitation amounts are not supplied here, so these return 0.
            return 0;
        }

        public float getRainAmount() {
            return 0;
        }

        public float getSnowAmount() {
            return 0;
        }

        public float getIceAmount() {
            return 0;
        }

        public static float celsiusToFahrenheit(float t) {
            // The product 9 * t is float, so no integer truncation occurs: 20 gives 180 / 5 + 32 =
            // 68, and -40 gives -72 + 32 = -40.
            return (9 * t / 5) + 32;
        }

        public String getWeatherDesc() {
            // Only the first condition in the list is used. The result is null when the list is
            // null or empty.
            return weather != null && !weather.isEmpty() ? weather.get(0).getDescription() : null;
        }

        public String getWeatherDescNight() {
            // Night description and icon reuse the daytime values because there is no night data.
            return getWeatherDesc();
        }

        public String getWeatherIconNight() {
            return getWeatherIcon();
        }


        public String getWeatherIcon() {
            // Uses the bean's getWeatherNewIcon, so this and getWeatherNewIcon below return the
            // same URL.
            return weather != null && !weather.isEmpty() ? weather.get(0).getWeatherNewIcon() : null;
        }

        public String getWeatherNewIcon() {
            return weather != null && !weather.isEmpty() ? weather.get(0).getWeatherNewIcon() : null;
        }

        public String getWeatherNewIconWidget() {
            return weather != null && !weather.isEmpty() ? weather.get(0).getWeatherNewIconWidget() : null;
        }

        public String getWeatherNewIconWidgetCenter() {
            return weather != null && !weather.isEmpty() ? weather.get(0).getWeatherNewIconWidgetCenter() : null;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order must match the Parcel constructor field by field. timeZoneModel is not
            // written.
            dest.writeLong(this.dt);
            dest.writeParcelable(this.tempBean, flags);
            dest.writeFloat(this.pressure);
            dest.writeInt(this.humidity);
            dest.writeTypedList(this.weather);
            dest.writeFloat(this.speed);
            dest.writeFloat(this.degrees);
            dest.writeInt(this.clouds);
            dest.writeFloat(this.rain);
            dest.writeFloat(this.uv);
            dest.writeInt(this.force);
            dest.writeLong(this.sunrise);
            dest.writeLong(this.sunset);
        }

        public WeatherDailyInfo() {
        }

        protected WeatherDailyInfo(Parcel in) {
            this.dt = in.readLong();
            // The TempBean class loader is passed so the nested Parcelable can be instantiated.
            this.tempBean = in.readParcelable(TempBean.class.getClassLoader());
            this.pressure = in.readFloat();
            this.humidity = in.readInt();
            // Yields null if a null weather list was written, which the icon and description
            // getters handle.
            this.weather = in.createTypedArrayList(WeatherBean.CREATOR);
            this.speed = in.readFloat();
            this.degrees = in.readFloat();
            this.clouds = in.readInt();
            this.rain = in.readFloat();
            this.uv = in.readFloat();
            this.force = in.readInt();
            this.sunrise = in.readLong();
            this.sunset = in.readLong();
        }

        public static final Parcelable.Creator<WeatherDailyInfo> CREATOR = new Parcelable.Creator<WeatherDailyInfo>() {
            @Override
            public WeatherDailyInfo createFromParcel(Parcel source) {
                return new WeatherDailyInfo(source);
            }

            @Override
            public WeatherDailyInfo[] newArray(int size) {
                return new WeatherDailyInfo[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // cod, message, city, cnt and list are written in this order and read back in the same
        // order.
        dest.writeString(this.cod);
        dest.writeDouble(this.message);
        dest.writeParcelable(this.city, flags);
        dest.writeInt(this.cnt);
        dest.writeTypedList(this.list);
    }

    public WeatherDailyModel() {
    }

    protected WeatherDailyModel(Parcel in) {
        this.cod = in.readString();
        this.message = in.readDouble();
        // The CityBean class loader is passed so the nested Parcelable can be rebuilt.
        this.city = in.readParcelable(CityBean.class.getClassLoader());
        this.cnt = in.readInt();
        this.list = in.createTypedArrayList(WeatherDailyInfo.CREATOR);
    }

    public static final Creator<WeatherDailyModel> CREATOR = new Creator<WeatherDailyModel>() {
        @Override
        public WeatherDailyModel createFromParcel(Parcel source) {
            return new WeatherDailyModel(source);
        }

        @Override
        public WeatherDailyModel[] newArray(int size) {
            return new WeatherDailyModel[size];
        }
    };
}
