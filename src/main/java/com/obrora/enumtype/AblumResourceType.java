package com.obrora.enumtype;

/**
 * Where an album resource comes from: bundled assets or the network.
 */
public enum AblumResourceType
{

    // Assets 中的资源
    ASSET,

    // 从网络获取的图片
    NETWORK

}
