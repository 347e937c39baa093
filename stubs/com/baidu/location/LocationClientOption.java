// Stand-in for the Baidu location SDK options (com.baidu.location.LocationClientOption), which no
// package registry serves. Only the members the app calls. The coordinate type is kept but not
// applied: fixes stay in Android's WGS84.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Battery_Saving
    }

    LocationMode locationMode = LocationMode.Battery_Saving;
    String coorType;
    int scanSpan;
    boolean openGps;
    boolean isNeedAddress;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}
