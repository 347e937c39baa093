package com.brinedor.adbuttonlib;

/**
 * One promotion shown on an ad button: its name, icon and the address a tap opens.
 */
public class AdItem {

    private final String name;
    private final String iconUrl;
    private final String url;

    public AdItem(String name, String iconUrl, String url) {
        this.name = name;
        this.iconUrl = iconUrl;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getUrl() {
        return url;
    }
}
