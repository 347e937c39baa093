/*
 * Maps the "currentconditions" element of the AccuWeather XML through Simple XML; strict=false
 * skips unknown children, and every field is optional. All values arrive as strings. The numeric
 * getters pull the leading number with WeatherUtils.parseWindSpeed, while wind, humidity,
 * visibility and time are returned raw and may be null. The nested UvIndex is not Parcelable, so
 * the Parcel form flattens it into two strings and rebuilds it on read.
 */
package com.brinedor.weather.apiv2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinedor.weather.apiv2.WeatherUtils;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * Current conditions of a data set. The icon is the two-digit AccuWeather condition code.
 */
@Root(name = "currentconditions", strict = false)
public class CurrentConditionModel implements Parcelable {

    /**
     * An attribute of the element itself, not a child element.
     */
    @Attribute(name = "daylight", required = false)
    private String daylight;
    @Element(name = "observationtime", required = false)
    private String observationTime;
    @Element(name = "pressure", required = false)
    private String pressure;
    @Element(name = "temperature", required = false)
    private String temperature;
    @Element(name = "realfeel", required = false)
    private String realfeel;
    @Element(name = "humidity", required = false)
    private String humidity;
    @Element(name = "weathertext", required = false)
    private String weatherText;
    @Element(name = "weathericon", required = false)
    private String weatherIcon;
    @Element(name = "windgusts", required = false)
    private String windGusts;
    @Element(name = "windspeed", required = false)
    private String windSpeed;
    @Element(name = "winddirection", required = false)
    private String windDirection;
    @Element(name = "visibility", required = false)
    private String visibility;
    /**
     * Holds the index attribute and the text body of the "uvindex" child; null when the feed omits
     * it.
     */
    @Element(name = "uvindex", required = false)
    private UvIndex uvindex;

    public CurrentConditionModel() {
    }

    public boolean isDaylight() {
        // A missing attribute counts as daylight. Otherwise only "true", in any case and with
        // surrounding spaces, gives true: " TRUE " is day, while "false" or "0" is night.
        return daylight == null || "true".equalsIgnoreCase(daylight.trim());
    }

    public String getWeatherIcon() {
        return weatherIcon;
    }

    public float getTemperature() {
        // Reads the leading signed number, so "21" gives 21, "-3.5" gives -3.5 and "21 C" gives
        // 21; null, empty or non-numeric text gives 0.
        return WeatherUtils.parseWindSpeed(temperature);
    }

    public float getRealfeelTemp() {
        return WeatherUtils.parseWindSpeed(realfeel);
    }

    public String getHumidity() {
        return humidity;
    }

    public float getPressureValue() {
        return WeatherUtils.parseWindSpeed(pressure);
    }

    public float getUvindexValue() {
        // Falls back to 0 when the block is absent; an index such as "7" gives 7.
        return uvindex != null ? WeatherUtils.parseWindSpeed(uvindex.index) : 0f;
    }

    public String getUvindexDesc() {
        return uvindex != null && uvindex.desc != null ? uvindex.desc : "";
    }

    public String getWindDirection() {
        return windDirection;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    public String getWindGusts() {
        return windGusts;
    }

    public String getVisibility() {
        return visibility;
    }

    public String getObservationTime() {
        return observationTime;
    }

    public String getWeatherDesc() {
        return weatherText;
    }

    @Root(name = "uvindex", strict = false)
    public static class UvIndex {
        @Attribute(name = "index", required = false)
        String index;
        @Text(required = false)
        String desc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these fourteen strings is the contract with the Parcel constructor below,
        // so both must change together.
        dest.writeString(this.daylight);
        dest.writeString(this.observationTime);
        dest.writeString(this.pressure);
        dest.writeString(this.temperature);
        dest.writeString(this.realfeel);
        dest.writeString(this.humidity);
        dest.writeString(this.weatherText);
        dest.writeString(this.weatherIcon);
        dest.writeString(this.windGusts);
        dest.writeString(this.windSpeed);
        dest.writeString(this.windDirection);
        dest.writeString(this.visibility);
        // UvIndex is written as its two strings, nulls included, so the reader always finds two
        // entries at the end.
        dest.writeString(uvindex != null ? uvindex.index : null);
        dest.writeString(uvindex != null ? uvindex.desc : null);
    }

    protected CurrentConditionModel(Parcel in) {
        this.daylight = in.readString();
        this.observationTime = in.readString();
        this.pressure = in.readString();
        this.temperature = in.readString();
        this.realfeel = in.readString();
        this.humidity = in.readString();
        this.weatherText = in.readString();
        this.weatherIcon = in.readString();
        this.windGusts = in.readString();
        this.windSpeed = in.readString();
        this.windDirection = in.readString();
        this.visibility = in.readString();
        String index = in.readString();
        String desc = in.readString();
        // The block is rebuilt only when one of its parts was present. A model written without UV
        // data reads back with uvindex null, and the UV getters keep returning 0 and "".
        if (index != null || desc != null) {
            uvindex = new UvIndex();
            uvindex.index = index;
            uvindex.desc = desc;
        }
    }

    public static final Parcelable.Creator<CurrentConditionModel> CREATOR = new Parcelable.Creator<CurrentConditionModel>() {
        @Override
        public CurrentConditionModel createFromParcel(Parcel source) {
            return new CurrentConditionModel(source);
        }

        @Override
        public CurrentConditionModel[] newArray(int size) {
            return new CurrentConditionModel[size];
        }
    };
}
