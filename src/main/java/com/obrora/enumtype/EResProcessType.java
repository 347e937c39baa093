/*
 * Chooses between the original way of processing a resource and another way.
 */
package com.obrora.enumtype;

public enum EResProcessType {

    /**
     * 原始方式的处理
     */
    ORIGIN,
    /**
     * 其他方式的处理
     */
    OTHER
}
