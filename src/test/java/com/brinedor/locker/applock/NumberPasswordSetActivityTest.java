/*
 * Checks that NumberPasswordSetActivity, opened through its static start helper, stores a new PIN
 * after it is entered twice. It stores the PIN encrypted with type 0 and theme 1 and opens
 * AppLockSettingActivity. A second test checks that a delayed indicator reset firing in the middle
 * of the confirmation does not drop the digits already typed.
 */
package com.brinedor.locker.applock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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

/** Changing the app-lock PIN through NumberPasswordSetActivity.start(...) saves the new PIN. */
@RunWith(RobolectricTestRunner.class)
public class NumberPasswordSetActivityTest {

    @Test
    public void newPinTwiceIsSaved() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity is launched through start so that its intent carries the extras it reads;
        // the intent recorded on the host is then used to build the real activity.
        NumberPasswordSetActivity.start(host, 0, false, 7, 1, true, false);
        Intent started = shadowOf(host).getNextStartedActivity();
        NumberPasswordSetActivity a = Robolectric.buildActivity(NumberPasswordSetActivity.class, started).setup().get();
        ViewGroup content = a.findViewById(R.id.fra_content);
        AppLockNumberTotalView pad = null;
        for (int i = 0; i < content.getChildCount(); i++)
            if (content.getChildAt(i) instanceof AppLockNumberTotalView) pad = (AppLockNumberTotalView) content.getChildAt(i);
        // Indices 4, 5, 6 and 7 type 5678, once to set it and once to confirm it.
        for (int k : new int[] {4, 5, 6, 7, 4, 5, 6, 7}) InitApplockPasswordActivityTest.tap(pad.getButtonView().getChildAt(k));
        assertEquals(CipherUtils.encrypt(LockerKeyStore.getKey("PASSWORD_KEY"), "5678").replace(" ", "").replace("\n", ""),
                SharedPreferencesUtil.getString2(AppConstants.appLockCurrentPassword, ""));
        assertEquals(0, SharedPreferencesUtil.getInt2(AppConstants.appLockCurrentPasswordType, -1));
        assertEquals(1, SharedPreferencesUtil.getInt2(AppConstants.appLockCurrentPasswordId, -1));
        assertEquals(AppLockSettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void confirmationTypedBeforeIndicatorClearIsKept() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NumberPasswordSetActivity.start(host, 0, false, 7, 1, true, false);
        NumberPasswordSetActivity a = Robolectric.buildActivity(NumberPasswordSetActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ViewGroup content = a.findViewById(R.id.fra_content);
        AppLockNumberTotalView pad = null;
        for (int i = 0; i < content.getChildCount(); i++)
            if (content.getChildAt(i) instanceof AppLockNumberTotalView) pad = (AppLockNumberTotalView) content.getChildAt(i);
        // The first full entry 5678 is followed by only the first two confirmation digits, 5 and
        // 6.
        for (int k : new int[] {4, 5, 6, 7, 4, 5}) InitApplockPasswordActivityTest.tap(pad.getButtonView().getChildAt(k));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the delayed indicator clear runs mid-entry
        // Typing 7 and 8 after the reset must still complete the confirmation as 5678 and save it.
        for (int k : new int[] {6, 7}) InitApplockPasswordActivityTest.tap(pad.getButtonView().getChildAt(k));
        assertEquals(CipherUtils.encrypt(LockerKeyStore.getKey("PASSWORD_KEY"), "5678").replace(" ", "").replace("\n", ""),
                SharedPreferencesUtil.getString2(AppConstants.appLockCurrentPassword, ""));
    }
}
