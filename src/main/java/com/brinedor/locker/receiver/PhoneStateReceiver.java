/*
 * Tracks the call state so the locker gets out of the way of calls. Ringing refreshes a showing
 * lock view after 100 ms and records that it was showing. Answering sets the shared inCall flag.
 * Going idle clears the flag and, if the lock had been showing, starts LockerService again.
 */
package com.brinedor.locker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ViewGroup;

import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.service.LockerService;

public class PhoneStateReceiver extends BroadcastReceiver {
    private static final String TAG = "PhoneStateReceiver";
    /**
     * Shared with LockerReceiver, which skips the lock and charging screens while it is true.
     */
    public static boolean inCall = false;
    private TelephonyManager telephonyManager = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The state comes from TelephonyManager rather than from the broadcast's own state extra.
        switch (telephonyManager.getCallState()) {
            case TelephonyManager.CALL_STATE_RINGING:
                String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                Log.v(TAG, "PhoneStateReceiver CALL_STATE_RINGING 来电：" + incomingNumber);
                synchronized (lock) {
                    // The delayed refresh runs on the looper of the thread that runs onReceive;
                    // the synchronized block guards only the posting.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissLockerForCall(context, incomingNumber);
                        }
                    }, 100);
                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                Log.v(TAG, "PhoneStateReceiver CALL_STATE_OFFHOOK 接听电话");
                onCallAnswered(context);
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                Log.v(TAG, "PhoneStateReceiver CALL_STATE_IDLE  挂断电话");
                restoreLockerAfterCall(context);
                break;
        }
    }

    ViewGroup viewGroup = null;

    private void dismissLockerForCall(Context context, String incomingNumber) {
        if (LockerService.isLockShowing()) {
            LockerService.refreshLockView();
            SharedPreferencesUtil.putBoolean(AppConstants.isLockViewShowing, true);
        }
    }

    private void onCallAnswered(Context context) {
        inCall = true;
    }

    private void restoreLockerAfterCall(Context context) {
        inCall = false;
        // Restarts the lock only if a ringing call found it showing, then clears the flag so a
        // later idle broadcast does not start it again.
        if (SharedPreferencesUtil.getBooleanFromDefaultFile(context, AppConstants.isLockViewShowing, false)) {
            Intent i = new Intent();
            i.setClass(context, LockerService.class);
            i.putExtra("extra_show_lock", true);
            Log.v(TAG, "PhoneStateReceiver ACTION_BOOT_COMPLETED startService");
            context.startService(i);
            SharedPreferencesUtil.putBoolean(AppConstants.isLockViewShowing, false);
        }
    }

    private static final Object lock = new Object();
}
