/*
 * Starts LockerService through the application context when the user unlocks the device
 * (ACTION_USER_PRESENT) and the locker preference is on, which defaults to true.
 */
package com.brinedor.locker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.service.LockerService;

public class UserPresentReceiver extends BroadcastReceiver {
    private static final String TAG = "UserPresentReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v(TAG, "UserPresentReceiver onReceive");
        // Any exception from reading the preference or starting the service is swallowed, so the
        // broadcast ends quietly.
        try {
            boolean isOn = SharedPreferencesUtil.getBoolean2(AppConstants.lockerOpenKey, true);
            if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                if (isOn) {
                    LockerService.start(LockerApplication.getAppContext());
                }
            }
        } catch (Exception e) {
        }
    }

}
