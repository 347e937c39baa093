/*
 * Holds an hourly forecast response, made up of a city, coordinates, a code, a count and a list of
 * WeatherModel entries filled from JSON, and can be parceled. As in the daily model, the
 * container's time zone is copied into every entry each time getHourWeatherList is called. The
 * capability flags report version 1 with real-feel, time zone and night data all false. Parceling
 * writes city, coord, cod, cnt and the list, but not the time zone, which must be set again after
 * restoring.
 */
package com.brinedor.weather.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinedor.weather.api.cache.AbstractCacheEntry;
import com.brinedor.weather.apiv2.WeatherCapabilities;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Weather Hours Model
 */
@SuppressWarnings("unused")
public class WeatherHoursModel extends AbstractCacheEntry implements Parcelable, WeatherCapabilities {


    private CityBean city;
    private int cod;
    private int cnt;
    /**
     * JSON key "list" holds the hourly entries.
     */
    @SerializedName("list")
    private List<WeatherModel> weathers;


    private CoordBean coord;
    protected TimeZoneModel timeZoneModel;

    /**
     * Returns the container's time zone model despite the general name.
     */
    public TimeZoneModel getModel() {
        return timeZoneModel;
    }

    public void setTimeZoneModel(TimeZoneModel timeZoneModel) {
        this.timeZoneModel = timeZoneModel;
    }


    public List<WeatherModel> getHourWeatherList() {
        // Each call overwrites every entry's time zone with the container's value, or with null if
        // none was set. The live list is returned.
        if (weathers != null) {
            for (WeatherModel model : weathers) {
                model.setTimeZoneModel(timeZoneModel);
            }
        }
        return weathers;
    }

    public String getCountry() {
        // Empty string and 0 coordinates stand in when no city object was received.
        return city != null ? city.getCountry() : "";
    }

    public float getLat() {
        return city != null ? city.getLat() : 0;
    }

    public float getLon() {
        return city != null ? city.getLon() : 0;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these five values in this same order.
        dest.writeParcelable(this.city, flags);
        dest.writeParcelable(this.coord, flags);
        dest.writeInt(this.cod);
        dest.writeInt(this.cnt);
        dest.writeTypedList(this.weathers);
    }

    public WeatherHoursModel() {
    }

    protected WeatherHoursModel(Parcel in) {
        this.city = in.readParcelable(CityBean.class.getClassLoader());
        this.coord = in.readParcelable(CoordBean.class.getClassLoader());
        this.cod = in.readInt();
        this.cnt = in.readInt();
        // WeatherModel.CREATOR rebuilds each entry; a null list written earlier comes back as
        // null.
        this.weathers = in.createTypedArrayList(WeatherModel.CREATOR);
    }

    public static final Parcelable.Creator<WeatherHoursModel> CREATOR = new Parcelable.Creator<WeatherHoursModel>() {
        @Override
        public WeatherHoursModel createFromParcel(Parcel source) {
            return new WeatherHoursModel(source);
        }

        @Override
        public WeatherHoursModel[] newArray(int size) {
            return new WeatherHoursModel[size];
        }
    };

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public boolean canRealFeeling() {
        return false;
    }

    @Override
    public boolean hasTimeZone() {
        return false;
    }

    @Override
    public boolean hasNightData() {
        return false;
    }
}
