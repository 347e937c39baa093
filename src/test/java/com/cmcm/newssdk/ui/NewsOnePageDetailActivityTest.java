/*
 * Robolectric tests of the article detail screen, each built from an intent that carries a news
 * item and the SDK's first scenario. The first test asks NewsSdk for one preview item, opens it
 * and polls until related items appear. It then checks that the WebView HTML holds the body, that
 * there are three related items and no error view, and that back finishes the activity. The other
 * two tests cut the network through the shadow ConnectivityManager. One checks that an item
 * without a body shows the error view. The other checks that recreating the activity leaves one
 * child in the content area.
 */
package com.cmcm.newssdk.ui;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.ui.widget.RelatedNewsItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsOnePageDetailActivityTest {

    /**
     * setup() runs create, start and resume, so the views exist when this returns. The news item
     * and scenario go in the ":news" and ":scenario" extras.
     */
    private static NewsOnePageDetailActivity open(ONews news) {
        ONewsScenario scenario = NewsSdk.INSTANCE.scenarios().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsOnePageDetailActivity.class)
                .putExtra(":news", news).putExtra(":scenario", scenario);
        return Robolectric.buildActivity(NewsOnePageDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheArticleBodyWithThreeRelatedItemsAndBackCloses() throws Exception {
        List<ONews> preview = new ArrayList<>();
        // The callback appends the items to the list, and the loop below waits for it. Each round
        // sleeps 100 ms on the test thread and then idles the main looper so posted work can run.
        // After 300 rounds, about 30 s, it gives up, and then get(0) throws
        // IndexOutOfBoundsException.
        NewsSdk.INSTANCE.getPreviewNews(1, preview::addAll);
        for (int i = 0; i < 300 && preview.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ONews news = preview.get(0);
        NewsOnePageDetailActivity activity = open(news);
        ViewGroup related = activity.findViewById(R.id.relatednews_layout);
        // Up to 360 rounds, each 100 ms of real sleep plus 200 ms of virtual main-looper time. The
        // loop stops as soon as the related layout has any child.
        for (int i = 0; i < 360 && related.getChildCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        // This takes the WebView to be the first child of webviewLayout. The shadow records the
        // last loadDataWithBaseURL call, and the HTML is passed as the assertion message so a
        // failure prints it.
        WebView web = (WebView) ((ViewGroup) activity.findViewById(R.id.webviewLayout)).getChildAt(0);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains(news.body()));
        int items = 0;
        // Only RelatedNewsItemView children are counted, so other child types in the layout do not
        // change the expected 3.
        for (int i = 0; i < related.getChildCount(); i++) {
            items += related.getChildAt(i) instanceof RelatedNewsItemView ? 1 : 0;
        }
        assertEquals(3, items);
        assertFalse(activity.findViewById(R.id.detail_err_view).isShown());

        activity.findViewById(R.id.rl_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineWithoutABodyShowsTheNoNetworkView() {
        // A null active network makes the app look offline to any code that checks connectivity.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // The item has no body, so there is nothing to render without a network and the error view
        // must show.
        NewsOnePageDetailActivity activity = open(new ONews().contentid("x").title("T").action("0x02"));
        assertEquals(View.GONE, activity.findViewById(R.id.content_fragment).getVisibility());
        assertTrue(activity.findViewById(R.id.detail_err_view).isShown());
    }

    @Test
    public void turningTheScreenKeepsOneArticleInTheContentArea() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ONews news = new ONews().contentid("x").title("T").action("0x02").body("<p>B</p>");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsOnePageDetailActivity.class)
                .putExtra(":news", news).putExtra(":scenario", NewsSdk.INSTANCE.scenarios().get(0));
        ActivityController<NewsOnePageDetailActivity> controller =
                Robolectric.buildActivity(NewsOnePageDetailActivity.class, intent).setup().recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.content_fragment)).getChildCount());
    }
}
