package com.brinedor.locker.Utils;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.brinedor.locker.receiver.AdminReceiver;

/**
 * Screen auto-lock through the device administrator (the app's AdminReceiver).
 */
public class AutoLockHelper {

    private static ComponentName admin(Context context) {
        return new ComponentName(context, AdminReceiver.class);
    }

    public static boolean isDeviceAdminActive(Context context) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return dpm != null && dpm.isAdminActive(admin(context));
    }

    /** Sets the longest time, in ms, the screen stays on before the device locks. */
    public static void setAutoLockTimeout(Context context, long timeoutMs) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (dpm != null && dpm.isAdminActive(admin(context))) {
            dpm.setMaximumTimeToLock(admin(context), timeoutMs);
        }
    }
}
