/*
 * Relays Android system UI visibility changes to AlarmClockView.onSystemUiVisibilityChanged,
 * passing the flags unchanged; the instance from create is what gets registered on a View.
 */
package com.brinedor.weather.alarmclock;

import android.view.View;

final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

    private final AlarmClockView view;

    public static View.OnSystemUiVisibilityChangeListener create(AlarmClockView view) {
        return new SystemUiVisibilityListener(view);
    }

    private SystemUiVisibilityListener(AlarmClockView view) {
        this.view = view;
    }

    @Override
    public void onSystemUiVisibilityChange(int flags) {
        view.onSystemUiVisibilityChanged(flags);
    }
}
