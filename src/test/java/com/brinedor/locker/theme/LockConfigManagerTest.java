/*
 * Exercises LockConfigManager in two ways. It polls a fresh manager until the network fetch
 * delivers a parsed LockConfigInfo, and then checks that both the JSON and a nonzero fetch time
 * were stored in preferences. It also seeds the cached JSON and checks that getConfigInfo answers
 * from the cache without polling, and that a cache with status 0 yields null.
 */
package com.brinedor.locker.theme;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.theme.views.model.LockConfigInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Remote lock config: fetched from the config host, cached in prefs, the cache used first. */
@RunWith(RobolectricTestRunner.class)
public class LockConfigManagerTest {

    @Test
    public void fetchesAndCachesConfig() throws Exception {
        LockConfigManager m = new LockConfigManager();
        // Polls up to 300 times at 100 ms, about 30 seconds, idling the main looper each round so
        // a result posted there can land. It stops as soon as a config is present.
        for (int i = 0; i < 300 && m.getConfigInfo() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        LockConfigInfo info = m.getConfigInfo();
        assertEquals("2.1.0", info.getLatestVersion());
        assertEquals(3, info.getNewUserCount());
        assertTrue(info.isCleanMemoryOutSwitch());
        assertTrue(SharedPreferencesUtil.getString2(AppConstants.lockConfigJson, "").contains("2.1.0"));
        assertTrue(SharedPreferencesUtil.getLong2(AppConstants.getLastLockConfigJsonTime, 0) > 0);
    }

    @Test
    public void cachedConfigIsUsedBeforeTheNetworkAndBadOnesAreDropped() {
        // A cached config with status 1 and only last_version set; fields missing from it fall
        // back to defaults, such as the new-user count of 3 checked below.
        SharedPreferencesUtil.putString(AppConstants.lockConfigJson,
                "{\"status\":1,\"data\":{\"last_version\":\"9.9\"}}");
        LockConfigInfo info = new LockConfigManager().getConfigInfo();
        assertEquals("9.9", info.getLatestVersion());
        assertEquals("default new-user count", 3, info.getNewUserCount());
        SharedPreferencesUtil.putString(AppConstants.lockConfigJson, "{\"status\":0,\"data\":{}}");
        // With status 0 the cached config is dropped, so a new manager has nothing to return right
        // away.
        assertNull(new LockConfigManager().getConfigInfo());
    }
}
