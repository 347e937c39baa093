package com.brinedor.locker.config;

/**
 * Keys of the daily ad show counters: the count and the day ("yyyy-MM-dd"-style text written by
 * the views) of each ad wall.
 */
public class PrefKeys {
    public static final String AD_FB_SHOW_COUNT = "AdFbShowCount";
    public static final String AD_FB_SHOW_DATE = "AdFbShowDate";
    public static final String AD_ADMOB_SHOW_COUNT = "AdAdmobShowCount";
    public static final String AD_ADMOB_SHOW_DATE = "AdAdmobShowDate";
    public static final String CHARGE_WALL_AD_SHOW_COUNT = "ChargeWallAdShowCount";
    public static final String CHARGE_WALL_AD_SHOW_DATE = "ChargeWallAdShowDate";
    public static final String CHARGE_WALL_ADMOB_SHOW_COUNT = "ChargeWallAdmobShowCount";
    public static final String CHARGE_WALL_ADMOB_SHOW_DATE = "ChargeWallAdmobShowDate";
    public static final String FB_DRAG_AD_COUNT = "FbDragAdCount";
    public static final String FB_DRAG_AD_DATE = "FbDragAdDate";
    public static final String ADMOB_DRAG_AD_COUNT = "AdmobDragAdCount";
    public static final String ADMOB_DRAG_AD_DATE = "AdmobDragAdDate";
}
