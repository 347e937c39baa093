/*
 * Tests the purchase screen on both Play Services paths, using preferences and EventBus to observe
 * the outcome. With no Play Services package installed, the screen must clear a previously stored
 * purchase flag and post a "subscription_NO" event. It must also show an alert whose neutral
 * button closes the screen. With the package installed, no alert appears on start, but each plan
 * button ends in the no-billing alert and the purchase flag stays false.
 */
package com.brinedor.locker.activity;

import android.app.Dialog;

import com.brinedor.locker.applock.model.AppLockEvent;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {

    /**
     * Collects the `status` of every `AppLockEvent` posted while this test object is registered
     * with the default EventBus.
     */
    private final List<String> statuses = new ArrayList<>();

    @Subscribe
    public void onEvent(AppLockEvent event) {
        statuses.add(event.status);
    }

    @Test
    public void withoutPlayServicesTheUserStaysUnpaidAndIsTold() {
        // The flag is seeded true so the test can prove the screen actively writes false, not just
        // that it was never set.
        SharedPreferencesUtil.putBoolean(AppConstants.hasPurchase, true);
        // Registration happens before the activity is built so events posted during `onCreate` are
        // captured. The `finally` unregisters so later tests on the shared default bus don't
        // deliver into this instance.
        EventBus.getDefault().register(this);
        try {
            PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
            assertFalse(SharedPreferencesUtil.getBoolean2(AppConstants.hasPurchase, true));
            assertEquals("subscription_NO", statuses.get(0));
            Dialog alert = ShadowDialog.getLatestDialog();
            assertTrue(alert.isShowing());
            ((android.app.AlertDialog) alert).getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
            // The finish happens in handling that runs on the main looper after the neutral click,
            // so the looper is idled before checking.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void monthlyAndAnnualButtonsEndInTheNoBillingDialog() {
        // A minimal enabled package with the Play Services package name is installed in the shadow
        // package manager, so the screen takes its Play Services path.
        android.content.pm.PackageInfo gms = new android.content.pm.PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.applicationInfo = new android.content.pm.ApplicationInfo();
        gms.applicationInfo.packageName = gms.packageName;
        gms.applicationInfo.enabled = true;
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        // With the package present, starting the screen must not pop the alert that the first test
        // expects.
        assertEquals(null, ShadowDialog.getLatestDialog());
        String noBilling = activity.getString(com.brinedor.locker.R.string.google_rror);
        for (int id : new int[]{com.brinedor.locker.R.id.btn_monthly, com.brinedor.locker.R.id.btn_annual}) {
            activity.findViewById(id).performClick();
            android.app.AlertDialog alert = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(alert.isShowing());
            assertEquals(noBilling, org.robolectric.Shadows.shadowOf(alert).getMessage().toString());
            // Each alert is dismissed so the next button's alert is the one `getLatestAlertDialog`
            // returns.
            alert.dismiss();
        }
        // The default `true` means this passes only if false was actually written during the flow.
        assertFalse(SharedPreferencesUtil.getBoolean2(AppConstants.hasPurchase, true));
    }
}
