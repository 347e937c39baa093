/*
 * Lists the two collage kinds that other code can pick between.
 */
package com.obrora.enumtype;

public enum CollageType {


    COLLAGE_MAGZINE,

    COLLAGE_COMIC
}
