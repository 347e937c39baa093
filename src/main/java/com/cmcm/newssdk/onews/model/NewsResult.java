/*
 * Parses a server response into a status code, an upack string, a header and a news list. Only ret
 * 1 counts as success. A null object leaves ret at 0, so it reads as a failure with an empty list
 * and a default header.
 */
package com.cmcm.newssdk.onews.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parsed list response: {"ret":1,"upack":"..","cpid":"..","city":{..},"data":[news...]}.
 */
public class NewsResult {
    private int ret = 0;
    private String upack = "";
    private ResponseHeader header = new ResponseHeader();
    private final List<ONews> newsList = new ArrayList<ONews>();

    public int getRet() {
        return ret;
    }

    public boolean isSuccess() {
        return ret == 1;
    }

    public String getUpack() {
        return upack;
    }

    public ResponseHeader getHeader() {
        return header;
    }

    public List<ONews> getNewsList() {
        return newsList;
    }

    public static NewsResult fromJson(JSONObject o) {
        NewsResult r = new NewsResult();
        if (o == null) {
            return r;
        }
        r.ret = o.optInt("ret", 0);
        r.upack = o.optString("upack", "");
        // The header is read from the same top-level object as ret and data, not from a nested
        // object.
        r.header = ResponseHeader.fromJson(o);
        JSONArray arr = o.optJSONArray("data");
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject item = arr.optJSONObject(i);
                // Entries of data that are not objects are skipped; each object becomes one ONews,
                // in array order.
                if (item != null) {
                    r.newsList.add(ONews.fromJson(item));
                }
            }
        }
        return r;
    }
}
