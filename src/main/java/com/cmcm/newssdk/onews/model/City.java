/*
 * A city id and name, with null turned into empty strings. fromJson returns null for a null
 * object, unlike ChannelInfo, and CityList skips such entries.
 */
package com.cmcm.newssdk.onews.model;

import org.json.JSONObject;

import java.io.Serializable;

public class City implements Serializable {
    private String id = "";
    private String name = "";

    public City(String id, String name) {
        this.id = id == null ? "" : id;
        this.name = name == null ? "" : name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public static City fromJson(JSONObject o) {
        if (o == null) {
            return null;
        }
        return new City(o.optString("id", ""), o.optString("name", ""));
    }
}
