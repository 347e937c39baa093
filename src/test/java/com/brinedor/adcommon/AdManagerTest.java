package com.brinedor.adcommon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brinedor.adcommon.entity.config.PostionAdBean;
import com.brinedor.adcommon.interstitial.AdInterstitialManagerFactory;
import com.brinedor.adcommon.interstitial.FbInterstitialAdManager;
import com.brinedor.adcommon.view.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The backend's ad config replaces the bundled one, is stored, and is read again after a restart. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.ads") // the fetched config puts Facebook first: instrumenting adds the frames its classes lack
public class AdManagerTest {

    private static AdManager fetch(Application app, String position) throws Exception {
        AdManager.instance(app).destory(); // a new one for this test's application, as in a new process
        AdManager manager = AdManager.instance(app);
        assertEquals("1", manager.getConfigBean().getList().get(position).getPlatform().get(0).getData().get(0).getAdid());
        manager.fetchAdConfigInfo();
        for (int i = 0; i < 50 && "1".equals(manager.getConfigBean().getList().get(position).getPlatform().get(0).getData().get(0).getAdid()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return manager;
    }

    @Test
    public void fetchedConfigReplacesTheBundledOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String position = "ad position piplocker alert dialog";
        AdManager manager = fetch(app, position);
        manager.clear(); // read again from the stored copy, as in a new process
        PostionAdBean bean = manager.getConfigBean().getList().get(position);
        assertEquals("promotion", bean.getPlatform().get(0).getFrom());
        assertEquals(position, bean.getPlatform().get(0).getData().get(0).getAdid());
        assertEquals(Utils.getVersionCode(app) + "", manager.getConfigBean().getVersion()); // echoed from the request body
    }

    @Test
    public void afterTheFetchNativeViewsShowAdMobAdsAndDialogsGetTheirInterstitial() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // no Play services on the test device (Robolectric would bind it with a null binder)
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        fetch(app, "ad position piplocker alert dialog");
        assertTrue(AdInterstitialManagerFactory.instance(app, app.getString(com.brinedor.locker.R.string.ad_position_piplocker_a_interstitial))
                .facotryInterstitialAdManager() instanceof FbInterstitialAdManager);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(host);
        host.setContentView(parent);
        int[] positions = {com.brinedor.locker.R.string.ad_position_piplocker_locker_battery_one,
                com.brinedor.locker.R.string.ad_position_piplocker_app_lock, com.brinedor.locker.R.string.ad_position_piplocker_app_weather_one};
        AdView[] views = new AdView[positions.length];
        for (int k = 0; k < positions.length; k++) {
            views[k] = new AdView(host);
            parent.addView(views[k]);
            views[k].requestAd(false, app.getString(positions[k]), false, parent);
        }
        // Facebook can't be reached from tests: each view falls back to the AdMob stand-in
        for (int i = 0; i < 100 && Arrays.stream(views).anyMatch(v -> ((TextView) v.findViewById(R.id.ad_btn)).length() == 0); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (AdView view : views) {
            assertTrue(((TextView) view.findViewById(R.id.ad_tv_title)).getText().toString().startsWith("Ad ca-app-pub-"));
            assertTrue(((TextView) view.findViewById(R.id.ad_tv_desc)).getText().toString().contains("ca-app-pub-"));
            assertEquals("Open", ((TextView) view.findViewById(R.id.ad_btn)).getText().toString());
        }
    }
}
