/*
 * Exercises the games panel hosted inside the locker's ad view. Updating the panel first shows the
 * built-in games, and the server's answer then replaces them, with games laid out two per row. The
 * answer arrives on another thread, so the test polls, sleeping in real time and idling the main
 * looper, until the row count changes. Clicking the right cell of the second row opens the ad
 * view's game container in its landscape layout, with a web view on that game's page.
 */
package com.brinedor.games.container;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.brinedor.locker.R;
import com.brinedor.locker.views.AdView;
import com.brinedor.weather.settings.WeatherSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GamesPanelViewTest {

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
    public void panelListsGamesTwoPerRowAndOpensALandscapeGame() throws Exception {
        WeatherSettings.setAdClosed(true); // ads closed: the ad paths have their own tests
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdView box = new AdView(host);
        host.setContentView(box);
        GamesPanelView panel = box.mGamesPanelView;
        RecyclerView rows = panel.findViewById(R.id.recycler_view);

        panel.updateView(true);
        assertFalse(panel.isShownRedMark());
        assertEquals(2, rows.getAdapter().getItemCount()); // 4 built-in games before the answer
        // Polls at most 300 times at 100 ms, about 30 seconds, and stops as soon as the row count
        // is no longer 2.
        for (int i = 0; i < 300 && rows.getAdapter().getItemCount() == 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Six games at two per row make 3 rows, where the four built-in games made 2.
        assertEquals(3, rows.getAdapter().getItemCount()); // 6 games for version 59
        // Row 1 holds the third and fourth games, and tv_name2 and cell2 belong to its second
        // game.
        View row = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Space Runner", ((TextView) row.findViewById(R.id.tv_name2)).getText().toString());

        row.findViewById(R.id.cell2).performClick();
        // Two seconds of looper time let any delayed work from the click run before the container
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        GamesContainerView game = box.mGamesContainerView;
        assertTrue(game.isShowing());
        assertEquals(View.VISIBLE, game.findViewById(R.id.game_land_scape).getVisibility());
        // The landscape layout's content is turned 90 degrees, within a tolerance of 0.01.
        assertEquals(90f, game.findViewById(R.id.game_land_scape).findViewById(R.id.view_container).getRotation(), 0.01f);
        WebView web = findWeb(game.findViewById(R.id.game_land_scape));
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/play/space-runner.html"));
        assertTrue(web.getSettings().getDomStorageEnabled());
    }
}
