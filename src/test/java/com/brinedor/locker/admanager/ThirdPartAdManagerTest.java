package com.brinedor.locker.admanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cmcm.newssdk.combined.OnAdResultInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A list-slot request loads Facebook and DU in parallel; the DU ad reaches the pool, Facebook fails (no outside hosts in tests). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.ads") // instrumenting adds the stack map frames the SDK's classes lack
public class ThirdPartAdManagerTest {

    @Test
    public void listSlotPoolsTheDuAdAndReportsTheFacebookFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        ThirdPartAdManager manager = new ThirdPartAdManager(app);
        List<String> results = new ArrayList<>();
        manager.setOnAdResultInterface(new OnAdResultInterface() {
            public void onAdLoaded() { results.add("loaded"); }
            public void onAdFailed() { results.add("failed"); }
        });
        manager.loadAds(1, 4711); // not a slot of this app: nothing loads
        manager.loadAds(1, 1955100);
        for (int i = 0; i < 50 && results.size() < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        results.sort(null);
        assertEquals(List.of("failed", "loaded"), results);
        manager.setThreshold(0, 1955100); // no refill when the pool is taken (threshold first, then the slot)
        com.cmcm.adsdk.INativeAd ad = manager.getINativeAd(1955100, null);
        assertEquals("bd", ad.getAdTypeName());
        assertNull(manager.getINativeAd(1955100, null));
    }
}
