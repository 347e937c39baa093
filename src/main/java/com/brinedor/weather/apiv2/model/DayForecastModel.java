/*
 * Holds one forecast day that Simple XML reads from a "day" element, with every child optional so
 * absent fields stay null. The date text is joined to the sunrise or sunset text to give one
 * date-time string, and the two HalfDayModel children carry the day and night values. Instances
 * are Parcelable, and the write and read sides must handle the five fields in the same order.
 */
package com.brinedor.weather.apiv2.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One forecast day: its date ("MM/dd/yyyy"), sunrise and sunset ("hh:mm a") and the day and
 * night halves.
 */
@Root(name = "day", strict = false)
public class DayForecastModel implements Parcelable {

    /**
     * Kept as raw text, and callers parse it with the "MM/dd/yyyy" pattern.
     */
    @Element(name = "obsdate", required = false)
    private String obsDate;
    @Element(name = "sunrise", required = false)
    private String sunrise;
    @Element(name = "sunset", required = false)
    private String sunset;
    @Element(name = "daytime", required = false)
    private HalfDayModel daytime;
    @Element(name = "nighttime", required = false)
    private HalfDayModel nighttime;

    /**
     * Simple XML needs this empty constructor because it creates the object first and then fills
     * the annotated fields.
     */
    public DayForecastModel() {
    }

    public String getObsDate() {
        return obsDate;
    }

    /**
     * Date and sunrise time together, e.g. "06/15/2016 5:42 AM"; null when either is missing.
     */
    public String getSunriseDateTime() {
        return obsDate != null && sunrise != null ? obsDate + " " + sunrise : null;
    }

    /**
     * Uses the same join as the sunrise form, so "06/15/2016" and "8:31 PM" give "06/15/2016 8:31
     * PM". Returns null when either part is missing.
     */
    public String getSunsetDateTime() {
        return obsDate != null && sunset != null ? obsDate + " " + sunset : null;
    }

    public HalfDayModel getDaytime() {
        return daytime;
    }

    public HalfDayModel getNighttime() {
        return nighttime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(obsDate);
        dest.writeString(sunrise);
        dest.writeString(sunset);
        // A missing half is written as a null Parcelable, so absent day or night data comes back
        // as null after the round trip.
        dest.writeParcelable(daytime, flags);
        dest.writeParcelable(nighttime, flags);
    }

    protected DayForecastModel(Parcel in) {
        obsDate = in.readString();
        sunrise = in.readString();
        sunset = in.readString();
        // The HalfDayModel class loader is passed so the nested Parcelable class can be found
        // while unmarshalling.
        daytime = in.readParcelable(HalfDayModel.class.getClassLoader());
        nighttime = in.readParcelable(HalfDayModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<DayForecastModel> CREATOR = new Parcelable.Creator<DayForecastModel>() {
        @Override
        public DayForecastModel createFromParcel(Parcel source) {
            return new DayForecastModel(source);
        }

        @Override
        public DayForecastModel[] newArray(int size) {
            return new DayForecastModel[size];
        }
    };
}
