/*
 * Parses the data array of a JSON object into City entries, skipping array entries that are not
 * objects. A null object or a missing data array gives an empty list, never null, and cities keep
 * their array order.
 */
package com.cmcm.newssdk.onews.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CityList {
    private final List<City> cities = new ArrayList<City>();

    public List<City> getCities() {
        return cities;
    }

    public static CityList fromJson(JSONObject o) {
        CityList list = new CityList();
        JSONArray arr = o == null ? null : o.optJSONArray("data");
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                City c = City.fromJson(arr.optJSONObject(i));
                if (c != null) {
                    list.cities.add(c);
                }
            }
        }
        return list;
    }
}
