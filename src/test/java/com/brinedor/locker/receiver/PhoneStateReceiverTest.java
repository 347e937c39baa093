/*
 * Starts LockerService with extra_show_lock so the lock is showing. Call states are then driven
 * through the shadow TelephonyManager plus phone-state broadcasts. Ringing hides the lock after a
 * short delay, off-hook sets inCall, and a return to idle clears inCall and starts LockerService
 * again with the show-lock extra, once per call.
 */
package com.brinedor.locker.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.service.LockerService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhoneStateReceiverTest {

    @After
    public void tearDown() {
        // The static inCall would otherwise carry over into other tests.
        PhoneStateReceiver.inCall = false;
    }

    @Test
    public void callHidesLockAndIdleBringsItBack() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.putInt(AppConstants.currentThemeId, 122);
        Robolectric.buildService(LockerService.class,
                new Intent(app, LockerService.class).putExtra("extra_show_lock", true)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LockerService.isLockShowing());
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);

        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        // The broadcast carries no state extra, so the call state is taken from the shadowed
        // TelephonyManager.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        // At 50 ms the lock still shows; at 150 ms in total it is hidden. The hide delay is
        // therefore between those marks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(LockerService.isLockShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse("hidden 100 ms after ringing", LockerService.isLockShowing());

        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PhoneStateReceiver.inCall);

        // Cleared so the start checked below comes only from the idle transition.
        shadowOf(app).clearStartedServices();
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PhoneStateReceiver.inCall);
        Intent back = shadowOf(app).getNextStartedService();
        assertEquals(LockerService.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("extra_show_lock", false));

        shadowOf(app).clearStartedServices();
        // The state is still idle and inCall is already false, so a repeated broadcast must not
        // start the lock again.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("only once per call", shadowOf(app).getNextStartedService());
    }
}
