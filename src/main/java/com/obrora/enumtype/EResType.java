package com.obrora.enumtype;

/**
 * Where a layer's resources are read from: bundled assets or files downloaded from the network.
 */
public enum EResType
{
    ASSET,

    NETWORK
}
