/*
 * Holds one resolved position, made of coordinates plus address parts, and rebuilds it from JSON;
 * LocationManager.getCachedLocation uses initWithJsonObject to turn its cached fix back into an
 * instance.
 */
package com.brinedor.locker.location;

import com.brinedor.locker.Utils.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class CLLocation implements Serializable {
    private static final long serialVersionUID = -2306852346259646963L;

    public double latitude;
    public double longitude;
    public String country;
    public String city;
    public String province;
    public String address;
    public String description;
    public String district;

    /**
     * Returns null for a null argument; otherwise any missing key takes the default passed here,
     * so JSON cached by LocationManager, which has no country or description keys, yields those
     * two as empty strings.
     */
    public static CLLocation initWithJsonObject(JSONObject json) {
        CLLocation location = null;
        if (json != null) {
            location = new CLLocation();
            location.latitude = JsonUtils.optDouble(json, "latitude", 0.0);
            location.longitude = JsonUtils.optDouble(json, "longitude", 0.0);
            location.country = JsonUtils.optString(json, "country", "");
            location.city = JsonUtils.optString(json, "city", "");
            location.province = JsonUtils.optString(json, "province", "");
            location.address = JsonUtils.optString(json, "address", "");
            location.description = JsonUtils.optString(json, "description", "");
            location.district = JsonUtils.optString(json, "district", "");
        }
        return location;
    }
}
