package com.brinedor.weather.alarmclock.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.brinedor.locker.R;
import com.brinedor.weather.alarmclock.Alarm;
import com.brinedor.weather.alarmclock.data.AlarmStore;
import com.brinedor.weather.alarmclock.ringtone.playback.AlarmRingtoneService;
import com.brinedor.weather.alarmclock.util.AlarmTimeFormatter;

/**
 * Schedules alarms with the system AlarmManager (the ringing is done by AlarmRingtoneService),
 * snoozes and cancels them, and saves their state. The optional view is where a confirmation
 * would be anchored; a Toast is shown either way.
 */
public final class AlarmController {

    private final Context context;
    private final View snackbarAnchor;
    private final AlarmStore alarmStore;

    public AlarmController(Context context, View snackbarAnchor) {
        this.context = context.getApplicationContext();
        this.snackbarAnchor = snackbarAnchor;
        this.alarmStore = new AlarmStore(this.context, null, null, this);
    }

    /**
     * Sets the system alarm for the alarm's next ring time. Shows "alarm set for ..." when asked.
     */
    public void scheduleAlarm(Alarm alarm, boolean showToast) {
        if (!alarm.isEnabled()) {
            return;
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long ringAt = alarm.ringsAt();
        PendingIntent alarmIntent = alarmIntent(alarm, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AlarmManager.AlarmClockInfo info = new AlarmManager.AlarmClockInfo(ringAt, alarmIntent);
            am.setAlarmClock(info, alarmIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, ringAt, alarmIntent);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, ringAt, alarmIntent);
        }
        if (showToast) {
            String message = context.getString(R.string.alarm_set_for,
                    AlarmTimeFormatter.formatDuration(context, alarm.ringsIn(), false));
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Takes the alarm off the system schedule. A repeating alarm is set again for its next day
     * when rescheduleIfRecurring; otherwise it is switched off. The new state is saved.
     */
    public void cancelAlarm(Alarm alarm, boolean showToast, boolean rescheduleIfRecurring) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = alarmIntent(alarm, true);
        if (pi != null) {
            am.cancel(pi);
            pi.cancel();
        }
        alarm.stopSnoozing();
        if (rescheduleIfRecurring && alarm.hasRecurrence()) {
            scheduleAlarm(alarm, false);
        } else {
            alarm.setEnabled(false);
        }
        saveAlarm(alarm);
        if (showToast) {
            Toast.makeText(context, context.getString(R.string.dismiss), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rings the alarm again after the snooze duration set in the preferences.
     */
    public void snoozeAlarm(Alarm alarm) {
        alarm.snooze(AlarmPreferences.getSnoozeDuration(context));
        scheduleAlarm(alarm, false);
        saveAlarm(alarm);
    }

    public void saveAlarm(Alarm alarm) {
        alarmStore.updateAlarm(alarm);
    }

    /**
     * Brings the system schedule in line with the alarm's switch and saves it.
     */
    void performAction(Alarm alarm) {
        if (alarm.isEnabled()) {
            scheduleAlarm(alarm, false);
            saveAlarm(alarm);
        } else {
            cancelAlarm(alarm, false, false);
        }
    }

    /**
     * Sends a named action (snooze, dismiss, ...) to the ringing service.
     */
    void performNamedAction(String name) {
        AlarmRingtoneService.startAction(context, name);
    }

    private PendingIntent alarmIntent(Alarm alarm, boolean retrievePrevious) {
        Intent intent = AlarmRingtoneService.createShowAlarmIntent(context, alarm);
        // The same data uri for the same alarm, so the previous PendingIntent is found again.
        intent.setData(android.net.Uri.parse("alarm://" + alarm.getId()));
        int flags = retrievePrevious ? PendingIntent.FLAG_NO_CREATE : PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // From Android O a service started by an alarm must be a foreground service.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                PendingIntent.getForegroundService(context, alarm.getIntId(), intent, flags) :
                PendingIntent.getService(context, alarm.getIntId(), intent, flags);
    }
}
