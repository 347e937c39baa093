package com.obrora.enumtype;

/**
 * Online request kinds; NEWCOUNT and NEWCOUNTCHECKER fetch counts, not content.
 */
public enum EOnlineDownType {

    // 图片更新
    UPDATE,
    // 图片数量
    NEWCOUNT,
    // 滤镜下载
    FILTERDOWNLOAD,
    // 检查滤镜待更新数量
    NEWCOUNTCHECKER
}
