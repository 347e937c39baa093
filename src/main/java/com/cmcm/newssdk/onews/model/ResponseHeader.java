/*
 * Holds the city and channel ids from a list response header and converts them to and from JSON,
 * so a header can be stored and read back. fromJson reads the "city", "cpid" and "upack" keys, and
 * toJson writes the same keys.
 */
package com.cmcm.newssdk.onews.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Header of a list response: the city the server served the news for, and the channel ids.
 */
public class ResponseHeader {
    private City serviceCity;
    /**
     * Starts as an empty ChannelInfo, so a header built from a null object still returns one from
     * getChannelInfo.
     */
    private ChannelInfo channelInfo = new ChannelInfo();

    public City getServiceCity() {
        return serviceCity;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public static ResponseHeader fromJson(JSONObject o) {
        ResponseHeader h = new ResponseHeader();
        if (o != null) {
            h.serviceCity = City.fromJson(o.optJSONObject("city"));
            // A missing cpid or upack key becomes an empty string, not null.
            h.channelInfo = new ChannelInfo(o.optString("cpid", ""), o.optString("upack", ""));
        }
        return h;
    }

    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            // With no city, the "city" key is left out of the JSON.
            if (serviceCity != null) {
                JSONObject c = new JSONObject();
                c.put("id", serviceCity.getId());
                c.put("name", serviceCity.getName());
                o.put("city", c);
            }
            o.put("cpid", channelInfo.getCpid());
            o.put("upack", channelInfo.getUpack());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }
}
