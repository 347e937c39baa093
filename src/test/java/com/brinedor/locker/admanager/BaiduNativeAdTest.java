/*
 * Loads a BaiduNativeAd for placement "00001" and expects the single-ad callback to hand back that
 * same ad. It checks the ad's title, call to action and type name. The test object itself
 * subscribes to the default EventBus and records AppLockEvent names. It then registers a plain
 * View and checks that one click posts one "unLockView" event.
 */
package com.brinedor.locker.admanager;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.brinedor.locker.applock.model.AppLockEvent;
import com.cmcm.newssdk.combined.INativeAdLoaderListener;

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
public class BaiduNativeAdTest {

    /**
     * Filled by onEvent and read by the last assert.
     */
    private final List<String> unlocks = new ArrayList<>();

    @Subscribe
    public void onEvent(AppLockEvent e) {
        unlocks.add(e.name);
    }

    @Test
    public void duNewsAdLoadsIntoTheMediationAdAndAClickUnlocks() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaiduNativeAd ad = new BaiduNativeAd(host, "00001");
        List<com.cmcm.adsdk.INativeAd> loaded = new ArrayList<>();
        ad.setNativeAdListener(new INativeAdLoaderListener() {
            public void onNativeAdLoaded(com.cmcm.adsdk.INativeAd a) { loaded.add(a); }
            public void onNativeAdLoaded(List<com.cmcm.adsdk.INativeAd> list) { }
            // Any failure callback ends the test with the reported reason.
            public void onNativeAdFailed(String reason) { fail(reason); }
        });
        ad.loadAdInner();
        shadowOf(Looper.getMainLooper()).idle();
        // Comparing with a one-item list checks both that the callback ran once and that it passed
        // the same object.
        assertEquals(List.of(ad), loaded);
        assertEquals("Ad 1", ad.getAdTitle());
        assertEquals("Open", ad.getAdCallToAction());
        assertEquals("bd", ad.getAdTypeName());

        // EventBus delivers to @Subscribe methods on the posting thread by default, so the event
        // is recorded before the assert right after the click.
        EventBus.getDefault().register(this);
        View card = new View(host);
        ad.registerViewForInteraction(card);
        card.performClick();
        assertEquals(List.of("unLockView"), unlocks);
        EventBus.getDefault().unregister(this);
    }
}
