/*
 * Runs the locker's game list against the server. Before the answer, the list shows the built-in
 * games plus one extra row. After it, the list shows the server's games, and the fetched list is
 * also kept in the weather settings. Tapping a game tile adds a game container on top of the list
 * and reports true to the locker listener. Back closes the container, reports false and detaches
 * it. Tapping the last row's image starts a market intent instead of opening a game.
 */
package com.brinedor.games.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brinedor.games.container.GamesContainerView;
import com.brinedor.locker.R;
import com.brinedor.weather.settings.WeatherSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockerGameListViewTest {

    /**
     * Returns the first WebView found depth-first under v, or null when the subtree holds none.
     */
    private static WebView findWeb(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = findWeb(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    @Test
    public void listComesFromServerTileOpensGameMarketRowOpensStore() throws Exception {
        WeatherSettings.setAdClosed(true); // ads closed: the ad paths have their own tests
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LockerGameListView view = new LockerGameListView(host);
        host.setContentView(view);
        List<Boolean> locks = new ArrayList<>();
        // Each locker callback value is appended, so the list keeps every lock change in order.
        view.setLockerListener(locks::add);

        view.requestGameData();
        RecyclerView list = view.findViewById(R.id.recycler_view);
        assertEquals(5, list.getAdapter().getItemCount()); // 4 built-in games + the ad row, before the answer
        // Polls until the progress view is GONE, at most 300 times 100 ms, sleeping in real time
        // because the answer comes from another thread.
        for (int i = 0; i < 300 && view.findViewById(R.id.progress).getVisibility() != View.GONE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The fetched games are persisted in the weather settings, and their names include Snake.
        assertTrue(WeatherSettings.getLockerGames().contains("Snake"));
        assertEquals(7, list.getAdapter().getItemCount()); // 6 games for version 59 + the ad row
        // The adapter mixes view types: position 2 reports type 1, and the last position, 6,
        // reports type 2. That last row is the one tapped for the market below.
        assertEquals(1, list.getAdapter().getItemViewType(2));
        assertEquals(2, list.getAdapter().getItemViewType(6));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img).performClick();
        // 400 ms of looper time lets the delayed opening run before the detail state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(view.isShowGameDetail());
        assertEquals(List.of(true), locks);
        // The game container is the view's last child, added on top of the list.
        GamesContainerView game = (GamesContainerView) view.getChildAt(view.getChildCount() - 1);
        assertTrue(game.isShowing());
        WebView web = findWeb(game);
        // The first tile's game is loaded from the app's bundled assets, with a JavaScript
        // interface registered as two048.
        assertEquals("file:///android_asset/2048/index.html", shadowOf(web).getLastLoadedUrl());
        assertNotNull(shadowOf(web).getJavascriptInterface("two048"));
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // Back is consumed, returning true, while a game is open.
        assertTrue(view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(view.isShowGameDetail());
        assertFalse(locks.get(locks.size() - 1));
        assertFalse(game.isShowing());
        // Closing detaches the container from the view rather than only hiding it.
        assertNull(game.getParent());

        // Scrolls first because findViewHolderForAdapterPosition returns null for a row that is
        // not laid out.
        list.scrollToPosition(6);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.img).performClick();
        // The tap starts an ACTION_VIEW whose data is the market details URI for the row's
        // package.
        Intent market = shadowOf(host.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.racing", market.getDataString());
    }
}
