package com.brinedor.adcommon.entity.config;

import java.util.List;

/**
 * Ad settings of one position (Gson): the ad sources in the order they are tried, and the templates
 * of the ad's view.
 */
public class PostionAdBean {

    private List<PlatformBean> platform;
    private List<TemplateBean> template;

    public List<PlatformBean> getPlatform() {
        return platform;
    }

    public void setPlatform(List<PlatformBean> platform) {
        this.platform = platform;
    }

    public List<TemplateBean> getTemplate() {
        return template;
    }

    public void setTemplate(List<TemplateBean> template) {
        this.template = template;
    }
}
