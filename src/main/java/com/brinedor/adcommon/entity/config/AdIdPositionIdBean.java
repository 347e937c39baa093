package com.brinedor.adcommon.entity.config;

/**
 * A promotion ad and its position, kept until its install is reported (Gson).
 */
public class AdIdPositionIdBean {

    private String adId;
    private String adPositionId;

    public AdIdPositionIdBean() {
    }

    public AdIdPositionIdBean(String adId, String adPositionId) {
        this.adId = adId;
        this.adPositionId = adPositionId;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdPositionId() {
        return adPositionId;
    }

    public void setAdPositionId(String adPositionId) {
        this.adPositionId = adPositionId;
    }
}
