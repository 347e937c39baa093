package com.obrora.enumtype;

/**
 * Direction in which a speech bubble is mirrored.
 */
public enum BUBBLE_FLIPTYPE {
    BUBBLE_FLIPTYPE_HORIZOL,
    BUBBLE_FLIPTYPE_VERTICAL
}
