package com.brinedor.adcommon.entity.config;

import java.util.Map;

/**
 * The ad config (Gson): its version and the ad settings of each position, keyed by position.
 */
public class ConfigBean {

    private String version;
    private Map<String, PostionAdBean> list;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Map<String, PostionAdBean> getList() {
        return list;
    }

    public void setList(Map<String, PostionAdBean> list) {
        this.list = list;
    }
}
