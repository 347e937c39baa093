/*
 * Tests the web-backed screens. Help loads a bundled HTML asset and cancel closes it. Feedback
 * loads the URL passed in its intent extra and shows a dialog when there is no active network. The
 * test page's back handler finishes it.
 */
package com.brinedor.locker.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.brinedor.locker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void helpShowsTheBundledEnglishPageAndCancelCloses() throws Exception {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        String url = shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals("file:///android_asset/help/help_english_v1_0_7.html", url);
        // Opening and closing the asset proves that the file the URL points at is packaged; a
        // missing file throws and fails the test.
        RuntimeEnvironment.getApplication().getAssets().open("help/help_english_v1_0_7.html").close();
        help.findViewById(R.id.btn_cancel).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void feedbackLoadsTheGivenUrlAndWarnsWhenOffline() {
        Intent intent = new Intent().putExtra(FeedBackActivity.webUriString, "http://feedback.example/form");
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
        assertEquals("http://feedback.example/form",
                shadowOf((WebView) feedback.findViewById(R.id.webview)).getLastLoadedUrl());

        android.net.ConnectivityManager cm = (android.net.ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network info is how the shadow models being offline. A second activity is
        // built so the check runs in a fresh onCreate.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(FeedBackActivity.class, intent).setup();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void testPageGoesBack() {
        MyTestActivity page = Robolectric.buildActivity(MyTestActivity.class).setup().get();
        // doBack is called directly with a null view, so it must not depend on its argument.
        page.doBack(null);
        assertTrue(page.isFinishing());
    }
}
