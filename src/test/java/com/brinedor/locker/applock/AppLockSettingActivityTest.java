/*
 * Taps through the app-lock settings screen in a fixed order, and each step builds on the state
 * the previous one left. The service checks read Robolectric's queues of started and stopped
 * services, so old entries are drained first. The dialog step finds its option by visible text
 * rather than by id.
 */
package com.brinedor.locker.applock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.brinedor.locker.R;
import com.brinedor.locker.applock.view.ChoosePasswordTypeDialog;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.service.AppLockService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

/** The master switch stops and restarts AppLockService; vibration row; app list row; change password. */
@RunWith(RobolectricTestRunner.class)
public class AppLockSettingActivityTest {

    @Test
    public void switchesAndRows() {
        Application app = RuntimeEnvironment.getApplication();
        AppLockSettingActivity a = Robolectric.buildActivity(AppLockSettingActivity.class).setup().get();
        // Pops every service start recorded during setup. Without this, the assertNull below would
        // see the start done by onCreate.
        while (shadowOf(app).getNextStartedService() != null) { }
        a.findViewById(R.id.switch_layout).performClick();
        // Advancing the looper a second runs any delayed work the row click posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Default true, so only a stored false passes.
        assertFalse(SharedPreferencesUtil.getBoolean2(AppConstants.applockerOpenKey, true));
        assertEquals(AppLockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Turning the lock off must not start the service again.
        assertNull(shadowOf(app).getNextStartedService());

        a.findViewById(R.id.switch_layout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The second tap must flip the same key back, so the switch acts as a toggle.
        assertTrue(SharedPreferencesUtil.getBoolean2(AppConstants.applockerOpenKey, false));
        assertEquals(AppLockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        a.findViewById(R.id.vibration_layout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(SharedPreferencesUtil.getBoolean2("ApplockPasswordVibrate", true));

        a.findViewById(R.id.app_list_layout).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ApplockActivity.class.getName(), next.getComponent().getClassName());

        a.findViewById(R.id.update_password_layout).performClick(); // change password: PIN or pattern
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ChoosePasswordTypeDialog);
        ArrayList<View> code = new ArrayList<>();
        // Matching is by displayed text from the code_password string. If nothing matches,
        // code.get(0) throws.
        d.getWindow().getDecorView().findViewsWithText(code, a.getString(R.string.code_password), View.FIND_VIEWS_WITH_TEXT);
        code.get(0).performClick();
        assertEquals(NumberPasswordSetActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(d.isShowing());
        // Choosing a password type must also finish the settings screen.
        assertTrue(a.isFinishing());
    }
}
