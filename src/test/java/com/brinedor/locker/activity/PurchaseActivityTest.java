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

    private final List<String> statuses = new ArrayList<>();

    @Subscribe
    public void onEvent(AppLockEvent event) {
        statuses.add(event.status);
    }

    @Test
    public void withoutPlayServicesTheUserStaysUnpaidAndIsTold() {
        SharedPreferencesUtil.putBoolean(AppConstants.hasPurchase, true);
        EventBus.getDefault().register(this);
        try {
            PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
            assertFalse(SharedPreferencesUtil.getBoolean2(AppConstants.hasPurchase, true));
            assertEquals("subscription_NO", statuses.get(0));
            Dialog alert = ShadowDialog.getLatestDialog();
            assertTrue(alert.isShowing());
            ((android.app.AlertDialog) alert).getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
