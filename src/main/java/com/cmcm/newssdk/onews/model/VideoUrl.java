/*
 * Reads a video's id, url and expire value from the "data" object of a response. A null response,
 * a missing "data" object or missing keys leave empty strings and 0.
 */
package com.cmcm.newssdk.onews.model;

import org.json.JSONObject;

public class VideoUrl {
    private String vid = "";
    private String url = "";
    private long expire = 0;

    public String getVid() {
        return vid;
    }

    public String getUrl() {
        return url;
    }

    public long getExpire() {
        return expire;
    }

    public static VideoUrl fromJson(JSONObject o) {
        VideoUrl v = new VideoUrl();
        JSONObject data = o == null ? null : o.optJSONObject("data");
        if (data != null) {
            v.vid = data.optString("vid", "");
            v.url = data.optString("url", "");
            v.expire = data.optLong("expire", 0);
        }
        return v;
    }
}
