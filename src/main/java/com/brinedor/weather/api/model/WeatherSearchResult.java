/*
 * Gson-mapped result of a city search: a message, a status code, a match count and a list of
 * cities. Each city gives its id, name, coordinates and country through null-safe getters.
 */
package com.brinedor.weather.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Cities found for a search word (OpenWeatherMap "find" answer: list of id, name, coord, sys).
 */
public class WeatherSearchResult {

    private String message;
    private String cod;
    private int count;
    @SerializedName("list")
    private List<SearchCityModel> list;

    public List<SearchCityModel> getList() {
        return list;
    }

    public int getCount() {
        return count;
    }

    public static class SearchCityModel {
        private long id;
        private String name;
        private CoordBean coord;
        private SysBean sys;

        public long getId() {
            return id;
        }

        public String getCity() {
            return name;
        }

        public String getCountry() {
            // A missing "sys" block yields an empty country, so toString prints, for example,
            // "Oslo , " instead of failing.
            return sys != null ? sys.country : "";
        }

        public float getLat() {
            return coord != null ? coord.getLat() : 0;
        }

        public float getLon() {
            return coord != null ? coord.getLon() : 0;
        }

        @Override
        public String toString() {
            return name + " , " + getCountry();
        }
    }

    /**
     * Only the country is read here; this class is separate from WeatherModel's own SysBean.
     */
    static class SysBean {
        private String country;
    }
}
