/*
 * Brings up the lock screen through LockerService and tests its widget page. The helpers fit
 * together this way: page() starts the service with the show-lock extra, takes the first window
 * from windows(), slides its ViewPager to index 3 and returns the page view; await() polls
 * conditions while advancing the main looper. windows() reads the framework's private window list,
 * so overlays such as the game view and the browser can be counted. The tests cover widget order
 * and the date texts, the game and news lists, opening and closing a game, search with history and
 * trending terms, and an offline news refresh.
 */
package com.brinedor.locker.lockwidget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.service.LockerService;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brinedor.games.container.GamesContainerView;
import com.brinedor.locker.R;
import com.brinedor.locker.lockwidget.widget.WidgetEnum;
import com.brinedor.locker.lockwidget.widget.WidgetEvent;
import com.brinedor.locker.lockwidget.widget.WidgetFactory;
import com.brinedor.locker.lockwidget.widget.news.NewsWidget;
import android.support.v7.widget.RecyclerView;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.RuntimeEnvironment;
import com.brinedor.weather.settings.WeatherSettings;
import com.yahoo.search.android.trending.view.TrendingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/** Lock-screen widget page (nothing instantiates it yet): widget list, time widget, search, trending. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenWidgetViewTest {

    /**
     * Polls for up to 30 s. idleFor advances the looper clock by 100 ms per round so that delayed
     * posts run, and the final assert fails the test if the condition never held.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    static List<View> windows() throws Exception {
        // Each view added through a WindowManager is kept in WindowManagerGlobal's mViews list, in
        // the order the windows were added, so index 0 is the first window.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        java.lang.reflect.Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        return (List<View>) views.get(global.getMethod("getInstance").invoke(null));
    }

    /** The lock's 4th page, slid to as a user does. */
    static LockScreenWidgetView page() throws Exception {
        WeatherSettings.setAdClosed(true); // ads closed: the ad paths have their own tests
        // Fixes which theme is current before the service builds the lock.
        SharedPreferencesUtil.putInt(AppConstants.currentThemeId, 122);
        Application app = RuntimeEnvironment.getApplication();
        // startCommand(0, 1) passes flags 0 and start id 1; the extra_show_lock extra is put on
        // the start intent.
        Robolectric.buildService(LockerService.class,
                new Intent(app, LockerService.class).putExtra("extra_show_lock", true)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // At this point the lock is the only window, so it sits at index 0.
        View lock = windows().get(0);
        ((ViewPager) lock.findViewById(R.id.viewpager)).setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        // The page is reached from its search field by going two parents up.
        return (LockScreenWidgetView) lock.findViewById(R.id.search_view).getParent().getParent();
    }

    @Test
    public void showsTimeGameAdAndNewsWidgets() throws Exception {
        LockScreenWidgetView page = page();
        ViewGroup list = (ViewGroup) ((ViewGroup) page.findViewById(R.id.widget_group_container)).getChildAt(0);
        await(() -> list.getChildCount() == 4);
        String prefs = page.getContext().getSharedPreferences("lock_screen_widgets", 0).getString("widget_configs", "");
        // The stored configs string holds each widget's class name followed by a quote. Rising
        // indexOf positions prove the saved order: ".TimeWidget\"" must come before
        // ".GameWidget\"", and so on.
        String[] order = {"TimeWidget", "GameWidget", "GameAdWidget", "NewsWidget"};
        int last = -1;
        for (String w : order) {
            int at = prefs.indexOf("." + w + "\"");
            assertTrue(w, at > last);
            last = at;
        }
        Date now = new Date();
        // The time widget formats with the default locale: "EEEE" gives the full weekday name, and
        // "MMMM d" gives the full month name and the day number.
        assertEquals(new SimpleDateFormat("EEEE", Locale.getDefault()).format(now),
                ((TextView) list.getChildAt(0).findViewById(R.id.txt_weeks)).getText().toString());
        assertEquals(new SimpleDateFormat("MMMM d", Locale.getDefault()).format(now),
                ((TextView) list.getChildAt(0).findViewById(R.id.txt_date)).getText().toString());
        page.showWidgets(); // sliding to the page again reloads it
        await(() -> list.getChildCount() == 4);
    }

    public static class Events {
        final List<WidgetEvent> got = new ArrayList<>();

        @Subscribe
        public void on(WidgetEvent e) {
            got.add(e);
        }
    }

    @Test
    public void gameAndNewsWidgetsFillAndNewsOpens() throws Exception {
        LockScreenWidgetView page = page();
        ViewGroup list = (ViewGroup) ((ViewGroup) page.findViewById(R.id.widget_group_container)).getChildAt(0);
        await(() -> list.getChildCount() == 4);
        RecyclerView games = list.getChildAt(1).findViewById(R.id.recycler_view);
        // The games grid fills asynchronously, up to four items.
        await(() -> games.getAdapter().getItemCount() == 4);

        ViewGroup news = list.getChildAt(3).findViewById(R.id.news_container);
        // Six children in the news container mean the feed has loaded.
        await(() -> news.getChildCount() == 6);
        // A news tap may either start an activity or add an overlay window, so the window count
        // before the tap lets either outcome be detected.
        int before = windows().size();
        news.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("news item opens as a screen or an overlay",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null || windows().size() > before);
        Events events = new Events();
        // The subscriber is registered only around the click. EventBus's default POSTING mode
        // delivers on the posting thread, so the event is already collected before unregister.
        EventBus.getDefault().register(events);
        list.getChildAt(3).findViewById(R.id.more_news).performClick();
        EventBus.getDefault().unregister(events);
        assertEquals(WidgetEvent.CODE_MORE_NEWS, events.got.get(0).code);
    }

    @Test
    public void gameWidgetTapOpensTheGameOverTheLockAndCloseRemovesIt() throws Exception {
        LockScreenWidgetView page = page();
        ViewGroup list = (ViewGroup) ((ViewGroup) page.findViewById(R.id.widget_group_container)).getChildAt(0);
        await(() -> list.getChildCount() == 4);
        RecyclerView games = list.getChildAt(1).findViewById(R.id.recycler_view);
        await(() -> games.findViewHolderForAdapterPosition(0) != null);
        games.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The game view is added as the last child of the lock window's root.
        ViewGroup lock = (ViewGroup) windows().get(0);
        GamesContainerView game = (GamesContainerView) lock.getChildAt(lock.getChildCount() - 1);
        assertTrue(game.isShowing());
        View portrait = game.findViewById(R.id.game_portrait);
        WebView web = (WebView) ((ViewGroup) portrait.findViewById(R.id.web_container)).getChildAt(0);
        // The game loads a page bundled in the app's assets.
        assertEquals("file:///android_asset/2048/index.html", shadowOf(web).getLastLoadedUrl());
        portrait.findViewById(R.id.btn_close).performClick();
        assertNull(game.getParent());

        // A second tap reopens the game so that the back-key path can be checked on its own.
        games.findViewHolderForAdapterPosition(0).itemView.performClick();
        game = (GamesContainerView) lock.getChildAt(lock.getChildCount() - 1);
        // Back is dispatched to the lock window's root; it must close the game and leave the
        // ViewPager on page 3.
        lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("back closes the game", game.getParent());
        assertEquals("the widget page stays", 3, ((ViewPager) lock.findViewById(R.id.viewpager)).getCurrentItem());
    }

    /**
     * After idling, exactly two windows must exist, the lock and the browser overlay; the URL is
     * read from the browser's WebView.
     */
    static String browserUrl() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        List<View> w = windows();
        assertEquals("the in-lock browser is shown over the lock", 2, w.size());
        return shadowOf((WebView) w.get(1).findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void searchOpensBrowserKeepsHistoryAndTrendingTermsOpenToo() throws Exception {
        LockScreenWidgetView page = page();
        EditText box = page.findViewById(R.id.search_content);
        // Whitespace-only text followed by Enter must not open a browser, so the window count
        // stays at 1, the lock alone.
        box.setText("  ");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("blank query is not searched", 1, windows().size());
        box.setText("blue whale");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Uri url = Uri.parse(browserUrl());
        // The query travels in the "p" parameter, and "type" must carry the fixed value checked
        // here.
        assertEquals("blue whale", url.getQueryParameter("p"));
        assertEquals("1979100", url.getQueryParameter("type"));

        ListView history = page.findViewById(R.id.listView);
        // The search is recorded as a single history row, and the search box is cleared.
        await(() -> history.getAdapter() != null && history.getAdapter().getCount() == 1);
        assertEquals("", box.getText().toString());
        WebView web = windows().get(1).findViewById(R.id.webView);
        // Loading about:blank first makes the next browserUrl reflect the history tap rather than
        // the earlier search.
        web.loadUrl("about:blank");
        history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
        assertEquals("blue whale", Uri.parse(browserUrl()).getQueryParameter("p"));

        TrendingView trending = page.findViewById(R.id.trending_layout);
        await(() -> trending.getVisibility() == View.VISIBLE && trending.getChildCount() > 0);
        View term = trending.getChildAt(0);
        while (term instanceof ViewGroup) term = ((ViewGroup) term).getChildAt(0);
        web.loadUrl("about:blank");
        term.performClick();
        assertNotNull(Uri.parse(browserUrl()).getQueryParameter("p"));
    }

    @Test
    public void offlineNewsRefreshStopsItsSpin() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // A null active network makes the device appear offline.
        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        NewsWidget widget = new NewsWidget();
        widget.setWidgetConfig(WidgetFactory.create(WidgetEnum.NEWS));
        View view = widget.getView(new WeakReference<>(a));
        a.setContentView(view);
        widget.onShow();
        View refresh = view.findViewById(R.id.refresh);
        assertEquals(View.VISIBLE, refresh.getVisibility());
        refresh.performClick();
        // While offline, the refresh click ends its rotation at once, so no animation is left on
        // the view.
        assertNull("still offline: the spin stops at once", refresh.getAnimation());
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again
    }
}
