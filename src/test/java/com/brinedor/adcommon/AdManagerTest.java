package com.brinedor.adcommon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.brinedor.adcommon.entity.config.PostionAdBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 13.1: the backend's ad config replaces the bundled one, is stored, and is read again after a restart. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Test
    public void fetchedConfigReplacesTheBundledOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdManager manager = AdManager.instance(app);
        String position = "ad position piplocker a interstitial";
        assertEquals("facebook", manager.getConfigBean().getList().get(position).getPlatform().get(0).getFrom());
        manager.fetchAdConfigInfo();
        for (int i = 0; i < 50 && "facebook".equals(manager.getConfigBean().getList().get(position).getPlatform().get(0).getFrom()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        manager.clear(); // read again from the stored copy, as in a new process
        PostionAdBean bean = manager.getConfigBean().getList().get(position);
        assertEquals("promotion", bean.getPlatform().get(0).getFrom());
        assertEquals(position, bean.getPlatform().get(0).getData().get(0).getAdid());
        assertEquals(Utils.getVersionCode(app) + "", manager.getConfigBean().getVersion()); // echoed from the request body
    }
}
