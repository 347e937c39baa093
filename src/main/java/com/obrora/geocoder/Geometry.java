/*
 * Mutable holder for the position part of a geocoding result: the point's latitude and longitude,
 * a GeocodingLocationType for its precision, and a Viewport. Values change only through the
 * setters. The numbers are 0 and the references null until something fills them.
 */
package com.obrora.geocoder;

/**
 * Position of a geocoding result: the point, how exact it is and its viewport.
 */
public class Geometry
{
    private double latitude;
    private double longitude;
    private GeocodingLocationType locationType;
    private Viewport viewport;

    public double getLatitude()
    {
        return this.latitude;
    }

    public void setLatitude(final double latitude)
    {
        this.latitude = latitude;
    }

    public double getLongitude()
    {
        return this.longitude;
    }

    public void setLongitude(final double longitude)
    {
        this.longitude = longitude;
    }

    public GeocodingLocationType getLocationType()
    {
        return this.locationType;
    }

    public void setLocationType(final GeocodingLocationType locationType)
    {
        this.locationType = locationType;
    }

    public Viewport getViewport()
    {
        return this.viewport;
    }

    public void setViewport(final Viewport viewport)
    {
        this.viewport = viewport;
    }
}
