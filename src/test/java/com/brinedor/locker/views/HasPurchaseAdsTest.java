/*
 * Checks that the purchase flag in shared preferences turns ads off across several views. It
 * compares an app lock view built before and after the flag is set. It runs the bottom memory
 * panel's animation for three seconds of looper time. Finally it registers itself on the default
 * EventBus to confirm that a charge wall load posts no AdEvent once the purchase is recorded.
 */
package com.brinedor.locker.views;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.brinedor.locker.R;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.applock.AppLockView;
import com.brinedor.locker.applock.model.AdEvent;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.manager.AdLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HasPurchaseAdsTest {

    /**
     * Filled by the EventBus subscriber below and read once the wall load has been idled.
     */
    private final List<AdEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(AdEvent e) {
        events.add(e);
    }

    @Test
    public void aPurchaseHidesAppLockAndMemoryPanelAdsAndStopsWallAdLoads() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(AppUtils.shouldShowAd(host));
        // Built before the flag is set, as a baseline showing that the gift icon is visible by
        // default.
        View free = new AppLockView(host);
        assertEquals(View.VISIBLE, free.findViewById(R.id.img_gift).getVisibility());

        SharedPreferencesUtil.putBoolean(AppConstants.hasPurchase, true);
        assertFalse(AppUtils.shouldShowAd(host));
        AppLockView lock = new AppLockView(host);
        assertEquals(View.GONE, lock.findViewById(R.id.img_gift).getVisibility());
        assertEquals(View.GONE, lock.findViewById(R.id.img_ad_logo).getVisibility());

        CleanMemoryTipViewForBottom panel = new CleanMemoryTipViewForBottom(host);
        panel.startAniexecute();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, panel.findViewById(R.id.rel_noad_tip).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.rel_memory_ad).getVisibility());

        // Registering only around the load keeps events from the earlier steps out of the list.
        // Unregistering afterwards matters because the default bus is a process-wide singleton.
        EventBus.getDefault().register(this);
        AdLoader.getInstance().loadChargeWallAds(host);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());
        EventBus.getDefault().unregister(this);
    }
}
