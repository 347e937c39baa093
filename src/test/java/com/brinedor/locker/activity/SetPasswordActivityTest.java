/*
 * Tests the screen where the lock type is chosen. Choosing pattern or PIN must start
 * `PasswordDetailActivity` for a result with the matching mode. Choosing none writes mode 0 to
 * preferences directly. The explosion and vibration rows are checked to flip their boolean
 * preferences on each tap.
 */
package com.brinedor.locker.activity;

import android.content.Intent;
import android.os.Looper;

import com.brinedor.locker.R;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetPasswordActivityTest {

    @Test
    public void pickingATypeOpensItsSetupOrStoresNone() {
        // Seeds an existing PIN mode so the none row's write of 0 can be told apart from the
        // stored value.
        SharedPreferencesUtil.putInt(AppConstants.currentPasswordMode, 1);
        SetPasswordActivity activity = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        // The main looper is idled after setup so any posted initialisation finishes before rows
        // are clicked.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.setting_pattern_layout).performClick();
        ShadowActivity.IntentForResult pattern = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PasswordDetailActivity.class.getName(), pattern.intent.getComponent().getClassName());
        // The request code has to be `dealPasswordComplete`, or the screen's result handling would
        // not pick up the finished setup.
        assertEquals(SetPasswordActivity.dealPasswordComplete, pattern.requestCode);
        assertEquals(2, pattern.intent.getIntExtra("PasswordMode", -1));

        activity.findViewById(R.id.setting_number_layout).performClick();
        Intent number = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(1, number.getIntExtra("PasswordMode", -1));

        activity.findViewById(R.id.setting_none_layout).performClick();
        // The default of -1 means the test passes only if 0 was actually stored.
        assertEquals(0, SharedPreferencesUtil.getInt2(AppConstants.currentPasswordMode, -1));
    }

    @Test
    public void explosionAndVibrationRowsToggleTheirPrefs() {
        SetPasswordActivity activity = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.explorsion_layout).performClick();
        activity.findViewById(R.id.vibration_layout).performClick();
        // Both keys start unset, so one tap on each turns it on.
        assertTrue(SharedPreferencesUtil.getBoolean2("CLickPasswordExplosion", false));
        assertTrue(SharedPreferencesUtil.getBoolean2("ClickPasswordVibrate", false));
        activity.findViewById(R.id.vibration_layout).performClick();
        // A second tap on the vibration row turns it back off. The default true ensures false was
        // really written.
        assertFalse(SharedPreferencesUtil.getBoolean2("ClickPasswordVibrate", true));
    }
}
