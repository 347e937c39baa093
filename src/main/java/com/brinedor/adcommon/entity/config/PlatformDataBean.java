package com.brinedor.adcommon.entity.config;

/**
 * One ad id of an ad source (Gson).
 */
public class PlatformDataBean {

    private String adid;

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }
}
