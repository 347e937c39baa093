/*
 * Calls NewsSdk's getTimeOutConfig() on a new thread whenever this broadcast arrives.
 */
package com.cmcm.newssdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cmcm.newssdk.NewsSdk;

/**
 * Reloads the server configuration when the host's cloud config was updated.
 */
public class CloudConfigReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // goAsync keeps the broadcast alive after onReceive returns. finish() sits in finally, so
        // it runs even when the call throws.
        final PendingResult pending = goAsync();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    NewsSdk.INSTAMCE.getTimeOutConfig();
                } finally {
                    pending.finish();
                }
            }
        }).start();
    }
}
