// Stand-in for the Baidu location SDK fix (com.baidu.location.BDLocation), which no package registry
// serves. Only the getters the app calls. The coordinates are the WGS84 ones Android reports; the
// Baidu bd09ll offset is not computed.
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    String province;
    String city;
    String district;
    String addrStr;

    BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
