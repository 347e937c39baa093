/*
 * Static helpers for arrays and nullable values: an emptiness test that treats null as empty, a
 * null-aware equality check, copies between primitive and boxed long and int arrays, and a
 * comparison that orders null before any value.
 */
package com.brinedor.locker.Utils;

public class ArrayUtils2 {
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean objectsEqual(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
    
    /**
     * Each conversion copies element by element into a new array of the same length; a null array
     * throws NullPointerException.
     */
    public static Long[] boxLongArray(long[] array) {
        Long[] newArray = new Long[array.length];
        for (int i = 0; i < array.length; ++i) {
            newArray[i] = array[i];
        }
        return newArray;
    }
    
    /**
     * Unboxing a null element throws NullPointerException, so every element must be non-null.
     */
    public static long[] unboxLongArray(Long[] array) {
        long[] newArray = new long[array.length];
        for (int i = 0; i < array.length; ++i) {
            newArray[i] = array[i];
        }
        return newArray;
    }
    
    public static Integer[] boxIntArray(int[] array) {
        Integer[] newArray = new Integer[array.length];
        for (int i = 0; i < array.length; ++i) {
            newArray[i] = array[i];
        }
        return newArray;
    }
    
    public static int[] unboxIntArray(Integer[] array) {
        int[] newArray = new int[array.length];
        for (int i = 0; i < array.length; ++i) {
            newArray[i] = array[i];
        }
        return newArray;
    }
    
    /**
     * Null sorts first: (null, 5) gives -1, (5, null) gives 1, (null, null) gives 0; otherwise a
     * must implement Comparable or the cast throws ClassCastException.
     */
    public static <V> int compareNullable(V a, V b) {
        if (a == null) {
            return b == null ? 0 : -1;
        } 
        return b == null ? 1 : ((Comparable<V>)a).compareTo(b);
    }

}
