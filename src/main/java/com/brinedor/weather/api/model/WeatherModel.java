/*
 * Gson fills the fields from the answer's JSON keys, and nested blocks land in the small bean
 * classes below. Each getter checks its block for null and falls back to 0, "" or null. Every
 * condition-dependent value (text, icons, backgrounds, effects) comes from the first entry of the
 * weather list only. Fahrenheit getters convert the results of the Celsius getters, so a subclass
 * overriding those also changes its Fahrenheit values. The whole model, including the inherited
 * createTime, round-trips through a Parcel whose write and read orders mirror each other.
 */
package com.brinedor.weather.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.brinedor.weather.api.WeatherBallRes;
import com.brinedor.weather.api.WeatherSourceType;
import com.brinedor.weather.api.cache.AbstractCacheEntry;
import com.brinedor.weather.apiv2.WeatherCapabilities;
import com.brinedor.weather.base.format.WindFormat;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Current weather of one place (OpenWeatherMap "weather" answer, also one entry of the "forecast"
 * list). Temperatures are Celsius (metric units), times are in seconds in the JSON and returned in
 * milliseconds. Subclasses adapt other sources to the same getters.
 */
@SuppressWarnings("unused")
public class WeatherModel extends AbstractCacheEntry implements Parcelable, WeatherCapabilities, WeatherSourceType {

    private long id;
    private String name;
    /**
     * Status code of the answer as Gson read it; it has no getter and is only carried through the
     * Parcel.
     */
    private int cod;
    private CoordBean coord;
    @SerializedName("weather")
    private List<WeatherBean> weather;
    private MainBean main;
    private WindBean wind;
    private CloudsBean clouds;
    private SysBean sys;
    private long dt;
    /**
     * The entry's time as text, read from "dt_txt"; it has no getter here and travels only through
     * the Parcel.
     */
    @SerializedName("dt_txt")
    private String dtTxt;

    /**
     * Protected so subclasses can fill it; this class touches it only in the getter, the setter
     * and the Parcel code.
     */
    protected TimeZoneModel timeZoneModel;
    protected String cityName;
    /**
     * Stays 0 until setSourceType is called; the value travels through the Parcel.
     */
    private int sourceType;

    public WeatherModel() {
    }

    /**
     * A null or empty list yields null here. The string getters turn that into "", while
     * getWeatherEffect and getWeatherBallRes pass it on as null, so their callers must check
     * before use.
     */
    private WeatherBean firstWeather() {
        return weather != null && !weather.isEmpty() ? weather.get(0) : null;
    }

    public TimeZoneModel getTimeZoneModel() {
        return timeZoneModel;
    }

