// Stand-in for the MobVista ad data (com.mobvista.msdk.out.Campaign), which no package registry
// serves. Only the getters the app calls.
package com.mobvista.msdk.out;

/**
 * Holds six ad values that are set once in the constructor and handed back through getters.
 */
public class Campaign {

    private final String appName;
    private final String appDesc;
    private final String adCall;
    private final String imageUrl;
    private final String iconUrl;
    private final double rating;

    public Campaign(String appName, String appDesc, String adCall, String imageUrl, String iconUrl,
            double rating) {
        this.appName = appName;
        this.appDesc = appDesc;
        this.adCall = adCall;
        this.imageUrl = imageUrl;
        this.iconUrl = iconUrl;
        this.rating = rating;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getAdCall() {
        return adCall;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public double getRating() {
        return rating;
    }
}
