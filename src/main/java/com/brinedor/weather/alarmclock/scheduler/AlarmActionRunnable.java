/*
 * Deferred task that, when run, calls AlarmController.performAction with the alarm captured at
 * creation, so the action can be posted as a plain Runnable.
 */
package com.brinedor.weather.alarmclock.scheduler;

import com.brinedor.weather.alarmclock.Alarm;

final class AlarmActionRunnable implements Runnable {

    private final AlarmController scheduler;
    private final Alarm alarm;

    public static Runnable create(AlarmController scheduler, Alarm alarm) {
        return new AlarmActionRunnable(scheduler, alarm);
    }

    private AlarmActionRunnable(AlarmController scheduler, Alarm alarm) {
        this.scheduler = scheduler;
        this.alarm = alarm;
    }

    @Override
    public void run() {
        scheduler.performAction(alarm);
    }
}
