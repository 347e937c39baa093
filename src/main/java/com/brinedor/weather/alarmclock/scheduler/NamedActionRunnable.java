/*
 * Deferred task that, when run, calls AlarmController.performNamedAction with the name captured at
 * creation, so a named action can be scheduled as a plain Runnable.
 */
package com.brinedor.weather.alarmclock.scheduler;

final class NamedActionRunnable implements Runnable {

    private final AlarmController scheduler;
    private final String name;

    public static Runnable create(AlarmController scheduler, String name) {
        return new NamedActionRunnable(scheduler, name);
    }

    private NamedActionRunnable(AlarmController scheduler, String name) {
        this.scheduler = scheduler;
        this.name = name;
    }

    @Override
    public void run() {
        scheduler.performNamedAction(name);
    }
}
