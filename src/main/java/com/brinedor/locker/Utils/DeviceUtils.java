/*
 * Recognises a particular family of handsets from system properties and the Bluetooth adapter
 * name. The manufacturer check reads a system property through ViewUtils. The model check joins
 * the build model and brand as "MODEL:BRAND" and looks that string up in a fixed list, falling
 * back to the Bluetooth name when the list has no match.
 */
package com.brinedor.locker.Utils;

import android.bluetooth.BluetoothAdapter;
import android.text.TextUtils;

public class DeviceUtils {
    private static final String TAG = "SamsungUntils";

    /**
     * Entries use the same "MODEL:BRAND" form built in isKnownSamsungDevice and are compared
     * ignoring case.
     */
    private static final String[] SAMSUNG_MODELS = { "SM-G9250:samsung",
            "SM-G9200:samsung", "SM-G9208:samsung", "SM-G9209:samsung",
            "SM-G920A:samsung", "SM-G920F:samsung", "SM-G920FQ:samsung",
            "SM-G920I:samsung", "SM-G920K:samsung", "SM-G920L:samsung",
            "SM-G920P:samsung", "SM-G920R4:samsung", "SM-G920S:samsung",
            "SM-G920T:samsung", "SM-G920V:samsung", "SM-G925A:samsung",
            "SM-G925F:samsung", "SM-G925FQ:samsung", "SM-G925I:samsung",
            "SM-G925K:samsung", "SM-G925L:samsung", "SM-G925P:samsung",
            "SM-G925R4:samsung", "SM-G925S:samsung", "SM-G925T:samsung",
            "SM-G925V:samsung", "SM-G925W8:samsung", "SC-04G:samsung",
            "SM-G920W8:samsung", "SAMSUNG-SM-G925A:samsung",
            "SAMSUNG-SM-G920A:samsung", "SM-G925V:Verizon",
            "SM-G920V:Verizon", "SM-G9250F:samsung", "SM-G925X:samsung",
            "SM-G920FD:samsung", "SM-G920T1:samsung", "SM-G920X:samsung",
            "SAMSUNG-SM-G920AZ:samsung", "SC-05G:samsung" };

    public static boolean isSamsungManufacturer() {
        // Calling equals on the literal means a null property value gives false instead of
        // throwing.
        return "samsung"
                .equals(ViewUtils.getSystemProperty("ro.product.manufacturer"));
    }

    public static boolean isKnownSamsungDevice() {
        String modelbrand = android.os.Build.MODEL + ":"
                + android.os.Build.BRAND;
        // The list is checked first, and the Bluetooth lookup runs only when no entry matches,
        // since || short-circuits.
        return matchesKnownModel(modelbrand) || isGalaxyS6();
    }

    public static String getBluetoothName() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter
                .getDefaultAdapter();
        // Returns an empty string when the device has no Bluetooth adapter.
        return bluetoothAdapter == null ? "" : bluetoothAdapter.getName();
    }

    private static boolean isGalaxyS6() {
        try {
            String bluetoothName = getBluetoothName();
            // Any exception while reading the adapter name is printed and treated as no match.
            if (!TextUtils.isEmpty(bluetoothName)
                    && bluetoothName.equalsIgnoreCase("Galaxy S6")) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean matchesKnownModel(String modelbrand) {
        for (String m : SAMSUNG_MODELS) {
            if (m.equalsIgnoreCase(modelbrand)) {
                return true;
            }
        }
        return false;
    }
}
