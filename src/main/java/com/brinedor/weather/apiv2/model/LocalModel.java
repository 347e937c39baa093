/*
 * Holds the place block of a data set as plain strings read by Simple XML. Coordinates are
 * converted to floats on each call through WeatherUtils.parseFloat. The GMT offset text is turned
 * into a TimeZoneModel, which the daily proxy hands to every forecast day for parsing dates. The
 * model is Parcelable, with its eight strings written and read in the same order.
 */
package com.brinedor.weather.apiv2.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.brinedor.weather.api.model.TimeZoneModel;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The place of a data set: city, country, coordinates and time zone.
 */
@Root(name = "local", strict = false)
public class LocalModel implements Parcelable {

    @Element(name = "city", required = false)
    private String city;
    @Element(name = "adminArea", required = false)
    private String adminArea;
    @Element(name = "country", required = false)
    private String country;
    @Element(name = "lat", required = false)
    private String lat;
    @Element(name = "lon", required = false)
    private String lon;
    @Element(name = "time", required = false)
    private String time;
    /**
     * The offset from GMT in hours as text, which may be fractional. It is parsed only in
     * getTimeZoneModel.
     */
    @Element(name = "timeZone", required = false)
    private String timeZone;
    @Element(name = "timeZoneAbbreviation", required = false)
    private String timeZoneAbbreviation;

    public LocalModel() {
    }

    public String getCity() {
        return city;
    }

    public String getAdminArea() {
        return adminArea;
    }

    public String getCountry() {
        return country;
    }

    public float getLat() {
        return com.brinedor.weather.apiv2.WeatherUtils.parseFloat(lat);
    }

    public float getLon() {
        return com.brinedor.weather.apiv2.WeatherUtils.parseFloat(lon);
    }

    public String getTime() {
        return time;
    }

    /**
     * The zone from the feed's GMT offset in hours (e.g. "-5" or "5.5"); the device zone when the
     * offset is missing.
     */
    public TimeZoneModel getTimeZoneModel() {
        if (TextUtils.isEmpty(timeZone)) {
            return TimeZoneModel.getDefaultTimeZone();
        }
        try {
            // trim allows surrounding whitespace. Any other non-numeric text throws
            // NumberFormatException and falls back to the device zone below.
            float hours = Float.parseFloat(timeZone.trim());
            // The sign is dropped here and added back as a prefix, and rounding to whole minutes
            // keeps the id well formed. "5.5" gives 330 minutes and "GMT+05:30"; "-5" gives 300
            // and "GMT-05:00"; "-0.5" gives "GMT-00:30" because the sign test uses hours, not
            // minutes.
            int minutes = Math.round(Math.abs(hours) * 60);
            // Locale.US keeps the digits ASCII whatever the device locale is, so the id stays in
            // the GMT+hh:mm form.
            String id = String.format(java.util.Locale.US, "GMT%s%02d:%02d", hours < 0 ? "-" : "+", minutes / 60, minutes % 60);
            return new TimeZoneModel(id);
        } catch (NumberFormatException e) {
            return TimeZoneModel.getDefaultTimeZone();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.city);
        dest.writeString(this.adminArea);
        dest.writeString(this.country);
        dest.writeString(this.lat);
        dest.writeString(this.lon);
        dest.writeString(this.time);
        dest.writeString(this.timeZone);
        dest.writeString(this.timeZoneAbbreviation);
    }

    /**
     * The field order must mirror writeToParcel.
     */
    protected LocalModel(Parcel in) {
        this.city = in.readString();
        this.adminArea = in.readString();
        this.country = in.readString();
        this.lat = in.readString();
        this.lon = in.readString();
        this.time = in.readString();
        this.timeZone = in.readString();
        this.timeZoneAbbreviation = in.readString();
    }

    public static final Parcelable.Creator<LocalModel> CREATOR = new Parcelable.Creator<LocalModel>() {
        @Override
        public LocalModel createFromParcel(Parcel source) {
            return new LocalModel(source);
        }

        @Override
        public LocalModel[] newArray(int size) {
            return new LocalModel[size];
        }
    };
}
