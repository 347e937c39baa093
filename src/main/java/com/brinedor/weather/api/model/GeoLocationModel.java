package com.brinedor.weather.api.model;

/**
 * Position found for a cell tower or a wifi access point (lat, lon and accuracy range in metres).
 */
public class GeoLocationModel {

    private double lat;
    private double lon;
    private float range;
    private String time;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public float getRange() {
        return range;
    }

    public String getTime() {
        return time;
    }
}
