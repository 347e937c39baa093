/*
 * Keeps the six temperatures of the "temp" block of one forecast day and passes them through an
 * Android Parcel. A value absent from the JSON leaves its field at Gson's default of 0.
 */
package com.brinedor.weather.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Temperatures of one forecast day ("temp": day, min, max, night, eve, morn).
 */
public class TempBean implements Parcelable {

    private float day;
    private float min;
    private float max;
    private float night;
    private float eve;
    private float morn;

    public float getDay() {
        return day;
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    public float getNight() {
        return night;
    }

    public float getEve() {
        return eve;
    }

    public float getMorn() {
        return morn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order day, min, max, night, eve, morn is mirrored by the Parcel constructor
        // below. A new field must be appended to both at the same position.
        dest.writeFloat(this.day);
        dest.writeFloat(this.min);
        dest.writeFloat(this.max);
        dest.writeFloat(this.night);
        dest.writeFloat(this.eve);
        dest.writeFloat(this.morn);
    }

    public TempBean() {
    }

    protected TempBean(Parcel in) {
        this.day = in.readFloat();
        this.min = in.readFloat();
        this.max = in.readFloat();
        this.night = in.readFloat();
        this.eve = in.readFloat();
        this.morn = in.readFloat();
    }

    public static final Parcelable.Creator<TempBean> CREATOR = new Parcelable.Creator<TempBean>() {
        @Override
        public TempBean createFromParcel(Parcel source) {
            // Builds through the protected Parcel constructor, so reading follows the write order
            // above.
            return new TempBean(source);
        }

        @Override
        public TempBean[] newArray(int size) {
            return new TempBean[size];
        }
    };
}
