/*
 * Immutable holder for a weather effect: a raw resource id, a background color resource id and an
 * image path, all set in the constructor with no setters. The @RawRes and @ColorRes annotations
 * let lint flag arguments of the wrong resource type.
 */
package com.brinedor.weather.api.model;

import android.support.annotation.ColorRes;
import android.support.annotation.RawRes;

public class WeatherEffectModel {
    @RawRes
    private int effectRawID;
    @ColorRes
    private int effectBgColorID;
    private String imgPath;

    public WeatherEffectModel(@RawRes int effectRawID, @ColorRes int effectBgColorID, String imgPath) {
        this.effectRawID = effectRawID;
        this.effectBgColorID = effectBgColorID;
        this.imgPath = imgPath;
    }

    @RawRes
    public int getEffectRawID() {
        return effectRawID;
    }

    @ColorRes
    public int getEffectBgColorID() {
        return effectBgColorID;
    }

    public String getImgPath() {
        return imgPath;
    }
}
