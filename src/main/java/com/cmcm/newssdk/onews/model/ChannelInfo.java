/*
 * Holds two server channel strings that are never null, because both constructors turn null into
 * empty strings. toJson and fromJson round-trip the two fields under the keys cpid and upack. A
 * null object or missing keys give empty strings, and fromJson never returns null.
 */
package com.cmcm.newssdk.onews.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * Channel ids the server returns with a list: the content provider id and the user pack used in
 * reports.
 */
public class ChannelInfo implements Serializable {
    private String cpid = "";
    private String upack = "";

    public ChannelInfo() {
    }

    public ChannelInfo(String cpid, String upack) {
        this.cpid = cpid == null ? "" : cpid;
        this.upack = upack == null ? "" : upack;
    }

    public String getCpid() {
        return cpid;
    }

    public String getUpack() {
        return upack;
    }

    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("cpid", cpid);
            o.put("upack", upack);
        } catch (JSONException e) {
            // Putting two non-null strings is not expected to fail; if it does, the object is
            // returned with whatever was put so far.
            e.printStackTrace();
        }
        return o;
    }

    public static ChannelInfo fromJson(JSONObject o) {
        if (o == null) {
            return new ChannelInfo();
        }
        return new ChannelInfo(o.optString("cpid", ""), o.optString("upack", ""));
    }
}
