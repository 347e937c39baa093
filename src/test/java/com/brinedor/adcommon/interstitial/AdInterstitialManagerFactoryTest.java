package com.brinedor.adcommon.interstitial;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.brinedor.adcommon.Constants;
import com.brinedor.adcommon.SharedPreferencesUitl;
import com.brinedor.locker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The interstitial position's Facebook source loads, is refused (no outside hosts in tests), fails, and leaves nothing to show. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.ads") // instrumenting adds the stack map frames the SDK's classes lack
public class AdInterstitialManagerFactoryTest {

    @Test
    public void facebookInterstitialLoadFailsAndShowsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // no Play services on the test device (Robolectric would bind it with a null binder)
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        String position = app.getString(R.string.ad_position_piplocker_a_interstitial);
        AbsInterstitialAdManager mgr = AdInterstitialManagerFactory.instance(app, position).facotryInterstitialAdManager();
        assertTrue(mgr instanceof FbInterstitialAdManager);
        assertSame(mgr, mgr.initAdMobAndShowInterstitialAd());
        mgr.loadInterstitial(); // the stand-in settings refuse https to outside hosts: the SDK reports a network error
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertSame(mgr, AdInterstitialManagerFactory.instance(app, position).facotryInterstitialAdManager());
        assertFalse(mgr.showInterstitial());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(-1, SharedPreferencesUitl.getSharedPreferencesInt(app, Constants.FROM_FACEBOOK + position, -1));
        mgr.destory();
        assertNull(AdInterstitialManagerFactory.instance(app, "no such position").facotryInterstitialAdManager());
    }
}
