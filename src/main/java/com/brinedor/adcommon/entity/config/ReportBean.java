/*
 * Holds the fields of one ad event as strings, filled one by one through setters. The class has no
 * getters, so the values are read back only by reflection, as Gson does when it turns the object
 * into JSON. Each field's name becomes its JSON key.
 */
package com.brinedor.adcommon.entity.config;

/**
 * One ad event sent to the statistics address (Gson).
 */
public class ReportBean {

    /**
     * Every value is a String, including the timestamp and version code, so the caller formats
     * them before setting.
     */
    private String action;
    private String adId;
    private String adPositionId;
    private String from;
    private String installationId;
    private String timestamp;
    private String universalId;
    private String versionCode;
    private String versionName;

    public void setAction(String action) {
        this.action = action;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdPositionId(String adPositionId) {
        this.adPositionId = adPositionId;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setInstallationId(String installationId) {
        this.installationId = installationId;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUniversalId(String universalId) {
        this.universalId = universalId;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
