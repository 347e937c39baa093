/*
 * Shared enums naming which ad source and which page kind a setting targets.
 */
package com.cmcm.newssdk.combined;

/**
 *
 * 新闻SDK，混搭模型通用定义
 */
public class Model {
    public enum AdModel {
        THRIDPART,PEGASI,MIXED,INVALID
    }
    public enum PagesModel {
        LIST,DETAILS,INVALID
    }
}
