package com.brinedor.locker.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.brinedor.locker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TWebRedirectViewActivityTest {

    @Test
    public void followsTheClickUrlAndHandsMarketLinksToTheStore() {
        Intent intent = new Intent().putExtra(TWebRedirectViewActivity.webUriString, "http://ad.example/click?id=1");
        TWebRedirectViewActivity activity =
                Robolectric.buildActivity(TWebRedirectViewActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.web_brower);
        assertEquals("http://ad.example/click?id=1", shadowOf(web).getLastLoadedUrl());

        // Returning false lets the web view load the http link itself, and the screen stays open.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://ad.example/next"));
        assertFalse(activity.isFinishing());
        // Returning true means the web view skips this link. The activity instead starts an
        // ACTION_VIEW intent for the unchanged market URL, then finishes.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=com.example.game"));
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.game", market.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAUrlItCloses() {
        // An intent with no extras leaves the activity with nothing to load, so it finishes during
        // setup.
        assertTrue(Robolectric.buildActivity(TWebRedirectViewActivity.class).setup().get().isFinishing());
    }
}
