/*
 * Walks the two setup screens of app lock under Robolectric. InitApplockPasswordActivity needs the
 * same PIN entered twice before it stores it encrypted, with type and theme id, and opens
 * InitAppsToLockActivity. InitAppsToLockActivity lists the launcher apps, saves its pre-ticked
 * selection, sets the InitAppLock and app-lock-on flags, starts AppLockService and opens
 * AppLockSettingActivity. The tap helper is reused by other test classes in this package.
 */
package com.brinedor.locker.applock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brinedor.locker.LockerKeyStore;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.CipherUtils;
import com.brinedor.locker.applock.view.AppLockNumberTotalView;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.service.AppLockService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** App-lock setup: step 1 sets the PIN, step 2 picks the apps and turns app lock on. */
@RunWith(RobolectricTestRunner.class)
public class InitApplockPasswordActivityTest {

    /**
     * Sends a raw DOWN then UP at (0,0) through dispatchTouchEvent, for keypad views that react to
     * touch events rather than to performClick.
     */
    static void tap(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void pinTwiceSavesItAndOpensStep2() {
        InitApplockPasswordActivity a = Robolectric.buildActivity(InitApplockPasswordActivity.class).setup().get();
        // The screen does not start in number mode; tv_changeType switches to it, and
        // ll_numPassword becomes visible.
        tap(a.findViewById(R.id.tv_changeType));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_numPassword).getVisibility());
        ViewGroup pad = ((AppLockNumberTotalView) a.findViewById(R.id.numTotalView)).getButtonView();
        for (int k : new int[] {0, 1, 2, 3, 0, 1, 2, 4}) tap(pad.getChildAt(k)); // 1234, then 1235
        // A confirmation that does not match leaves nothing stored.
        assertEquals("", SharedPreferencesUtil.getString2(AppConstants.appLockCurrentPassword, ""));
        // Entering 1234 once more is enough to save, so a mismatch keeps the first entry and only
        // asks for the confirmation again.
        for (int k : new int[] {0, 1, 2, 3}) tap(pad.getChildAt(k));
        // The expected value is built the same way the activity stores it: encrypted with the
        // PASSWORD_KEY key, then stripped of spaces and newlines.
        String enc = CipherUtils.encrypt(LockerKeyStore.getKey("PASSWORD_KEY"), "1234").replace(" ", "").replace("\n", "");
        assertEquals(enc, SharedPreferencesUtil.getString2(AppConstants.appLockCurrentPassword, ""));
        // Type 0 is the number-pad type, and 1 is the number theme id shown on this screen.
        assertEquals(0, SharedPreferencesUtil.getInt2(AppConstants.appLockCurrentPasswordType, -1));
        assertEquals(1, SharedPreferencesUtil.getInt2(AppConstants.appLockCurrentPasswordId, -1));
        assertEquals(InitAppsToLockActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void step2LocksPreTickedAppsAndStartsTheService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Two launcher apps are registered so that the selection list has exactly two rows.
        Intent launcher = new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER);
        for (String pkg : new String[] {"com.whatsapp", "org.example.notes"}) {
            ResolveInfo ri = new ResolveInfo();
            ri.activityInfo = new ActivityInfo();
            ri.activityInfo.packageName = pkg;
            ri.activityInfo.name = pkg + ".Main";
            ri.nonLocalizedLabel = pkg.substring(4);
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, ri);
        }
        InitAppsToLockActivity a = Robolectric.buildActivity(InitAppsToLockActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_select);
        // Polls up to 300 × 50 ms while the app list loads in the background.
        for (int i = 0; i < 300 && list.getAdapter() == null; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
        assertEquals(2, list.getAdapter().getCount());
        // No row is tapped, so ";com.whatsapp;" being saved shows that WhatsApp is ticked by
        // default and the notes app is not.
        a.findViewById(R.id.btn_down).performClick();
        assertEquals(";com.whatsapp;", SharedPreferencesUtil.getString2("SelectedToLocked", ""));
        assertTrue(SharedPreferencesUtil.getBoolean2("InitAppLock", false));
        assertTrue(SharedPreferencesUtil.getBoolean2(AppConstants.applockerOpenKey, false));
        boolean started = false;
        // The queue of started services is drained, since AppLockService may not be the first one
        // started.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
            started |= i.getComponent() != null && AppLockService.class.getName().equals(i.getComponent().getClassName());
        assertTrue(started);
        assertEquals(AppLockSettingActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
