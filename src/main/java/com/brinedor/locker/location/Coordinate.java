/*
 * Plain mutable latitude/longitude pair; the no-argument constructor starts both at 0, and the
 * public fields and the accessors read and write the same two values.
 */
package com.brinedor.locker.location;

public class Coordinate {
    public double latitude;//纬度
    public double longitude;//经度

    public Coordinate(double latitude,double longitude) {
        this.latitude=latitude;
        this.longitude = longitude;
    }
    public Coordinate() {
        this.latitude=0;
        this.longitude = 0;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
    public double getLongitude() {
        return longitude;
    }
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
    public double getLatitude() {
        return latitude;
    }

}
