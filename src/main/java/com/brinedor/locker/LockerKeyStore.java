package com.brinedor.locker;

import java.util.HashMap;
import java.util.Map;

/**
 * Named keys the app needs: the weather service key and the password encryption key. Each can be
 * replaced at start-up with the system property "locker.key.NAME".
 */
public class LockerKeyStore {
    private static final Map<String, String> KEYS = new HashMap<String, String>();

    static {
        KEYS.put("WEATHER_API_KEY", "YOUR_WEATHER_API_KEY");
        KEYS.put("PASSWORD_KEY", "LockerPasswordKey");
    }

    /** The key stored under name, or "" when there is none. */
    public static String getKey(String name) {
        if (name == null) {
            return "";
        }
        String value = System.getProperty("locker.key." + name);
        if (value != null) {
            return value;
        }
        value = KEYS.get(name);
        return value == null ? "" : value;
    }

    public static String getValue(String name) {
        return getKey(name);
    }
}
