/*
 * Groups the current, hourly and daily models of one place behind independent setters, any of
 * which may stay null. The Parcel form writes the three in that order with writeParcelable. The
 * protected constructor reads them back in the same order with each class's loader, so a missing
 * part returns as null.
 */
package com.brinedor.weather.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Current, hourly and daily weather of one place, passed together to widgets and notifications.
 */
public class WeatherSetModel implements Parcelable {

    private WeatherModel weatherModel;
    private WeatherHoursModel hoursModel;
    private WeatherDailyModel dailyModel;

    public WeatherSetModel() {
    }

    public WeatherModel getWeatherModel() {
        return weatherModel;
    }

    public void setWeatherModel(WeatherModel weatherModel) {
        this.weatherModel = weatherModel;
    }

    public WeatherHoursModel getHoursModel() {
        return hoursModel;
    }

    public void setHoursModel(WeatherHoursModel hoursModel) {
        this.hoursModel = hoursModel;
    }

    public WeatherDailyModel getDailyModel() {
        return dailyModel;
    }

    public void setDailyModel(WeatherDailyModel dailyModel) {
        this.dailyModel = dailyModel;
    }

    /**
     * The source of the current weather, 0 when there is none.
     */
    public int getSourceType() {
        // Delegates to the current weather model only; the hourly and daily models are not
        // consulted.
        return weatherModel != null ? weatherModel.getSourceType() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor; reordering would hand each reader another
        // model's bytes.
        dest.writeParcelable(this.weatherModel, flags);
        dest.writeParcelable(this.hoursModel, flags);
        dest.writeParcelable(this.dailyModel, flags);
    }

    protected WeatherSetModel(Parcel in) {
        // Passing each class's loader lets the Parcel find that class's CREATOR when rebuilding
        // it.
        this.weatherModel = in.readParcelable(WeatherModel.class.getClassLoader());
        this.hoursModel = in.readParcelable(WeatherHoursModel.class.getClassLoader());
        this.dailyModel = in.readParcelable(WeatherDailyModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<WeatherSetModel> CREATOR = new Parcelable.Creator<WeatherSetModel>() {
        @Override
        public WeatherSetModel createFromParcel(Parcel source) {
            return new WeatherSetModel(source);
        }

        @Override
        public WeatherSetModel[] newArray(int size) {
            return new WeatherSetModel[size];
        }
    };
}
