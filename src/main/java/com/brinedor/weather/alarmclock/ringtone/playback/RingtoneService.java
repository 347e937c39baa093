/*
 * Drives one ringing at a time. onStartCommand takes the parcelled object, enters the foreground
 * with the subclass's notification, then starts the player, the optional repeating vibration and a
 * silence timer. stopRinging undoes all three and can run repeatedly, so a new object,
 * onRingtoneStopped, the timer and onDestroy can each end a ring. Subclasses supply the uri,
 * notification, vibration choice, duration and dismissal.
 */
package com.brinedor.weather.alarmclock.ringtone.playback;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcelable;
import android.os.Vibrator;

import com.brinedor.weather.base.BaseService;
import com.brinedor.weather.base.message.Message2;
import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.di.component.ServiceComponent;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Rings for one object passed under EXTRA_RINGING_OBJECT: plays its ringtone, vibrates if asked,
 * runs in the foreground with its notification and goes silent after getDuration() minutes. On
 * going silent it dismisses the object and posts bus code 130.
 */
public abstract class RingtoneService<T extends Parcelable> extends BaseService {

    public static final String EXTRA_RINGING_OBJECT = "EXTRA_RINGING_OBJECT";
    /**
     * Notification channel of the ringing notification (Android O and later).
     */
    public static final String NOTIFICATION_CHANNEL_ID = "alarm_ringing";
    private static final int NOTIFICATION_ID = 0x2710;
    /**
     * No initial delay, then 1000 ms on and 1000 ms off. Passing repeat index 0 to vibrate loops
     * this pattern until cancel.
     */
    private static final long[] VIBRATE_PATTERN = {0, 1000, 1000};

    @Inject
    RxBus rxBus;

    private T ringingObject;
    private AlarmRingtonePlayer ringtonePlayer;
    private Vibrator vibrator;
    private boolean ringing;
    /**
     * Created without a looper, so it uses the looper of the thread that constructs the service.
     */
    private final Handler silenceHandler = new Handler();
    /**
     * Kept as a single Runnable instance so that removeCallbacks can find and drop the pending
     * silence.
     */
    private final Runnable silenceRunnable = this::onAutoSilenced;

    protected abstract void inject();

    protected abstract void onRingtoneDismissed();

    protected abstract Uri getRingtoneUri();

    protected abstract Notification createNotification();

    protected abstract boolean shouldVibrate();

    /**
     * Minutes to ring before going silent.
     */
    protected abstract int getDuration();

    @Override
    protected void initializeService() {
        // inject runs here, before any start command, so rxBus is set by the time the silence
        // timer fires.
        inject();
        createNotificationChannel();
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    getClass().getSimpleName(), NotificationManager.IMPORTANCE_HIGH);
            // The channel has no sound of its own, so the notification does not play over the
            // ringtone player.
            channel.setSound(null, null);
            manager.createNotificationChannel(channel);
        }
    }

    protected ServiceComponent getAppComponent() {
        return getServiceComponent();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        T object = intent.getParcelableExtra(EXTRA_RINGING_OBJECT);
        if (object == null) {
            // stopSelf with this startId stops the service only if no later start has arrived.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // A new object stops whatever was ringing before.
        if (ringing) {
            stopRinging();
        }
        // Set before the notification and player are made, so createNotification and
        // getRingtoneUri can read it through getRingingObject.
        ringingObject = object;
        startForeground(NOTIFICATION_ID, createNotification());
        startRinging();
        return START_NOT_STICKY;
    }

    public final T getRingingObject() {
        return ringingObject;
    }

    private void startRinging() {
        ringing = true;
        ringtonePlayer = new AlarmRingtonePlayer(this, getRingtoneUri());
        ringtonePlayer.start();
        if (shouldVibrate()) {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(VIBRATE_PATTERN, 0);
            }
        }
        // Clearing first leaves at most one silence timer pending.
        silenceHandler.removeCallbacks(silenceRunnable);
        // For example, a duration of 10 minutes posts the silence 600000 ms later.
        silenceHandler.postDelayed(silenceRunnable, TimeUnit.MINUTES.toMillis(getDuration()));
    }

    private void stopRinging() {
        ringing = false;
        silenceHandler.removeCallbacks(silenceRunnable);
        if (ringtonePlayer != null) {
            ringtonePlayer.stop();
            // The fields are cleared so that a second stopRinging does nothing more.
            ringtonePlayer = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    private void onAutoSilenced() {
        stopRinging();
        onRingtoneDismissed();
        // rxBus stays null when inject does not fill it, and then no message is posted.
        if (rxBus != null) {
            rxBus.post(new Message2(Message2.EVENT_CODE_ALARM_AUTO_SILENCED));
        }
    }

    /**
     * Stops the sound and vibration and leaves the foreground.
     */
    protected void onRingtoneStopped() {
        stopRinging();
        stopForeground(true);
    }

    protected PendingIntent getPendingIntent(String action, int requestCode) {
        // getClass() targets the concrete subclass, so the action comes back to the same service.
        Intent intent = new Intent(this, getClass()).setAction(action);
        // FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent. FLAG_IMMUTABLE
        // exists from API 23 on and keeps the intent from being changed by whoever sends it.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getService(this, requestCode, intent, flags);
    }

    @Override
    public void onDestroy() {
        stopRinging();
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
