/*
 * Mutable holder for the display box a geocoding result recommends. It is kept as four separate
 * doubles for the south-west and north-east corners rather than as two point objects. The setters
 * store values as given, and every value is 0 until set.
 */
package com.obrora.geocoder;

/**
 * The recommended viewport of a result: south-west and north-east corners.
 */
public class Viewport
{
    private double southwestLatitude;
    private double southwestLongitude;
    private double northeastLatitude;
    private double northeastLongitude;

    public double getSouthwestLatitude()
    {
        return this.southwestLatitude;
    }

    public void setSouthwestLatitude(final double southwestLatitude)
    {
        this.southwestLatitude = southwestLatitude;
    }

    public double getSouthwestLongitude()
    {
        return this.southwestLongitude;
    }

    public void setSouthwestLongitude(final double southwestLongitude)
    {
        this.southwestLongitude = southwestLongitude;
    }

    public double getNortheastLatitude()
    {
        return this.northeastLatitude;
    }

    public void setNortheastLatitude(final double northeastLatitude)
    {
        this.northeastLatitude = northeastLatitude;
    }

    public double getNortheastLongitude()
    {
        return this.northeastLongitude;
    }

    public void setNortheastLongitude(final double northeastLongitude)
    {
        this.northeastLongitude = northeastLongitude;
    }
}
