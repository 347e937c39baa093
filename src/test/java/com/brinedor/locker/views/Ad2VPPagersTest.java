/*
 * Checks the three two-network ad pagers (charging, drag and weather) against the pools that feed
 * them. Each pager's page list and adapter are read through fields, so the test watches pages
 * appear as the pool is given a DU ad and then a Kika ad. The main looper is drained after each
 * step so that posted events reach the views. A second test lets the charging loader fetch ads
 * itself and checks the page order that results.
 */
package com.brinedor.locker.views;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.brinedor.locker.manager.AdLoader;
import com.brinedor.locker.manager.AdManager2;
import com.brinedor.locker.manager.NativeAdPool;
import com.duapps.ad.DuNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Ad2VPPagersTest {

    /**
     * Builds a DU native ad for the given placement and loads it. Idling the main looper lets its
     * load callbacks run before the ad is handed to a pool.
     */
    private static DuNativeAd loadedDu(Activity host, int placement) {
        DuNativeAd du = new DuNativeAd(host, placement, 1);
        du.load();
        shadowOf(Looper.getMainLooper()).idle();
        return du;
    }

    /**
     * Shared assertion sequence for any of the pagers: one DU page after the DU ad, then two pages
     * with Kika in front. Pages are told apart only by their tag strings, and the adapter count
     * must match the list.
     */
    private static void feed(Activity host, NativeAdPool pool, List<View> pages, android.support.v4.view.ViewPager pager) {
        pool.setDuAd(loadedDu(host, 5));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pages.size());
        assertEquals("wallduviewtag", pages.get(0).getTag());
        pool.setKikaAd(new com.xinmei.adsdk.nativeads.NativeAd("wall"));
        shadowOf(Looper.getMainLooper()).idle();
        // The Kika page goes in front of the DU page; the pager shows both.
        assertEquals(2, pages.size());
        assertEquals("wallkikaviewtag", pages.get(0).getTag());
        assertEquals("wallduviewtag", pages.get(1).getTag());
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void chargingDragAndWeatherPagersShowOnePagePerNetworkFromTheirEvents() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(host);
        host.setContentView(root);
        Ad2VPChargingAdView2 charging = new Ad2VPChargingAdView2(host);
        Ad2VPDragAdView2 drag = new Ad2VPDragAdView2(host);
        Ad2VPWeatherAdView2 weather = new Ad2VPWeatherAdView2(host);
        root.addView(charging);
        root.addView(drag);
        root.addView(weather);

        // Each view is paired with its own pool singleton; the drag view is fed from the common
        // AdManager, not the one in the manager package.
        feed(host, AdLoader.getInstance(), charging.adViews, charging.pager);
        feed(host, com.brinedor.locker.common.AdManager.getInstance(), drag.adViews, drag.viewPager);
        feed(host, AdManager2.getInstance(), weather.adViews, weather.pager);
    }

    @Test
    public void chargeWallLoadFillsTwoPagesFromTheOtherNetworks() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Ad2VPChargingAdView2 charging = new Ad2VPChargingAdView2(host);
        host.setContentView(charging);
        AdLoader.getInstance().loadChargeWallAds(host); // Facebook can't be reached from tests
        shadowOf(Looper.getMainLooper()).idle();
        // DU, then AdMob, then Kika: the Kika page takes the AdMob page's place in front of DU
        assertEquals(2, charging.pager.getAdapter().getCount());
        assertEquals("wallkikaviewtag", charging.adViews.get(0).getTag());
        assertEquals("wallduviewtag", charging.adViews.get(1).getTag());
        assertNotNull(AdLoader.getInstance().getAdmobContentAd());
    }
}
