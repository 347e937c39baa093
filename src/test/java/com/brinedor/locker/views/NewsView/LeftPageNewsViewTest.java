/*
 * Drives the left-page news panel through show and hide inside a plain activity. The main looper
 * is advanced in frame-sized steps so the slide animations can finish. Each hide gets a callback
 * that appends to a shared list, so the order and number of entries show that every hide ran its
 * own callback exactly once.
 */
package com.brinedor.locker.views.NewsView;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LeftPageNewsViewTest {

    /**
     * Forty steps of 16 ms advance the looper by 640 ms, about forty frames at 60 fps. The tests
     * rely on this to let a slide reach its end.
     */
    private static void slide() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void slidesUpWithTheNewsAndEachHideRunsItsOwnCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LeftPageNewsView panel = new LeftPageNewsView(activity);
        activity.setContentView(panel);
        List<String> ran = new ArrayList<>();

        panel.show();
        slide();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The news content is expected to exist once the panel has been shown.
        assertNotNull(panel.mNewsView);

        panel.hide(() -> ran.add("first"));
        slide();
        assertEquals(View.GONE, panel.getVisibility());

        panel.show();
        slide();
        panel.hide(() -> ran.add("second"));
        slide();
        // If the second hide also reran the first callback, the list would hold three entries
        // instead of two.
        assertEquals(List.of("first", "second"), ran);
    }

    @Test
    public void hideBeforeAnyShowRunsTheCallbackAndLeavesThePanelGone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LeftPageNewsView panel = new LeftPageNewsView(activity);
        activity.setContentView(panel);
        List<String> ran = new ArrayList<>();

        // Hiding a panel that was never shown must still call back and end as GONE.
        panel.hide(() -> ran.add("hidden"));
        slide();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(List.of("hidden"), ran);
    }
}
