/*
 * Describes one weather condition with a numeric id, a main label, a description and an icon code,
 * and it can be parceled. Every icon, widget, effect and ball-style getter asks the
 * WeatherIconProvider singleton, passing the icon code and the id. Those results are computed on
 * each call rather than stored. Parceling writes id, main, description and icon in that order, and
 * the Parcel constructor reads them back in the same order.
 */
package com.brinedor.weather.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinedor.weather.api.WeatherBallRes;
import com.brinedor.weather.api.WeatherIconProvider;

@SuppressWarnings("unused")
public class WeatherBean implements Parcelable {

    private int id;
    private String main;

    private String description;

    private String icon;


    public int getId() {
        return id;
    }


    public String getMain() {
        return main;
    }


    public String getDescription() {
        return description;
    }



    /**
     * getWeatherIcon and getWeatherNewIcon make the identical provider call, so both return the
     * same URL.
     */
    public String getWeatherIcon() {
        return WeatherIconProvider.getInstance().getWeatherIconUrl(icon, id);
    }

    public String getWeatherNewIcon() {
        return WeatherIconProvider.getInstance().getWeatherIconUrl(icon, id);
    }

    /**
     * The widget variants call different provider methods with the same icon and id, so each can
     * map to its own image set.
     */
    public String getWeatherNewIconWidget() {
        return WeatherIconProvider.getInstance().getWidgetIconUrl(icon, id);
    }

    public String getWeatherNewIconWidgetCenter() {
        return WeatherIconProvider.getInstance().getWidgetNewIconUrl(icon, id);
    }

    /**
     * Effect and ball-style lookups also depend only on the icon code and id, so two beans with
     * equal values get equal results.
     */
    public WeatherEffectModel getWeatherEffect() {
        return WeatherIconProvider.getInstance().getEffectModel(icon, id);
    }

    public WeatherBallRes getWeatherBallRes() {
        return WeatherIconProvider.getInstance().getBallStyle(icon, id);
    }

    public String getWidgetBg() {
        return WeatherIconProvider.getInstance().getWidgetImageUrl(icon, id);
    }

    public String getWidgetBgSmall() {
        return WeatherIconProvider.getInstance().getWidgetSmallImageUrl(icon,id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly, or every later field
        // would be read wrongly.
        dest.writeInt(this.id);
        dest.writeString(this.main);
        dest.writeString(this.description);
        dest.writeString(this.icon);
    }

    public WeatherBean() {
    }

    protected WeatherBean(Parcel in) {
        this.id = in.readInt();
        this.main = in.readString();
        this.description = in.readString();
        this.icon = in.readString();
    }

    public static final Parcelable.Creator<WeatherBean> CREATOR = new Parcelable.Creator<WeatherBean>() {
        @Override
        public WeatherBean createFromParcel(Parcel source) {
            return new WeatherBean(source);
        }

        @Override
        public WeatherBean[] newArray(int size) {
            return new WeatherBean[size];
        }
    };
}
