package com.brinedor.adcommon.entity.config;

import java.util.List;

/**
 * One ad source of a position (Gson): where the ad comes from (see Constants.FROM_*) and its ad ids.
 */
public class PlatformBean {

    private String from;
    private List<PlatformDataBean> data;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public List<PlatformDataBean> getData() {
        return data;
    }

    public void setData(List<PlatformDataBean> data) {
        this.data = data;
    }
}
