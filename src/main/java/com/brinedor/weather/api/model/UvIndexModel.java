/*
 * Carries a single UV index value as a float; it can be cached as an AbstractCacheEntry and passed
 * between components in a Parcel.
 */
package com.brinedor.weather.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinedor.weather.api.cache.AbstractCacheEntry;

public class UvIndexModel extends AbstractCacheEntry implements Parcelable {
    private float data;

    public float getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the float, and the Parcel constructor reads that one value back, so a new field
     * has to be added to both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.data);
    }

    public UvIndexModel() {
    }

    protected UvIndexModel(Parcel in) {
        this.data = in.readFloat();
    }

    public static final Parcelable.Creator<UvIndexModel> CREATOR = new Parcelable.Creator<UvIndexModel>() {
        @Override
        public UvIndexModel createFromParcel(Parcel source) {
            return new UvIndexModel(source);
        }

        @Override
        public UvIndexModel[] newArray(int size) {
            return new UvIndexModel[size];
        }
    };
}
