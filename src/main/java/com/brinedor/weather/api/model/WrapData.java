package com.brinedor.weather.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the backend answers: a status code, a message and the data.
 */
public class WrapData<T> {

    @SerializedName(value = "code", alternate = {"result", "status"})
    private int code;
    @SerializedName(value = "msg", alternate = {"message"})
    private String msg;
    private T data;

    /**
     * Status 0 or 200 means success.
     */
    public boolean isSuccessed() {
        return code == 0 || code == 200;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