    public void setTimeZoneModel(TimeZoneModel timeZoneModel) {
        this.timeZoneModel = timeZoneModel;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    @Override
    public int getSourceType() {
        return sourceType;
    }

    @Override
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Fixed at 1 for this class, and the three capability flags below all return false, so callers
     * asking for real-feel, time-zone or night data get none from this model.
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

    public long getId() {
        return id;
    }

    /**
     * A city name set on this model wins over the one in the answer.
     */
    public String getCity() {
        // TextUtils.isEmpty treats both null and "" as unset, so an empty cityName falls back to
        // the answer's name.
        return !TextUtils.isEmpty(cityName) ? cityName : name;
    }

    public String getCountry() {
        // An absent "sys" block gives an empty country rather than null.
        return sys != null ? sys.country : "";
    }

    public float getLat() {
        // Without a "coord" block both coordinates read as 0, which cannot be told apart from a
        // real position at 0 degrees.
        return coord != null ? coord.getLat() : 0;
    }

    public float getLon() {
        return coord != null ? coord.getLon() : 0;
    }

    public long getDt() {
        // The product is computed as a long, so large values stay exact; for example, dt 1500
        // gives 1500000 ms, and an absent dt gives 0.
        return dt * 1000;
    }

    public long getSunrise() {
        // Same scaling as getDt; a missing "sys" block gives 0 for both sunrise and sunset.
        return sys != null ? sys.sunrise * 1000 : 0;
    }

    public long getSunset() {
        return sys != null ? sys.sunset * 1000 : 0;
    }

    public float getCurrentTemp() {
        return main != null ? main.temp : 0;
    }

    public float getCurrentTempFah() {
        return celsiusToFahrenheit(getCurrentTemp());
    }

    /**
     * Without real-feel data the measured temperature is returned.
     */
    public float getRealFeelTemp() {
        // Because of this delegation, getRealFeelTempFah also equals getCurrentTempFah for this
        // class.
        return getCurrentTemp();
    }

    public float getRealFeelTempFah() {
        return celsiusToFahrenheit(getRealFeelTemp());
    }

    public float getTempMin() {
        // A "main" block without temp_min or temp_max leaves that field at 0, the same result as
        // an absent block.
        return main != null ? main.tempMin : 0;
    }

    public float getTempMax() {
        return main != null ? main.tempMax : 0;
    }

    public float getTempMinFah() {
        return celsiusToFahrenheit(getTempMin());
    }

    public float getTempMaxFah() {
        return celsiusToFahrenheit(getTempMax());
    }

    public int getHumidity() {
        return main != null ? main.humidity : 0;
    }

    public float getPressure() {
        return main != null ? main.pressure : 0;
    }

    public int getClouds() {
        // Cloud cover from "clouds.all"; 0 both for a clear sky and for an absent block.
        return clouds != null ? clouds.all : 0;
    }

    /**
     * No UV data in this answer; the UV index is fetched separately.
     */
    public float getUvIndexValue() {
        return 0;
    }

    public String getUvIndexDesc() {
        return "";
    }

    public String getWindDegrees() {
        // Returns the direction name WindFormat gives for the "deg" angle, not the angle itself;
        // an absent "wind" block gives "".
        return wind != null ? WindFormat.getWindDirectionName(wind.deg) : "";
    }

    public float getWindSpeed() {
        return wind != null ? wind.speed : 0;
    }

    public String getWeatherDesc() {
        WeatherBean bean = firstWeather();
        return bean != null ? bean.getDescription() : "";
    }

    public String getWeatherMain() {
        WeatherBean bean = firstWeather();
        return bean != null ? bean.getMain() : "";
    }

    public String getWeatherIcon() {
        WeatherBean bean = firstWeather();
        return bean != null ? bean.getWeatherIcon() : "";
    }

    public String getWeatherNewIcon() {
        WeatherBean bean = firstWeather();
        return bean != null ? bean.getWeatherNewIcon() : "";
    }

    public String getWeatherNewIconWidget() {
        WeatherBean bean = firstWeather();
        return bean != null ? bean.getWeatherNewIconWidget() : "";
    }

    public String getWeatherNewIconWidgetCenter() {
        WeatherBean bean = firstWeather();
        return bean != null ? bean.getWeatherNewIconWidgetCenter() : "";
    }

    public String getWeatherWidgetBg() {
        WeatherBean bean = firstWeather();
        return bean != null ? bean.getWidgetBg() : "";
    }

    public String getWeatherWidgetBgSmall() {
        WeatherBean bean = firstWeather();
        return bean != null ? bean.getWidgetBgSmall() : "";
    }

    public WeatherEffectModel getWeatherEffect() {
        WeatherBean bean = firstWeather();
        return bean != null ? bean.getWeatherEffect() : null;
    }

    public WeatherBallRes getWeatherBallRes() {
        WeatherBean bean = firstWeather();
        return bean != null ? bean.getWeatherBallRes() : null;
    }

    public static float celsiusToFahrenheit(float t) {
        // Example: 25 gives 9 * 25 / 5 + 32 = 77. Float arithmetic keeps fractions, so 36.6 gives
        // about 97.88.
        return (9 * t / 5) + 32;
    }

    /**
     * Holds the "main" block; temp_min and temp_max map to the camel-case fields below.
     */
    static class MainBean implements Parcelable {
        private float temp;
        private float pressure;
        private int humidity;
        @SerializedName("temp_min")
        private float tempMin;
        @SerializedName("temp_max")
        private float tempMax;

        MainBean() {
        }

        /**
         * Reads in the same order writeToParcel writes: temp, pressure, humidity as an int, then
         * min and max.
         */
        MainBean(Parcel in) {
            temp = in.readFloat();
            pressure = in.readFloat();
            humidity = in.readInt();
            tempMin = in.readFloat();
            tempMax = in.readFloat();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(temp);
            dest.writeFloat(pressure);
            dest.writeInt(humidity);
            dest.writeFloat(tempMin);
            dest.writeFloat(tempMax);
        }

        public static final Parcelable.Creator<MainBean> CREATOR = new Parcelable.Creator<MainBean>() {
            @Override
            public MainBean createFromParcel(Parcel source) {
                return new MainBean(source);
            }

            @Override
            public MainBean[] newArray(int size) {
                return new MainBean[size];
            }
        };
    }

    /**
     * Holds the "wind" block; deg is the angle getWindDegrees passes to WindFormat.
     */
    static class WindBean implements Parcelable {
        private float speed;
        private float deg;

        WindBean() {
        }

        WindBean(Parcel in) {
            speed = in.readFloat();
            deg = in.readFloat();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(speed);
            dest.writeFloat(deg);
        }

        public static final Parcelable.Creator<WindBean> CREATOR = new Parcelable.Creator<WindBean>() {
            @Override
            public WindBean createFromParcel(Parcel source) {
                return new WindBean(source);
            }

            @Override
            public WindBean[] newArray(int size) {
                return new WindBean[size];
            }
        };
    }

    static class CloudsBean implements Parcelable {
        private int all;

        CloudsBean() {
        }

        CloudsBean(Parcel in) {
            all = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(all);
        }

        public static final Parcelable.Creator<CloudsBean> CREATOR = new Parcelable.Creator<CloudsBean>() {
            @Override
            public CloudsBean createFromParcel(Parcel source) {
                return new CloudsBean(source);
            }

            @Override
            public CloudsBean[] newArray(int size) {
                return new CloudsBean[size];
            }
        };
    }

    /**
     * Holds the "sys" block: the country code, plus sunrise and sunset in seconds, which the outer
     * getters scale to milliseconds.
     */
    static class SysBean implements Parcelable {
        private String country;
        private long sunrise;
        private long sunset;

        SysBean() {
        }

        SysBean(Parcel in) {
            country = in.readString();
            sunrise = in.readLong();
            sunset = in.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(country);
            dest.writeLong(sunrise);
            dest.writeLong(sunset);
        }

        public static final Parcelable.Creator<SysBean> CREATOR = new Parcelable.Creator<SysBean>() {
            @Override
            public SysBean createFromParcel(Parcel source) {
                return new SysBean(source);
            }

            @Override
            public SysBean[] newArray(int size) {
                return new SysBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order the same as the Parcel constructor.
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.cod);
        // Nested blocks go through writeParcelable, which also records null, so absent blocks come
        // back as null.
        dest.writeParcelable(this.coord, flags);
        // writeTypedList writes the list's length first; a null list reads back as null through
        // createTypedArrayList.
        dest.writeTypedList(this.weather);
        dest.writeParcelable(this.main, flags);
        dest.writeParcelable(this.wind, flags);
        dest.writeParcelable(this.clouds, flags);
        dest.writeParcelable(this.sys, flags);
        dest.writeLong(this.dt);
        dest.writeString(this.dtTxt);
        dest.writeParcelable(this.timeZoneModel, flags);
        dest.writeString(this.cityName);
        dest.writeInt(this.sourceType);
        // createTime comes from AbstractCacheEntry; writing it last and reading it last keeps a
        // restored entry's creation time.
        dest.writeLong(this.createTime);
    }

    protected WeatherModel(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.cod = in.readInt();
        // Each nested bean is read with its own class's loader, so the Parcel can find that
        // class's CREATOR.
        this.coord = in.readParcelable(CoordBean.class.getClassLoader());
        this.weather = in.createTypedArrayList(WeatherBean.CREATOR);
        this.main = in.readParcelable(MainBean.class.getClassLoader());
        this.wind = in.readParcelable(WindBean.class.getClassLoader());
        this.clouds = in.readParcelable(CloudsBean.class.getClassLoader());
        this.sys = in.readParcelable(SysBean.class.getClassLoader());
        this.dt = in.readLong();
        this.dtTxt = in.readString();
        this.timeZoneModel = in.readParcelable(TimeZoneModel.class.getClassLoader());
        this.cityName = in.readString();
        this.sourceType = in.readInt();
        this.createTime = in.readLong();
    }

    /**
     * Creates WeatherModel instances only; the protected constructor lets subclasses reuse the
     * same reading order.
     */
    public static final Parcelable.Creator<WeatherModel> CREATOR = new Parcelable.Creator<WeatherModel>() {
        @Override
        public WeatherModel createFromParcel(Parcel source) {
            return new WeatherModel(source);
        }

        @Override
        public WeatherModel[] newArray(int size) {
            return new WeatherModel[size];
        }
    };
}
