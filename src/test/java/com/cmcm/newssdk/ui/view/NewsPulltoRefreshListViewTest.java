/*
 * Robolectric tests of the pull-to-refresh news list, each mounted in a bare activity with its own
 * scenario and then polled with await until loading settles. The first test checks that the list
 * appears and that a tap starts the detail activity. The second checks that paging appends a
 * 20-item first page and then a 1-item page before load-more turns off. The third checks that a
 * page shown after its AppPrefs timestamp goes stale, or a tap on the back-to-top button,
 * refreshes without adding duplicates. The fourth checks the empty and offline messages. shown()
 * reads which child the CmViewAnimator displays.
 */
package com.cmcm.newssdk.ui.view;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.ui.NewsOnePageDetailActivity;
import com.cmcm.newssdk.ui.widget.CmViewAnimator;
import com.cmcm.newssdk.ui.widget.pulltorefresh.CmPullToFreshView;
import com.cmcm.newssdk.ui.widget.pulltorefresh.NewsListView;
import com.cmcm.newssdk.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static com.cmcm.newssdk.ui.widget.pulltorefresh.CmPullToFreshView.PullState.FRESHING_TOP;
import static com.cmcm.newssdk.ui.widget.pulltorefresh.CmPullToFreshView.PullState.IDLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsPulltoRefreshListViewTest {

    /**
     * JUnit makes a new instance for each test method, so every test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Each test its own location byte, so no test sees another's stored list. */
    private NewsPulltoRefreshListView show(byte location, byte category) {
        NewsPulltoRefreshListView list = new NewsPulltoRefreshListView(activity, false, 300);
        // Every test uses the first byte 1, and only location and category vary. The key built in
        // the third test depends on this.
        list.setScenario(ONewsScenario.create((byte) 1, location, category));
        activity.setContentView(list);
        return list;
    }

    /**
     * Each round sleeps 50 ms of real time and advances the main looper 100 ms of virtual time,
     * for up to 300 rounds, about 15 s. On timeout it returns quietly, and the assertion that
     * follows reports the failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** 0 progress, 1 empty or error, 2 the list. */
    private static int shown(NewsPulltoRefreshListView view) {
        return ((CmViewAnimator) view.findViewById(R.id.news)).getDisplayedChild();
    }

    @Test
    public void loadsTheFirstPageAndATapOpensTheArticle() throws Exception {
        NewsPulltoRefreshListView view = show((byte) 1, (byte) 0);
        ListView list = view.findViewById(R.id.news_list);
        // This waits until at least three rows are laid out, so list.getChildAt(first) below is a
        // real data row.
        await(() -> list.getChildCount() >= 3);
        assertEquals(2, shown(view));
        assertTrue(list.getAdapter().getCount() >= 3);
        // Header views come before the data rows, so the header count is the adapter position of
        // the first news item.
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(first), first, list.getItemIdAtPosition(first));
        // The shadow activity records each startActivity intent, and getNextStartedActivity takes
        // the oldest one.
        assertEquals(NewsOnePageDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loadMoreAppendsThePageAfterTheLastItemThenStops() throws Exception {
        NewsPulltoRefreshListView view = show((byte) 2, (byte) 0);
        NewsListView list = view.findViewById(R.id.news_list);
        await(() -> view.adapter.getCount() >= 20);
        // Exactly 20 items are expected in the first page, so the scroll below has to fetch the
        // next page.
        assertEquals(20, view.adapter.getCount());
        // list.getAdapter() may wrap view.adapter with headers or footers, so the total is taken
        // from it. A first position plus a visible count that reaches the total marks the last row
        // as visible. For example, with 22 rows the call is (19, 3, 22).
        int total = list.getAdapter().getCount();
        list.onListScroll(total - 3, 3, total); // the last row came into view
        await(() -> view.adapter.getCount() > 20);
        // The second page adds exactly one item. The next scroll then gets nothing, which clears
        // isCanLoadMore and leaves 21 items.
        assertEquals(21, view.adapter.getCount());
        total = list.getAdapter().getCount();
        list.onListScroll(total - 3, 3, total);
        await(() -> !list.isCanLoadMore());
        assertFalse(list.isCanLoadMore());
        assertEquals(21, view.adapter.getCount());
    }

    @Test
    public void aStalePageShownAgainAndBackToTopRefreshWithoutDuplicates() throws Exception {
        NewsPulltoRefreshListView view = show((byte) 3, (byte) 1);
        CmPullToFreshView pull = view.findViewById(R.id.pull_to);
        await(() -> view.adapter.getCount() > 0 && shown(view) == 2);
        int count = view.adapter.getCount();
        view.onPageShown(); // visited just now: no refresh
        assertEquals(IDLE, pull.getState());
        // The page is detached and attached again, as the tab pager does, before it is made stale.
        activity.setContentView(new View(activity)); // the tab pager takes the page out and puts it back
        activity.setContentView(view);
        // This is the same scenario as show((byte) 3, (byte) 1): the prefix "ptr" plus the
        // scenario's string value.
        String key = "ptr" + ONewsScenario.create((byte) 1, (byte) 3, (byte) 1).getStringValue();
        // Each round sets the stored time back to 301 s ago and calls onPageShown again, so the
        // page looks stale on every try until the refresh begins.
        await(() -> {
            AppPrefs.getInstance().putLong(key, System.currentTimeMillis() - 301_000L);
            view.onPageShown();
            return pull.getState() == FRESHING_TOP;
        });
        assertEquals(FRESHING_TOP, pull.getState());
        // Starting the refresh writes the current time back under the key, so it now lies within
        // 60 s.
        assertTrue(System.currentTimeMillis() - AppPrefs.getInstance().getLong(key, 0L) < 60_000L);
        await(() -> pull.getState() == IDLE);
        assertEquals(IDLE, pull.getState());
        // After the refresh the count is unchanged, so items already in the list were not added a
        // second time.
        assertEquals(count, view.adapter.getCount());

        view.findViewById(R.id.news_list_back).performClick();
        // The refresh state is checked right after the click with no idling, so the button starts
        // the refresh synchronously.
        assertEquals(FRESHING_TOP, pull.getState());
        await(() -> pull.getState() == IDLE);
        assertEquals(IDLE, pull.getState());
        assertEquals(count, view.adapter.getCount());
    }

    @Test
    public void emptyCategoryShowsNoDataAndOfflineShowsNoNetwork() throws Exception {
        NewsPulltoRefreshListView view = show((byte) 4, (byte) 5); // the server has no news of category 5
        TextView text = view.findViewById(R.id.onews__list_empty_r2);
        // Child 1 of the animator is the empty or error page.
        await(() -> shown(view) == 1);
        assertEquals(1, shown(view));
        assertEquals(activity.getString(R.string.onews_sdk_list_empty_r3), text.getText().toString());
        ConnectivityManager cm = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        View retry = view.findViewById(R.id.news_button_refresh); // the retry button takes taps, not clicks
        // The taps go to the button's centre. MotionEvent.obtain takes downTime, eventTime,
        // action, x, y and metaState.
        float x = retry.getWidth() / 2f, y = retry.getHeight() / 2f;
        retry.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        retry.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // Once the retry runs offline, the message changes from the no-data text r3 to the
        // no-network text r2.
        await(() -> text.getText().toString().equals(activity.getString(R.string.onews_sdk_list_empty_r2)));
        assertEquals(1, shown(view));
        assertEquals(activity.getString(R.string.onews_sdk_list_empty_r2), text.getText().toString());
    }
}
