/*
 * Checks the rewarded-video manager as a process-wide singleton: the first instance call creates
 * it, and later calls return that same object whatever unit id they pass, until onMainDestory
 * drops it and the next call builds a new one. Listener callbacks are appended to a list in
 * arrival order, so each assertion checks the exact sequence seen so far.
 */
package com.brinedor.adcommon.rewardvideo;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdMobRewaredlAdManagerTest {

    @Test
    public void loadsShowsAndIsRebuiltAfterMainDestroy() {
        List<String> events = new ArrayList<>();
        AdMobRewaredlAdManager manager = AdMobRewaredlAdManager.instance(RuntimeEnvironment.getApplication(), "reward-unit");
        // This call passes a different unit id and still gets the same object, so the unit id only
        // matters when the manager is first created.
        assertSame(manager, AdMobRewaredlAdManager.instance(RuntimeEnvironment.getApplication(), "other"));
        manager.setOnAdListener(new VideoRewaredAdListener() {
            public void onAdLoaded() { events.add("loaded"); }
            public void onClickAd() { events.add("closed"); }
            public void onError() { events.add("error"); }
            public void onRewarded() { events.add("rewarded"); }
        });
        // The load completes on the main looper, so no callback arrives until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded"), events);
        // The show succeeds only because the load did. It reports through onClickAd, which this
        // listener records as "closed".
        assertTrue(manager.showRewarded());
        assertEquals(List.of("loaded", "closed"), events);
        // Only a video watched to the reward point tells the listener so; a close alone does not.
        manager.onRewarded(null);
        assertEquals(List.of("loaded", "closed", "rewarded"), events);

        manager.onMainDestory();
        // After destroy, the next instance call must build a new manager rather than return the
        // old one.
        assertNotSame(manager, AdMobRewaredlAdManager.instance(RuntimeEnvironment.getApplication(), "reward-unit"));
        // Builds and destroys one more instance, so no manager is left held when the test ends.
        AdMobRewaredlAdManager.instance(RuntimeEnvironment.getApplication(), "x").onMainDestory();
    }
}
