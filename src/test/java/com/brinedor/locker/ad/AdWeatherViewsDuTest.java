/*
 * Loads one DuNativeAd and, from its loaded callback, binds it into both a banner view and a
 * native card view. It then checks the title and call-to-action text in both, and that body text
 * set before loading survives. After registerDuAdView, a click on each view's lin_ad_content must
 * reach the ad's onClick once.
 */
package com.brinedor.locker.ad;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.brinedor.locker.R;
import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdWeatherViewsDuTest {

    @Test
    public void duAdIsBoundIntoBannerAndNativeLayoutsAndTheContentTakesTheClick() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdWeatherBannerVIew banner = new AdWeatherBannerVIew(host);
        AdWeatherNativeVIew card = new AdWeatherNativeVIew(host);
        List<String> clicks = new ArrayList<>();
        DuNativeAd du = new DuNativeAd(host, 77, 1);
        du.setMobulaAdListener(new DuAdListener() {
            public void onError(DuNativeAd ad, AdError error) { }
            // Binding happens inside onAdLoaded, so both views get the same ad only after loading
            // succeeds; onError does nothing and the asserts then fail.
            public void onAdLoaded(DuNativeAd ad) { banner.bindDuAd(ad); card.bindDuAd(ad); }
            public void onClick(DuNativeAd ad) { clicks.add(ad.getTitle()); }
        });
        ((TextView) banner.findViewById(R.id.native_ad_body)).setText("kept");
        du.load();
        // Idling the main looper lets the load's callbacks run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        for (android.view.View v : new android.view.View[]{banner, card}) {
            assertEquals("Ad 77", ((TextView) v.findViewById(R.id.native_ad_title)).getText().toString());
            assertEquals("Open", ((TextView) v.findViewById(R.id.native_ad_call_to_action)).getText().toString());
        }
        // The DU ad has no description: the body already shown stays.
        assertEquals("kept", ((TextView) banner.findViewById(R.id.native_ad_body)).getText().toString());

        // Each view is registered just before its own click. Two entries in clicks show each view
        // forwarded exactly one click.
        banner.registerDuAdView(du);
        banner.findViewById(R.id.lin_ad_content).performClick();
        card.registerDuAdView(du);
        card.findViewById(R.id.lin_ad_content).performClick();
        assertEquals(List.of("Ad 77", "Ad 77"), clicks);
    }
}
