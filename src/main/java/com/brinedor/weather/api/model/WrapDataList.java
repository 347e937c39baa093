/*
 * Gson-mapped envelope whose status may arrive as "code", "result" or "status" and whose text may
 * arrive as "msg" or "message". isSuccessed treats 0 or 200 as success, and data is null when the
 * answer has none.
 */
package com.brinedor.weather.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Envelope of the backend answers whose data is a list.
 */
public class WrapDataList<T> {

    @SerializedName(value = "code", alternate = {"result", "status"})
    private int code;
    @SerializedName(value = "msg", alternate = {"message"})
    private String msg;
    private List<T> data;

    public boolean isSuccessed() {
        return code == 0 || code == 200;
    }

    public int getCode() {
        return code;
    }

    public List<T> getData() {
        return data;
    }
}
