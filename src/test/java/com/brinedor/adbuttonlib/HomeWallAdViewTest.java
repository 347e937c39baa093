/*
 * Checks that tapping the promo image of HomeWallAdView starts the redirect screen and passes the
 * promo link as an extra.
 */
package com.brinedor.adbuttonlib;

import android.app.Activity;
import android.content.Intent;

import com.brinedor.locker.R;

import com.brinedor.locker.activity.TWebRedirectViewActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeWallAdViewTest {

    @Test
    public void tapOpensThePromoLinkInTheRedirectScreen() {
        // A fully set-up activity gives the view a real host to inflate into.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HomeWallAdView promo = new HomeWallAdView(host);
        promo.findViewById(R.id.img_local_ad).performClick();
        // Robolectric records started activities instead of launching them, so the intent can be
        // inspected here.
        Intent next = shadowOf(host.getApplication()).getNextStartedActivity();
        assertEquals(TWebRedirectViewActivity.class.getName(), next.getComponent().getClassName());
        // The link must match exactly, scheme and path included.
        assertEquals("https://ad.apps.fm/AD_LINK_ID_PLACEHOLDER", next.getStringExtra("webUriString"));
    }
}
