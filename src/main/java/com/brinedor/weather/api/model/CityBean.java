/*
 * Holds a city's id, name, country and coordinates and passes them through a Parcel. The
 * coordinates sit in a nested CoordBean, which the lat and lon getters read.
 */
package com.brinedor.weather.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * City block of the OpenWeatherMap forecast answers ("city": id, name, coord, country).
 */
public class CityBean implements Parcelable {

    private long id;
    private String name;
    private CoordBean coord;
    private String country;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCountry() {
        return country;
    }

    public float getLat() {
        // A missing coord gives 0, which cannot be told apart from a real latitude or longitude of
        // 0.
        return coord != null ? coord.getLat() : 0;
    }

    public float getLon() {
        return coord != null ? coord.getLon() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        // writeParcelable also records the class name and accepts null. The read side needs
        // CoordBean's class loader to rebuild it, in the same position among the fields.
        dest.writeParcelable(this.coord, flags);
        dest.writeString(this.country);
    }

    /**
     * Leaves id at 0 and the other fields null.
     */
    public CityBean() {
    }

    protected CityBean(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.coord = in.readParcelable(CoordBean.class.getClassLoader());
        this.country = in.readString();
    }

    public static final Parcelable.Creator<CityBean> CREATOR = new Parcelable.Creator<CityBean>() {
        @Override
        public CityBean createFromParcel(Parcel source) {
            return new CityBean(source);
        }

        @Override
        public CityBean[] newArray(int size) {
            return new CityBean[size];
        }
    };
}
