/*
 * Handles the two update-notification actions. A click logs a "click" UpdateNotificationStatus
 * event and opens this app's own store page; a dismissal logs a "cancel" event. Other actions are
 * ignored.
 */
package com.brinedor.locker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.analytics.EventLogger;

import java.util.HashMap;

public class LocalNotificationReceiver extends BroadcastReceiver {
    public final static String ACTION_UPDATE_CLICKED = "notification_update_clicked";
    public final static String ACTION_UPDATE_CANCELLED = "notification_update_cancelled";

    public final static String TYPE_KEY = "type";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Broadcasts with a null or empty action return here before any comparison.
        if (TextUtils.isEmpty(action)) {
            return;
        }

        if (action.equals(ACTION_UPDATE_CLICKED)) {
            try {
                HashMap<String,String> parameters = new HashMap<>();
                parameters.put("value", "click");
                EventLogger.logEventWithAttributes("UpdateNotificationStatus", parameters);

                // Any Throwable from logging or opening the store is caught, so the receiver never
                // throws for these actions.
                AppUtils.openInMarket(context.getPackageName(), context);

            }catch (Throwable e){
                e.printStackTrace();
            }

        }
        else if (action.equals(ACTION_UPDATE_CANCELLED)) {
            try {
                HashMap<String,String> parameters = new HashMap<>();
                parameters.put("value", "cancel");
                EventLogger.logEventWithAttributes("UpdateNotificationStatus", parameters);
            }catch (Throwable e){

            }

        }
    }
}
