/*
 * Tests how the alarm ringing service ends: by snooze, by silencing itself after a timeout, and by
 * dismiss. A shared helper starts the service for a labelled, vibrating alarm and checks the
 * ringing state: a foreground notification with the label and a snooze action, vibration, and one
 * alarm view added to the window manager. Each test then sends another start command carrying an
 * action to the same service. It checks whether the overlay and vibration are gone and what was
 * scheduled or posted.
 */
package com.brinedor.weather.alarmclock.ringtone.playback;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.brinedor.locker.R;
import com.brinedor.weather.alarmclock.Alarm;
import com.brinedor.weather.alarmclock.AlarmClockView;
import com.brinedor.weather.alarmclock.scheduler.AlarmPreferences;
import com.brinedor.weather.notification.NotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmRingtoneServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Views currently added through the window manager, read from its shadow. While ringing, the
     * alarm view is expected as the only entry.
     */
    private List<View> overlays() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
    }

    /**
     * Rings a new alarm, asserts the ringing state, and returns the controller so a test can send
     * snooze or dismiss intents to the same service instance.
     */
    private ServiceController<AlarmRingtoneService> ring() {
        Alarm alarm = Alarm.createNewAlarm();
        alarm.setId(1); // the first saved alarm's id
        alarm.setLabel("Wake");
        alarm.setVibrates(true);
        alarm.setEnabled(true);
        // Gives the default alarm sound a 60-second length in the shadow media player, so that
        // source is known when the service prepares and plays it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_ALARM_ALERT_URI), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        ServiceController<AlarmRingtoneService> c = Robolectric.buildService(AlarmRingtoneService.class,
                AlarmRingtoneService.createShowAlarmIntent(app, alarm)).create().startCommand(0, 1);
        // Runs posted main-thread work, so the notification, vibration and overlay are in place
        // before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = shadowOf(c.get()).getLastForegroundNotification();
        assertEquals("Wake", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.snooze), n.actions[0].title.toString());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertEquals(1, overlays().size());
        assertTrue(overlays().get(0) instanceof AlarmClockView);
        return c;
    }

    @Test
    public void snoozeReschedulesAfterTheSetMinutesAndRemovesTheOverlay() {
        // The snooze length is stored as the string "5" under its preference key.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.key_snooze_duration), "5").commit();
        ServiceController<AlarmRingtoneService> c = ring();
        // Time taken just before snoozing. The next alarm clock must fall 5 minutes, 300000 ms,
        // after it, within 5 seconds either way.
        long before = System.currentTimeMillis();
        c.withIntent(new Intent(app, AlarmRingtoneService.class).setAction(AlarmRingtoneService.ACTION_SNOOZE)).startCommand(0, 2);
        assertTrue(overlays().isEmpty());
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // getNextAlarmClock reports the alarm set through setAlarmClock, which is how the snoozed
        // time is read back.
        long at = app.getSystemService(AlarmManager.class).getNextAlarmClock().getTriggerTime();
        assertEquals(before + 5 * 60_000L, at, 5_000);
    }

    @Test
    public void silencesItselfAfterTheSetTimeAndDismissCloses() {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // A weather notification posted first lets the test confirm afterwards that it survives
        // the missed-alarm notice.
        nm.notify(NotificationService.NOTIFICATION_ID_WEATHER, new Notification.Builder(app, "weather").build());
        ServiceController<AlarmRingtoneService> c = ring();
        assertEquals(10, AlarmPreferences.getSnoozeDuration(app)); // default snooze minutes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15).minusSeconds(1)); // default silence-after: 15 minutes
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // Two more seconds carry the clock past the 15-minute mark. Vibration has then stopped,
        // and the view, still attached, shows its auto-silenced section.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertTrue(overlays().get(0).findViewById(R.id.ly_auto_silenced).isShown());
        assertTrue("missed-alarm notice posted", shadowOf(nm).getAllNotifications().stream().anyMatch(
                n -> app.getString(R.string.missed_alarm).equals(n.extras.getString(Notification.EXTRA_TITLE))));
        // The weather notification still exists on its own channel, so the missed-alarm notice did
        // not replace it.
        assertEquals("weather", shadowOf(nm).getNotification(NotificationService.NOTIFICATION_ID_WEATHER).getChannelId());
        // Dismiss removes the overlay and makes the service stop itself.
        c.withIntent(new Intent(app, AlarmRingtoneService.class).setAction(AlarmRingtoneService.ACTION_DISMISS)).startCommand(0, 3);
        assertTrue(overlays().isEmpty());
        assertTrue(shadowOf(c.get()).isStoppedBySelf());
    }
}
