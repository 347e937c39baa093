package com.brinedor.locker.custom;

/**
 * A look for the photo number pad: a mask image that cuts the shape of each photo cell and a fore
 * image drawn over it (image URIs, e.g. assets://...).
 */
public class NumberStyleModel {

    public String maskUrl;
    public String foreUrl;

    public NumberStyleModel(String maskUrl, String foreUrl) {
        this.maskUrl = maskUrl;
        this.foreUrl = foreUrl;
    }
}
