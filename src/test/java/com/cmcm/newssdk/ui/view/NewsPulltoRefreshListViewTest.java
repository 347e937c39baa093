package com.cmcm.newssdk.ui.view;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.ui.NewsOnePageDetailActivity;
import com.cmcm.newssdk.ui.widget.CmViewAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsPulltoRefreshListViewTest {

    private static NewsPulltoRefreshListView show(Activity activity, byte category) {
        NewsPulltoRefreshListView list = new NewsPulltoRefreshListView(activity, false, 300);
        list.setScenario(ONewsScenario.create((byte) 1, (byte) 1, category));
        activity.setContentView(list);
        return list;
    }

    /** 0 progress, 1 empty or error, 2 the list. */
    private static int shown(NewsPulltoRefreshListView view) {
        return ((CmViewAnimator) view.findViewById(R.id.news)).getDisplayedChild();
    }

    @Test
    public void loadsTheFirstPageAndATapOpensTheArticle() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewsPulltoRefreshListView view = show(activity, (byte) 0);
        ListView list = view.findViewById(R.id.news_list);
        for (int i = 0; i < 300 && list.getChildCount() < 3; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(2, shown(view));
        assertTrue(list.getAdapter().getCount() >= 3);
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(first), first, list.getItemIdAtPosition(first));
        assertEquals(NewsOnePageDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
