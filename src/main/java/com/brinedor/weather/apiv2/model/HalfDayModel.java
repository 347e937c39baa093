/*
 * Holds one half of a forecast day, either the daytime or the nighttime element, with every child
 * read as optional text. Numeric values are stored as strings and converted on each getter call
 * through WeatherUtils.parseWindSpeed. Because of that, the raw feed text is what gets parcelled,
 * and the conversion runs again after unmarshalling. Description, icon code and wind direction are
 * handed out unchanged for callers to localize or resolve. The parcel writer and the Parcel
 * constructor must list the thirteen fields in the same order.
 */
package com.brinedor.weather.apiv2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinedor.weather.apiv2.WeatherUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Day or night half of a forecast day.
 */
@Root(strict = false)
public class HalfDayModel implements Parcelable {

    /**
     * No root name is set because the element name comes from the field annotation in
     * DayForecastModel, which lets this one class map both "daytime" and "nighttime".
     */
    @Element(name = "txtshort", required = false)
    private String desc;
    /**
     * Raw icon code, which the daily proxy turns into an icon through WeatherIconResolver.
     */
    @Element(name = "weathericon", required = false)
    private String weatherIcon;
    @Element(name = "hightemperature", required = false)
    private String highTemperature;
    @Element(name = "lowtemperature", required = false)
    private String lowTemperature;
    @Element(name = "realfeelhigh", required = false)
    private String realfeelHigh;
    @Element(name = "realfeellow", required = false)
    private String realfeelLow;
    @Element(name = "windspeed", required = false)
    private String windSpeed;
    /**
     * Kept as text because the daily proxy accepts either a number of degrees or plain text here.
     * It tries a float parse first and falls back to text formatting.
     */
    @Element(name = "winddirection", required = false)
    private String windDirection;
    @Element(name = "windgust", required = false)
    private String windGust;
    @Element(name = "maxuv", required = false)
    private String maxUv;
    @Element(name = "rainamount", required = false)
    private String rainAmount;
    @Element(name = "snowamount", required = false)
    private String snowAmount;
    @Element(name = "iceamount", required = false)
    private String iceAmount;

    /**
     * Empty constructor required by Simple XML.
     */
    public HalfDayModel() {
    }

    public String getDesc() {
        return desc;
    }

    public String getWeatherIcon() {
        return weatherIcon;
    }

    /**
     * Like every numeric getter in this class, this converts the stored text on each call through
     * WeatherUtils.parseWindSpeed. A missing element therefore yields whatever that method returns
     * for null.
     */
    public float getHighTemperature() {
        return WeatherUtils.parseWindSpeed(highTemperature);
    }

    public float getLowTemperature() {
        return WeatherUtils.parseWindSpeed(lowTemperature);
    }

    public float getRealfeelHigh() {
        return WeatherUtils.parseWindSpeed(realfeelHigh);
    }

    public float getRealfeelLow() {
        return WeatherUtils.parseWindSpeed(realfeelLow);
    }

    public float getWindSpeed() {
        return WeatherUtils.parseWindSpeed(windSpeed);
    }

    public String getWindDirection() {
        return windDirection;
    }

    public float getWindGust() {
        return WeatherUtils.parseWindSpeed(windGust);
    }

    public float getMaxUv() {
        return WeatherUtils.parseWindSpeed(maxUv);
    }

    public float getRainAmount() {
        return WeatherUtils.parseWindSpeed(rainAmount);
    }

    public float getSnowAmount() {
        return WeatherUtils.parseWindSpeed(snowAmount);
    }

    public float getIceAmount() {
        return WeatherUtils.parseWindSpeed(iceAmount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(desc);
        dest.writeString(weatherIcon);
        dest.writeString(highTemperature);
        dest.writeString(lowTemperature);
        dest.writeString(realfeelHigh);
        dest.writeString(realfeelLow);
        dest.writeString(windSpeed);
        dest.writeString(windDirection);
        dest.writeString(windGust);
        dest.writeString(maxUv);
        dest.writeString(rainAmount);
        dest.writeString(snowAmount);
        dest.writeString(iceAmount);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; a new field has to be added at the same
     * position on both sides.
     */
    protected HalfDayModel(Parcel in) {
        desc = in.readString();
        weatherIcon = in.readString();
        highTemperature = in.readString();
        lowTemperature = in.readString();
        realfeelHigh = in.readString();
        realfeelLow = in.readString();
        windSpeed = in.readString();
        windDirection = in.readString();
        windGust = in.readString();
        maxUv = in.readString();
        rainAmount = in.readString();
        snowAmount = in.readString();
        iceAmount = in.readString();
    }

    public static final Parcelable.Creator<HalfDayModel> CREATOR = new Parcelable.Creator<HalfDayModel>() {
        @Override
        public HalfDayModel createFromParcel(Parcel source) {
            return new HalfDayModel(source);
        }

        @Override
        public HalfDayModel[] newArray(int size) {
            return new HalfDayModel[size];
        }
    };
}
