/*
 * Wraps the org.json opt readers so callers get no exception. Each method first turns a null
 * object, null array or null key into a default, then lets the opt call supply that default for a
 * missing or mistyped value.
 */
package com.brinedor.json;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe readers for org.json values: a missing key, a null object or a value of the wrong
 * type gives null for objects and 0 for numbers.
 */
public class JsonHelper {

    public static String getString(JSONObject json, String key) {
        // The isNull check comes first, so an explicit JSON null gives null rather than a text
        // form of null that the opt reader could return.
        if (json == null || key == null || json.isNull(key)) {
            return null;
        }
        return json.optString(key, null);
    }

    public static int getInt(JSONObject json, String key) {
        if (json == null || key == null) {
            return 0;
        }
        return json.optInt(key, 0);
    }

    public static float getFloat(JSONObject json, String key) {
        return (float) getDouble(json, key);
    }

    public static double getDouble(JSONObject json, String key) {
        if (json == null || key == null) {
            return 0;
        }
        double value = json.optDouble(key, 0);
        // A NaN that optDouble passes through, for example from the string "NaN", is turned into
        // 0, so every failure gives the same default.
        return Double.isNaN(value) ? 0 : value;
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        if (json == null || key == null) {
            return null;
        }
        return json.optJSONObject(key);
    }

    public static JSONObject getJsonObject(JSONObject json, String key) {
        return getJSONObject(json, key);
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        if (json == null || key == null) {
            return null;
        }
        return json.optJSONArray(key);
    }

    public static JSONObject getJSONObjectAt(JSONArray array, int index) {
        if (array == null) {
            return null;
        }
        // optJSONObject gives null for an index out of range or an element that is not an object,
        // so callers can loop without bounds checks.
        return array.optJSONObject(index);
    }
}
