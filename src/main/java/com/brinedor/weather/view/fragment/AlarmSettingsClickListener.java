/*
 * Turns a preference click into a call on the owning fragment. The factory wraps the fragment in a
 * listener, and onPreferenceClick passes the clicked preference to the fragment's handler and
 * returns that handler's result as the handled flag.
 */
package com.brinedor.weather.view.fragment;

import android.preference.Preference;

final class AlarmSettingsClickListener implements Preference.OnPreferenceClickListener {
    private final AlarmSettingsFragment fragment;

    private AlarmSettingsClickListener(AlarmSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return this.fragment.handlePreferenceClick(preference);
    }

    private static Preference.OnPreferenceClickListener createCopy(AlarmSettingsFragment fragment) {
        return new AlarmSettingsClickListener(fragment);
    }

    /**
     * The only way to get an instance from outside, since the constructor is private.
     */
    public static Preference.OnPreferenceClickListener create(AlarmSettingsFragment fragment) {
        return createCopy(fragment);
    }
}
