/*
 * Holds a location's time-zone data: the zone id, offset integers, sunrise and sunset strings,
 * coordinates, country and a time string. getTimeZone turns the stored id into a
 * java.util.TimeZone and falls back to the device zone when the id is absent. getDefaultTimeZone
 * and the single-argument constructor build partial models whose remaining fields stay null or
 * zero. All eleven fields pass through a Parcel in declaration order.
 */
package com.brinedor.weather.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.brinedor.weather.api.cache.AbstractCacheEntry;

import java.util.TimeZone;

/**
 * 时区
 */
public class TimeZoneModel extends AbstractCacheEntry implements Parcelable {

    private String sunrise;
    private double lng;
    private String countryCode;
    private int gmtOffset;
    private int rawOffset;
    private String sunset;
    private String timezoneId;
    private int dstOffset;
    private String countryName;
    private String time;
    private float lat;

    /**
     * Copies the device zone's id and its raw offset, which Java reports in milliseconds, into
     * both rawOffset and gmtOffset. Sunrise, sunset, country and coordinates are left unset.
     */
    public static TimeZoneModel getDefaultTimeZone() {
        TimeZoneModel model = new TimeZoneModel();
        TimeZone dTimeZone = TimeZone.getDefault();
        model.rawOffset = dTimeZone.getRawOffset();
        model.gmtOffset = dTimeZone.getRawOffset();
        model.timezoneId = dTimeZone.getID();
        return model;
    }

    public String getSunrise() {
        return sunrise;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public double getLng() {
        return lng;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getGmtOffset() {
        return gmtOffset;
    }

    public int getRawOffset() {
        return rawOffset;
    }

    public String getSunset() {
        return sunset;
    }

    /**
     * Returns an empty string for an unset id, so callers can compare or concatenate the result
     * without a null check.
     */
    public String getTimezoneId() {
        return timezoneId == null ? "" : timezoneId;
    }

    public int getDstOffset() {
        return dstOffset;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public float getLat() {
        return lat;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eleven values of mixed types (string, double, int, float) in a fixed order. A Parcel
     * carries no field names, so the Parcel constructor has to read the same types in the same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sunrise);
        dest.writeDouble(this.lng);
        dest.writeString(this.countryCode);
        dest.writeInt(this.gmtOffset);
        dest.writeInt(this.rawOffset);
        dest.writeString(this.sunset);
        dest.writeString(this.timezoneId);
        dest.writeInt(this.dstOffset);
        dest.writeString(this.countryName);
        dest.writeString(this.time);
        dest.writeFloat(this.lat);
    }

    public TimeZoneModel() {
    }

    /**
     * A null or empty id gives the device's default zone. Any other id goes to
     * TimeZone.getTimeZone, which returns GMT for an id it does not recognize instead of failing.
     */
    public TimeZone getTimeZone() {
        if (TextUtils.isEmpty(timezoneId)) {
            return TimeZone.getDefault();
        }
        return TimeZone.getTimeZone(timezoneId);
    }

    public TimeZoneModel(String timeZoneId) {
        this.timezoneId = timeZoneId;
    }

    protected TimeZoneModel(Parcel in) {
        this.sunrise = in.readString();
        this.lng = in.readDouble();
        this.countryCode = in.readString();
        this.gmtOffset = in.readInt();
        this.rawOffset = in.readInt();
        this.sunset = in.readString();
        this.timezoneId = in.readString();
        this.dstOffset = in.readInt();
        this.countryName = in.readString();
        this.time = in.readString();
        this.lat = in.readFloat();
    }

    public static final Parcelable.Creator<TimeZoneModel> CREATOR = new Parcelable.Creator<TimeZoneModel>() {
        @Override
        public TimeZoneModel createFromParcel(Parcel source) {
            return new TimeZoneModel(source);
        }

        @Override
        public TimeZoneModel[] newArray(int size) {
            return new TimeZoneModel[size];
        }
    };

    @Override
    public String toString() {
        return "TimeZoneModel{" +
                "sunrise='" + sunrise + '\'' +
                ", lng=" + lng +
                ", countryCode='" + countryCode + '\'' +
                ", gmtOffset=" + gmtOffset +
                ", rawOffset=" + rawOffset +
                ", sunset='" + sunset + '\'' +
                ", timezoneId='" + timezoneId + '\'' +
                ", dstOffset=" + dstOffset +
                ", countryName='" + countryName + '\'' +
                ", time='" + time + '\'' +
                ", lat=" + lat +
                '}';
    }
}
