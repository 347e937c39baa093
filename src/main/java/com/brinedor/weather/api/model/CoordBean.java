/*
 * Holds the "coord" block's latitude and longitude as floats and carries them through an Android
 * Parcel. The default constructor serves JSON mapping, and the protected Parcel constructor serves
 * CREATOR.
 */
package com.brinedor.weather.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Coordinates block of the OpenWeatherMap answers ("coord": lat, lon).
 */
public class CoordBean implements Parcelable {

    private float lat;
    private float lon;

    public float getLat() {
        return lat;
    }

    public float getLon() {
        return lon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Latitude is written before longitude, and the Parcel constructor must read them back in
        // that same order, or the two values swap.
        dest.writeFloat(this.lat);
        dest.writeFloat(this.lon);
    }

    public CoordBean() {
    }

    protected CoordBean(Parcel in) {
        this.lat = in.readFloat();
        this.lon = in.readFloat();
    }

    public static final Parcelable.Creator<CoordBean> CREATOR = new Parcelable.Creator<CoordBean>() {
        @Override
        public CoordBean createFromParcel(Parcel source) {
            return new CoordBean(source);
        }

        @Override
        public CoordBean[] newArray(int size) {
            return new CoordBean[size];
        }
    };
}
