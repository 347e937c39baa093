package com.brinedor.locker.Utils;

import java.util.Map;

/**
 * Map helpers.
 */
public class MapUtils {

    /** Puts the pair when the map and key are non-null; false otherwise. */
    public static boolean put(Map<String, String> map, String key, String value) {
        if (map == null || key == null) {
            return false;
        }
        map.put(key, value);
        return true;
    }
}
