/*
 * Describes one weather page by type, place name and coordinates, plus its position in the pager.
 * The constructors fix the type: from a device Location, from a city search hit, or the invalid
 * placeholder through getInvaildWeatherPager. equals and hashCode decide whether two pages show
 * the same place, ignoring pageNo. The Parcel form carries all six fields in declaration order.
 */
package com.brinedor.weather.api.model;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One page of the weather screen: a place whose weather is shown. Type 0 is the located device
 * position (coordinates), 1 a city the user picked by name, -1 the invalid placeholder shown when
 * no place is known. Stored as JSON in the preferences.
 */
public class WeatherPager implements Parcelable {

    public static final int TYPE_INVALID = -1;
    public static final int TYPE_LOCATION = 0;
    public static final int TYPE_CITY = 1;

    /**
     * One of the TYPE_ constants; the no-argument constructor leaves it at 0, which is
     * TYPE_LOCATION.
     */
    private int type;
    private String city;
    private String country;
    private float lat;
    private float lon;
    private int pageNo;

    public WeatherPager() {
    }

    /**
     * A null location still yields a TYPE_LOCATION pager, with lat and lon left at 0.
     */
    public WeatherPager(Location location) {
        this.type = TYPE_LOCATION;
        if (location != null) {
            this.lat = (float) location.getLatitude();
            this.lon = (float) location.getLongitude();
        }
    }

    /**
     * A null city model gives a TYPE_CITY pager whose city and country stay null and whose
     * coordinates stay 0.
     */
    public WeatherPager(WeatherSearchResult.SearchCityModel cityModel) {
        this.type = TYPE_CITY;
        if (cityModel != null) {
            this.city = cityModel.getCity();
            this.country = cityModel.getCountry();
            this.lat = cityModel.getLat();
            this.lon = cityModel.getLon();
        }
    }

    public static WeatherPager getInvaildWeatherPager() {
        WeatherPager pager = new WeatherPager();
        pager.type = TYPE_INVALID;
        return pager;
    }

    public int getType() {
        return type;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public float getLat() {
        return lat;
    }

    public float getLon() {
        return lon;
    }

    /**
     * Sets both coordinates together; a pager without a city name is compared by these values in
     * equals.
     */
    public void setLat(float lat, float lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * Same type and same city and country; pagers without a city name (located ones) compare by
     * their coordinates. The page number is not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WeatherPager)) {
            return false;
        }
        WeatherPager other = (WeatherPager) o;
        if (type != other.type || !TextUtils.equals(city, other.city) || !TextUtils.equals(country, other.country)) {
            return false;
        }
        // Reached only when types, cities and countries match. A non-null city decides equality
        // alone; otherwise both coordinates must match exactly, so two unnamed pagers at 48.5,2.0
        // and 48.5,2.1 differ. Float.compare also treats NaN as equal to NaN.
        return city != null || (Float.compare(lat, other.lat) == 0 && Float.compare(lon, other.lon) == 0);
    }

    @Override
    public int hashCode() {
        // Built only from type, city and country, which every equal pair shares, so pagers equal
        // by coordinates always hash alike; unnamed pagers of one type all share one hash.
        int result = type;
        result = 31 * result + (city != null ? city.hashCode() : 0);
        result = 31 * result + (country != null ? country.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "WeatherPager{type=" + type + ", city=" + city + ", country=" + country + ", lat=" + lat + ", lon=" + lon + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.city);
        dest.writeString(this.country);
        dest.writeFloat(this.lat);
        dest.writeFloat(this.lon);
        dest.writeInt(this.pageNo);
    }

    protected WeatherPager(Parcel in) {
        this.type = in.readInt();
        this.city = in.readString();
        this.country = in.readString();
        this.lat = in.readFloat();
        this.lon = in.readFloat();
        this.pageNo = in.readInt();
    }

    public static final Parcelable.Creator<WeatherPager> CREATOR = new Parcelable.Creator<WeatherPager>() {
        @Override
        public WeatherPager createFromParcel(Parcel source) {
            return new WeatherPager(source);
        }

        @Override
        public WeatherPager[] newArray(int size) {
            return new WeatherPager[size];
        }
    };
}
