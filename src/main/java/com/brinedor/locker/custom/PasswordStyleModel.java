package com.brinedor.locker.custom;

/**
 * A photo number-pad template offered in the password settings: its style id (also the stored
 * password mode of a pad made from it, always above 2) and its preview image.
 */
public class PasswordStyleModel {

    public int styleId;
    public String thumbUrl;

    public PasswordStyleModel(int styleId, String thumbUrl) {
        this.styleId = styleId;
        this.thumbUrl = thumbUrl;
    }
}
