/*
 * Describes an available app update as parsed by Gson, which puts the JSON keys code, version and
 * apk into versionCode, versionName and appName. It has no setters, so Gson fills the private
 * fields by reflection.
 */
package com.brinedor.weather.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * 更新模型
 */
public class UpdateModel {
    @SerializedName("code")
    private int versionCode;
    @SerializedName("version")
    private String versionName;
    @SerializedName("apk")
    private String appName;

    public String getAppName() {
        return appName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    @Override
    public String toString() {
        return "UpdateModel{" +
                "versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", appName='" + appName + '\'' +
                '}';
    }
}
