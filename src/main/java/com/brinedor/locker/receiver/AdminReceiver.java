/*
 * Logs the action of every broadcast it receives at verbose level and does nothing else.
 */
package com.brinedor.locker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AdminReceiver extends BroadcastReceiver {

    private static final String TAG = "AdminReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v(TAG, "AdminReceiver::" + intent.getAction());
    }

}
