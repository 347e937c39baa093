/*
 * Immutable holder for one recommendation card: all five strings are set only through the
 * constructor and have no setters, so a card cannot change after it is built. Null arguments are
 * kept as given.
 */
package com.brinedor.weather.api.model;

/**
 * A recommended app or page shown as a card: image, title, description, package and link.
 */
public class RecommendModel {

    private String imgUrl;
    private String title;
    private String desc;
    private String packageName;
    private String url;

    public RecommendModel(String imgUrl, String title, String desc, String packageName, String url) {
        this.imgUrl = imgUrl;
        this.title = title;
        this.desc = desc;
        this.packageName = packageName;
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUrl() {
        return url;
    }
}
