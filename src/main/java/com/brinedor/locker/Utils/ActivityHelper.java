/*
 * Builds the intent that opens the weather activity and uses it for two things: a pinned-shortcut
 * request to the launcher and a broadcast that removes an older shortcut. installShortcut and
 * requestShortcut only forward to createShortcut. Each launcher call is wrapped so that a failure
 * is logged and not thrown. Whether the user was asked is kept as a boolean preference.
 */
package com.brinedor.locker.Utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.util.Log;

import com.brinedor.locker.R;
import com.brinedor.locker.activity.WeatherActivity;
import com.brinedor.locker.common.SharedPreferencesUtil;

/**
 * The home-screen shortcut that opens the weather screen.
 */
public class ActivityHelper {
    private static final String TAG = "ActivityHelper";
    private static final String SHORTCUT_ID = "weather_shortcut";
    private static final String ACTION_UNINSTALL_SHORTCUT = "com.android.launcher.action.UNINSTALL_SHORTCUT";
    public static final String PREF_SHORTCUT_PROMPTED = "WeatherShortcutPrompted";

    private static Intent weatherIntent(Context context) {
        Intent intent = WeatherActivity.getIntent(context, WeatherActivity.ACTION_FROM_Short);
        // Setting the class name makes the intent explicit for this package's weather activity,
        // replacing any target that getIntent set.
        intent.setClassName(context.getPackageName(), WeatherActivity.class.getName());
        return intent;
    }

    /** Asks the launcher to pin the weather shortcut. */
    public static void createShortcut(Context context) {
        try {
            String label = context.getString(R.string.weather);
            // The id is fixed, so every request names the same shortcut. The label and icon come
            // from the app's own resources.
            ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, SHORTCUT_ID)
                    .setShortLabel(label)
                    .setLongLabel(label)
                    .setIcon(IconCompat.createWithResource(context, context.getApplicationInfo().icon))
                    .setIntent(weatherIntent(context))
                    .build();
            // The null callback means no result comes back. The boolean that tells whether pinning
            // was accepted is not read.
            ShortcutManagerCompat.requestPinShortcut(context, info, null);
        } catch (Exception e) {
            Log.e(TAG, "shortcut not created: " + e);
        }
    }

    public static void installShortcut(Context context) {
        createShortcut(context);
    }

    public static void requestShortcut(Context context) {
        createShortcut(context);
    }

    /** Removes an earlier weather shortcut (launchers that still take the broadcast). */
    public static void prepareShortcut(Context context) {
        try {
            Intent remove = new Intent(ACTION_UNINSTALL_SHORTCUT);
            // The name and intent are built the same way as for the pinned shortcut, so the
            // broadcast describes that shortcut.
            remove.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.weather));
            remove.putExtra(Intent.EXTRA_SHORTCUT_INTENT, weatherIntent(context));
            context.sendBroadcast(remove);
        } catch (Exception e) {
            Log.e(TAG, "shortcut not removed: " + e);
        }
    }

    /** Records that the user has answered the shortcut prompt. */
    public static void markShortcutPrompted(Context context) {
        // Only true is ever written here, and nothing in this class resets it, so the flag stays
        // set across launches.
        SharedPreferencesUtil.putBoolean(PREF_SHORTCUT_PROMPTED, true);
    }
}
