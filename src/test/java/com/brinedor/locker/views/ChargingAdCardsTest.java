/*
 * Binds one loaded DU ad and one Kika ad to their charging-screen cards, then reads back the title
 * and call-to-action text each card shows. The DU card is bound from the ad's load callback, so
 * the main looper has to be drained before its text is checked. The Kika card is bound directly.
 */
package com.brinedor.locker.views;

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

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChargingAdCardsTest {

    @Test
    public void duAndKikaCardsBindTheLoadedAd() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Placement 4242 reappears in the expected title "Ad 4242", and the Kika placement name
        // "charging" reappears in "Ad charging". So each title comes from the bound ad object, not
        // from the card's layout.
        DuNativeAd du = new DuNativeAd(host, 4242, 1);
        ChargingAdBDView duCard = new ChargingAdBDView(host);
        du.setMobulaAdListener(new DuAdListener() {
            public void onError(DuNativeAd ad, AdError error) { }
            public void onAdLoaded(DuNativeAd ad) { duCard.bindAd(ad); }
            public void onClick(DuNativeAd ad) { }
        });
        du.load();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ad 4242", ((TextView) duCard.findViewById(R.id.native_battery_ad_title)).getText().toString());
        assertEquals("Open", ((TextView) duCard.findViewById(R.id.native_battery_ad_call_to_action)).getText().toString());

        ChargingKikaAdView kikaCard = new ChargingKikaAdView(host);
        kikaCard.bindAd(new com.xinmei.adsdk.nativeads.NativeAd("charging"));
        assertEquals("Ad charging", ((TextView) kikaCard.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("Open", ((TextView) kikaCard.findViewById(R.id.native_battery_ad_call_to_action)).getText().toString());
    }
}
