package com.brinedor.locker.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

/**
 * Runs an update on every minute tick and on time or zone changes (plus any extra actions) while
 * registered by a clock view between attach and detach.
 */
class TimeTickReceiver extends BroadcastReceiver {

    private final Runnable onTick;
    private boolean registered;

    TimeTickReceiver(Runnable onTick) {
        this.onTick = onTick;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        onTick.run();
    }

    void register(View view, String... extraActions) {
        if (!registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            for (String action : extraActions) {
                filter.addAction(action);
            }
            view.getContext().registerReceiver(this, filter, null, view.getHandler());
            registered = true;
        }
    }

    void unregister(View view) {
        if (registered) {
            try {
                view.getContext().unregisterReceiver(this);
            } catch (Exception ignored) {
            }
            registered = false;
        }
    }
}
