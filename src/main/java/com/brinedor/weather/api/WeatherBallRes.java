/*
 * Holds two asset URLs for one weather condition and carries them through a Parcel, so they can
 * travel in an Intent or Bundle.
 */
package com.brinedor.weather.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Background and icon asset URLs of the weather ball for one condition.
 */
public class WeatherBallRes implements Parcelable {

    private String bg;
    private String icon;

    public WeatherBallRes(String bg, String icon) {
        this.bg = bg;
        this.icon = icon;
    }

    public String getBg() {
        return bg;
    }

    public String getIcon() {
        return icon;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are among the contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written bg first, then icon; the Parcel constructor must read them in the same order.
        // Null strings survive the trip.
        dest.writeString(this.bg);
        dest.writeString(this.icon);
    }

    protected WeatherBallRes(Parcel in) {
        this.bg = in.readString();
        this.icon = in.readString();
    }

    public static final Parcelable.Creator<WeatherBallRes> CREATOR = new Parcelable.Creator<WeatherBallRes>() {
        @Override
        public WeatherBallRes createFromParcel(Parcel source) {
            return new WeatherBallRes(source);
        }

        @Override
        public WeatherBallRes[] newArray(int size) {
            return new WeatherBallRes[size];
        }
    };
}
