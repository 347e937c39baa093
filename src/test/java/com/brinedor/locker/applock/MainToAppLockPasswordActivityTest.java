/*
 * Checks MainToAppLockPasswordActivity, the PIN gate in front of the app-lock settings. A stored
 * encrypted PIN with number type 0 and theme 1 is typed on the AppLockNumberTotalView found inside
 * fra_content. A wrong PIN starts nothing, and the right one opens AppLockSettingActivity and
 * finishes the screen. A second test shows that an unknown number theme id still gets a number
 * pad.
 */
package com.brinedor.locker.applock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.brinedor.locker.LockerKeyStore;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.CipherUtils;
import com.brinedor.locker.applock.view.AppLockNumberTotalView;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The stored app-lock PIN, entered in its number theme, opens the app-lock settings; a wrong one does not. */
@RunWith(RobolectricTestRunner.class)
public class MainToAppLockPasswordActivityTest {

    @Test
    public void correctPinOpensSettings() {
        // The PIN is stored in the same encrypted, whitespace-stripped form the setup screens
        // write.
        SharedPreferencesUtil.putString(AppConstants.appLockCurrentPassword,
                CipherUtils.encrypt(LockerKeyStore.getKey("PASSWORD_KEY"), "2580").replace(" ", "").replace("\n", ""));
        SharedPreferencesUtil.putInt(AppConstants.appLockCurrentPasswordType, 0);
        SharedPreferencesUtil.putInt(AppConstants.appLockCurrentPasswordId, 1);
        MainToAppLockPasswordActivity a = Robolectric.buildActivity(MainToAppLockPasswordActivity.class).setup().get();
        ViewGroup content = a.findViewById(R.id.fra_content);
        AppLockNumberTotalView pad = null;
        // The pad is created at run time inside fra_content, so it is found by type, not by id.
        for (int i = 0; i < content.getChildCount(); i++)
            if (content.getChildAt(i) instanceof AppLockNumberTotalView) pad = (AppLockNumberTotalView) content.getChildAt(i);
        ViewGroup keys = pad.getButtonView();
        // Index 0 four times is 1111 (the pad's first key is 1), which does not match 2580.
        for (int k : new int[] {0, 0, 0, 0}) InitApplockPasswordActivityTest.tap(keys.getChildAt(k));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        // Indices 1, 4, 7 and 10 type 2, 5, 8 and 0, so the stored 2580 is entered.
        for (int k : new int[] {1, 4, 7, 10}) InitApplockPasswordActivityTest.tap(keys.getChildAt(k));
        // The looper is advanced 1 s because the move to the settings screen is posted, not run at
        // once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(AppLockSettingActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void unknownNumberThemeStillShowsNumberPad() {
        SharedPreferencesUtil.putInt(AppConstants.appLockCurrentPasswordType, 0);
        // Theme id 999 is not a built-in number theme, yet a number pad must still be shown for
        // type 0.
        SharedPreferencesUtil.putInt(AppConstants.appLockCurrentPasswordId, 999);
        MainToAppLockPasswordActivity a = Robolectric.buildActivity(MainToAppLockPasswordActivity.class).setup().get();
        ViewGroup content = a.findViewById(R.id.fra_content);
        boolean pad = false;
        for (int i = 0; i < content.getChildCount(); i++) pad |= content.getChildAt(i) instanceof AppLockNumberTotalView;
        assertTrue(pad);
    }
}
