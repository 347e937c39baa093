/*
 * Builds the news view inside a plain activity and polls until its list has at least three rows,
 * with real sleeps between looper steps so any background loading has time to finish. It then
 * checks the tab strip and clicks the first article row, expecting the detail overlay to show.
 * Finally it swaps the content view to check that the detached view drops its tab view.
 */
package com.brinedor.locker.views.NewsView;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.manager.DetailViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsViewTest {

    @Test
    public void showsTenNewsTabsWithAListThatOpensAnItemAndLetsGoOnDetach() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewsView view = new NewsView(activity);
        activity.setContentView(view);
        ListView list = null;
        // Runs at most 300 rounds of a 100 ms sleep plus 100 ms of looper time, so about 30 s of
        // wall time. It stops early once the list exists and has three children.
        for (int i = 0; i < 300 && (list == null || list.getChildCount() < 3); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            list = view.findViewById(R.id.news_list);
        }
        // The tabs are the children of the indicator's first child, so the count of 10 is read one
        // level down.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) view.findViewById(R.id.news_sdk_indicator)).getChildAt(0);
        assertEquals(10, tabs.getChildCount());
        assertEquals("Top", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertTrue(list.getAdapter().getCount() >= 3);

        // Header rows come first in the list, so the first article's position equals the header
        // count. With one header, the click goes to position 1.
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(first), first, list.getItemIdAtPosition(first));
        // the lock-screen list opens the article as an overlay window
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DetailViewManager.getInstance(activity).isShowing());
        DetailViewManager.getInstance(activity).dismiss();

        // Replacing the content detaches the news view, and the view is expected to clear
        // newsTabView when that happens.
        activity.setContentView(new android.widget.FrameLayout(activity));
        assertNull(view.newsTabView);
    }
}
