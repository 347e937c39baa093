package com.brinedor.locker.Utils;

/**
 * Array checks.
 */
public class ArrayUtils {

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
