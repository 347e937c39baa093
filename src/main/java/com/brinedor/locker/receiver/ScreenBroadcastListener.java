/*
 * Registers one receiver for screen-on and screen-off broadcasts and forwards each one to the
 * listener passed to register; unregister drops the listener and removes the receiver. The
 * registered flag stops register and unregister from acting twice.
 */
package com.brinedor.locker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells a listener when the screen turns on or off (runtime receiver).
 */
public class ScreenBroadcastListener {

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();
    }

    private final Context context;
    private final ScreenBroadcastReceiver receiver = new ScreenBroadcastReceiver();
    private ScreenStateListener listener;
    private boolean registered;

    public ScreenBroadcastListener(Context context) {
        // Holds the application context, so the registration does not keep the caller's activity
        // alive.
        this.context = context.getApplicationContext();
    }

    /**
     * A second call only swaps the listener; the receiver stays registered once.
     */
    public void register(ScreenStateListener listener) {
        this.listener = listener;
        if (!registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            context.registerReceiver(receiver, filter);
            registered = true;
        }
    }

    public void unregister() {
        // Cleared first, so a broadcast that is already being delivered is ignored.
        listener = null;
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Other actions, a null intent or a missing listener are ignored.
            if (listener == null || intent == null) {
                return;
            }
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                listener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                listener.onScreenOff();
            }
        }
    }
}
