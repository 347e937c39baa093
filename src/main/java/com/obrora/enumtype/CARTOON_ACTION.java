package com.obrora.enumtype;

/**
 * GRAIN_RATE sets a strength, unlike the other constants, which each add something.
 */
public enum CARTOON_ACTION {
    CARTOON_ACTION_FILTER, // 添加滤镜
    CARTOON_ACTION_BUBBLE, // 添加气泡
    CARTOON_ACTION_GRAIN, // 添加颗粒
    CARTOON_ACTION_GRAIN_RATE, //滤镜强度
    CARTOON_ACTION_STICKER // 添加贴纸

}
