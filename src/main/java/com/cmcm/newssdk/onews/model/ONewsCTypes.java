package com.cmcm.newssdk.onews.model;

/**
 * Content types the client can show, sent to the server as a hex mask.
 */
public class ONewsCTypes {
    public static final int CT_NEWS = 0x01;
    public static final int CT_IMAGES = 0x02;
    public static final int CT_VIDEO = 0x04;
    public static final int CT_ALBUM = 0x08;

    public static final String DEFAULT = "0x01";
}
