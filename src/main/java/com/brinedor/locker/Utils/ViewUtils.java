package com.brinedor.locker.Utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

/**
 * Opens the system and vendor (MIUI) permission screens for pop-up windows and auto start, hides
 * the soft keyboard and reads system properties.
 */
public class ViewUtils {

    private static final String MIUI_PERMISSION_EDITOR = "miui.intent.action.APP_PERM_EDITOR";
    private static final String MIUI_SECURITY_CENTER = "com.miui.securitycenter";

    /** Reads an Android system property; "" when it is unset or cannot be read. */
    public static String getSystemProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            if (value != null) {
                return value.toString();
            }
        } catch (Throwable e) {
            // fall back to the getprop tool
        }
        BufferedReader reader = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + key);
            reader = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Throwable e) {
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Points the user at the pop-up window permission of this app: opens its permission screen,
     * over which the caller shows the access tip.
     */
    public static void highlightView(View view) {
        openWindowPermissionSettings(view);
    }

    // region pop-up (floating) window permission

    public static void openWindowPermissionSettings(View view) {
        openPopUpSettings(view.getContext());
    }

    public static void openFloatWindowPermission(View view) {
        openWindowPermissionSettings(view);
    }

    public static void openFloatWindowSettings(View view) {
        openWindowPermissionSettings(view);
    }

    public static void openWindowPermission(View view) {
        openWindowPermissionSettings(view);
    }

    public static void openPopupPermissionSettings(Context context) {
        openPopUpSettings(context);
    }

    /**
     * MIUI keeps the permission in its own editor; elsewhere Android 6+ has the overlay screen,
     * and older releases the app details screen.
     */
    public static void openPopUpSettings(Context context) {
        String pkg = context.getPackageName();
        if (isMiui()) {
            Intent intent = new Intent(MIUI_PERMISSION_EDITOR);
            intent.putExtra("extra_pkgname", pkg);
            if (start(context, intent)) {
                return;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + pkg));
            if (start(context, intent)) {
                return;
            }
        }
        openAppDetails(context);
    }

    // endregion

    // region auto start

    public static void openAutoStartSettings(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(MIUI_SECURITY_CENTER,
                "com.miui.permcenter.autostart.AutoStartManagementActivity"));
        if (!start(context, intent)) {
            openAppDetails(context);
        }
    }

    public static void openAutoStartPermission(Context context) {
        openAutoStartSettings(context);
    }

    // endregion

    private static boolean isMiui() {
        String brand = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        return brand.contains("xiaomi") || getSystemProperty("ro.miui.ui.version.name").length() > 0;
    }

    private static void openAppDetails(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        start(context, intent);
    }

    private static boolean start(Context context, Intent intent) {
        try {
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
