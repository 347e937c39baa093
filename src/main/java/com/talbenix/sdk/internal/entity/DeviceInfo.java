/*
 * Plain serializable record of device and app details, filled field by field by the collector.
 */
package com.talbenix.sdk.internal.entity;

import java.io.Serializable;

/**
 * Description of the device sent with ad requests.
 */
public class DeviceInfo implements Serializable {

    /**
     * Fixed so that copies written to a cache file stay readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Fields start empty or zero, so a field the collector never sets reads as empty rather than
     * null.
     */
    public String androidId = "";
    public String brand = "";
    public String model = "";
    public String osVersion = "";
    public int apiLevel = 0;
    public String language = "";
    public String country = "";
    public String packageName = "";
    public String appVersion = "";
    public int screenWidth = 0;
    public int screenHeight = 0;

    public String getAndroidId() {
        return androidId;
    }
}
