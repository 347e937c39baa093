/*
 * Reads integer settings from the app's default SharedPreferences. Each key comes from a string
 * resource, and each value is stored as a string. Every getter supplies its own default for when
 * the key is unset, for example 10 for snooze duration.
 */
package com.brinedor.weather.alarmclock.scheduler;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.StringRes;

import com.brinedor.locker.R;

public final class AlarmPreferences {

    private static final String TAG = "AlarmPreferences";

    private AlarmPreferences() {
    }

    public static int getSnoozeDuration(Context context) {
        return getIntPreference(context, R.string.key_snooze_duration, 10);
    }

    public static int getUpcomingAlarmNotifyMinutes(Context context) {
        return getIntPreference(context, R.string.key_notify_me_of_upcoming_alarms, 2);
    }

    public static int getSilenceAfter(Context context) {
        return getIntPreference(context, R.string.key_silence_after, 15);
    }

    public static int getFirstDayOfWeek(Context context) {
        return getIntPreference(context, R.string.key_first_day_of_week, 0);
    }

    // The values are stored as strings, so they are parsed here.
    public static int getIntPreference(Context context, @StringRes int resId, int defValue) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final String key = context.getString(resId);
        // The null default tells a missing key apart from any stored text, so defValue is used
        // only when the key was never written.
        final String value = prefs.getString(key, null);

        if (value != null) {
            // A stored "5" returns 5; text that is not a whole number, such as "abc", makes
            // Integer.parseInt throw NumberFormatException, which is not caught here.
            return Integer.parseInt(value);
        } else {
            return defValue;
        }
    }
}
