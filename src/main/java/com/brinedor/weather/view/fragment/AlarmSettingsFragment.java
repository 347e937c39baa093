/*
 * Builds its preference screen in code, not from XML: three minute lists and one first-day list,
 * each a ListPreference whose key and title come from the same string resource. Each entry shows a
 * label while a plain number string is stored, and each preference gets a click listener made from
 * this fragment.
 */
package com.brinedor.weather.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.support.annotation.StringRes;

import com.brinedor.locker.R;
import com.brinedor.weather.base.format.Analytics;
import com.brinedor.weather.rxkit.rxlifecycle.components.RxPreferenceFragment;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Alarm preferences read by AlarmPreferences: snooze duration, silence after, notice before an
 * upcoming alarm, first day of the week. Values are stored as strings.
 */
public class AlarmSettingsFragment extends RxPreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getActivity();
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(context);
        // Each default is one of its list's values: snooze 10, silence 15 and notice 2 are all
        // present in the arrays passed with them.
        screen.addPreference(createMinutesPreference(context, R.string.key_snooze_duration,
                new int[]{5, 10, 15, 20, 30}, "10"));
        screen.addPreference(createMinutesPreference(context, R.string.key_silence_after,
                new int[]{1, 5, 10, 15, 30}, "15"));
        screen.addPreference(createMinutesPreference(context, R.string.key_notify_me_of_upcoming_alarms,
                new int[]{0, 1, 2, 5, 10}, "2"));
        screen.addPreference(createFirstDayPreference(context));
        setPreferenceScreen(screen);
    }

    private ListPreference createMinutesPreference(Context context, @StringRes int keyRes, int[] minutes,
                                                   String defaultValue) {
        ListPreference preference = new ListPreference(context);
        String key = context.getString(keyRes);
        preference.setKey(key);
        preference.setTitle(key);
        // Entries and values are filled in step, so index i pairs a label with its number: 5
        // becomes the entry "5 min" and the stored value "5".
        String[] entries = new String[minutes.length];
        String[] values = new String[minutes.length];
        for (int i = 0; i < minutes.length; i++) {
            values[i] = String.valueOf(minutes[i]);
            entries[i] = minutes[i] + " min";
        }
        preference.setEntries(entries);
        preference.setEntryValues(values);
        preference.setDefaultValue(defaultValue);
        // For a ListPreference the summary pattern "%s" is replaced by the entry currently chosen.
        preference.setSummary("%s");
        preference.setOnPreferenceClickListener(AlarmSettingsClickListener.create(this));
        return preference;
    }

    private ListPreference createFirstDayPreference(Context context) {
        ListPreference preference = new ListPreference(context);
        String key = context.getString(R.string.key_first_day_of_week);
        preference.setKey(key);
        preference.setTitle(key);
        // The weekday array is indexed by the Calendar constants, which start at SUNDAY = 1, so
        // each stored value is that constant minus one: Monday sits at index 2 and is stored as
        // "1", Saturday at 7 as "6".
        String[] weekdays = DateFormatSymbols.getInstance().getWeekdays();
        // Stored day numbers count from Sunday = 0.
        preference.setEntries(new String[]{weekdays[Calendar.SUNDAY], weekdays[Calendar.MONDAY],
                weekdays[Calendar.SATURDAY]});
        preference.setEntryValues(new String[]{"0", "1", "6"});
        preference.setDefaultValue("0");
        preference.setSummary("%s");
        preference.setOnPreferenceClickListener(AlarmSettingsClickListener.create(this));
        return preference;
    }

    /**
     * Logs which preference was opened; the preference then shows its own choice list.
     */
    boolean handlePreferenceClick(Preference preference) {
        // The key goes through String.valueOf, so a preference without a key is logged as "null".
        Analytics.logEventWithParam("闹钟设置", "点击", String.valueOf(preference.getKey()));
        return false;
    }
}
