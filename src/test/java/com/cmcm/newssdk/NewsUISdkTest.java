/*
 * Checks how NewsUISdk routes an item by its action string. Per the assertions, "0x08" starts the
 * one-page detail activity with the 500 source in the ":from" extra and marks the item read. "1"
 * starts the web view detail, and "0x10" sends a view intent for the item's original URL. An item
 * without a URL, the action "0x04" or an unparseable action must return false, start nothing and
 * leave the item unread.
 */
package com.cmcm.newssdk;

import android.app.Application;
import android.content.Intent;

import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.ui.NewsOnePageDetailActivity;
import com.cmcm.newssdk.ui.NewsWebViewDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsUISdkTest {

    @Test
    public void openActionsStartTheDetailWebOrBrowserAndMarkTheItemRead() {
        Application app = RuntimeEnvironment.getApplication();
        // Uses the first scenario the SDK lists; every call below shares it.
        ONewsScenario scenario = NewsSdk.INSTANCE.scenarios().get(0);
        ONews news = new ONews().contentid("n1").title("T").originalurl("http://example.org/a.html");

        // news.action(...) is passed in directly, so each call gives the item a new action before
        // routing it.
        assertTrue(NewsUISdk.INSTAMCE.openOnewsWithSource(app, scenario, news.action("0x08"), 500, null));
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsOnePageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(500, detail.getIntExtra(":from", 0));
        // Opening the detail marks the item read, which is why the bare item is checked for the
        // opposite at the end.
        assertTrue(news.isRead());

        assertTrue(NewsUISdk.INSTAMCE.openOnews(app, scenario, news.action("1")));
        assertEquals(NewsWebViewDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        assertTrue(NewsUISdk.INSTAMCE.openOnews(app, scenario, news.action("0x10")));
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://example.org/a.html", browser.getDataString());

        // no URL for a web or browser action, an unknown or unreadable action: nothing opens
        ONews bare = new ONews().contentid("n2");
        assertFalse(NewsUISdk.INSTAMCE.openOnews(app, scenario, bare.action("0x10")));
        assertFalse(NewsUISdk.INSTAMCE.openOnews(app, scenario, bare.action("0x04")));
        assertFalse(NewsUISdk.INSTAMCE.openOnews(app, scenario, bare.action("zz")));
        assertFalse(bare.isRead());
        // A null next activity shows that none of the three failing calls started anything.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
