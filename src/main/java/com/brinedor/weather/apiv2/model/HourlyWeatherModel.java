/*
 * Holds one hour of the hourly forecast that Simple XML reads from an "hour" element. The time
 * comes from an attribute and everything else from optional child elements. Temperature values
 * stay as text and are converted on each getter call through WeatherUtils.parseWindSpeed. The
 * object is Parcelable, writing and reading its five strings in the same order.
 */
package com.brinedor.weather.apiv2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinedor.weather.apiv2.WeatherUtils;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One hour of the hourly forecast; the time reads like "06/15/2016 03 PM".
 */
@Root(name = "hour", strict = false)
public class HourlyWeatherModel implements Parcelable {

    /**
     * Read from an attribute of the hour element, not from a child element.
     */
    @Attribute(name = "time", required = false)
    private String time;
    @Element(name = "weathericon", required = false)
    private String weatherIcon;
    @Element(name = "temperature", required = false)
    private String temperature;
    @Element(name = "realfeel", required = false)
    private String realfeel;
    @Element(name = "txtshort", required = false)
    private String desc;

    public HourlyWeatherModel() {
    }

    public String getTime() {
        return time;
    }

    public String getWeatherIcon() {
        return weatherIcon;
    }

    public float getTemperature() {
        return WeatherUtils.parseWindSpeed(temperature);
    }

    /**
     * Converts the realfeel text the same way getTemperature converts the temperature.
     */
    public float getRealTemp() {
        return WeatherUtils.parseWindSpeed(realfeel);
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.time);
        dest.writeString(this.weatherIcon);
        dest.writeString(this.temperature);
        dest.writeString(this.realfeel);
        dest.writeString(this.desc);
    }

    /**
     * The field order must mirror writeToParcel.
     */
    protected HourlyWeatherModel(Parcel in) {
        this.time = in.readString();
        this.weatherIcon = in.readString();
        this.temperature = in.readString();
        this.realfeel = in.readString();
        this.desc = in.readString();
    }

    public static final Parcelable.Creator<HourlyWeatherModel> CREATOR = new Parcelable.Creator<HourlyWeatherModel>() {
        @Override
        public HourlyWeatherModel createFromParcel(Parcel source) {
            return new HourlyWeatherModel(source);
        }

        @Override
        public HourlyWeatherModel[] newArray(int size) {
            return new HourlyWeatherModel[size];
        }
    };
}
