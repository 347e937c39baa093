/*
 * Shows the in-lock browser as an overlay window and checks its behavior. Two show calls still add
 * only one window. The WebView loads the given URL with JavaScript enabled, retry reloads that URL
 * after the page was replaced, and browse_back hides the browser and removes its window. windows()
 * reads the framework's private window list by reflection in order to count the overlays.
 */
package com.brinedor.locker.lockwidget.search;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.brinedor.locker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** In-lock browser (nothing starts it yet): an overlay window with a JS web page; close removes it. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenWebViewTest {

    @SuppressWarnings("unchecked")
    static List<View> windows() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        return (List<View>) views.get(instance);
    }

    @Test
    public void showsPageInOverlayAndCloses() throws Exception {
        LockScreenWebView browser = new LockScreenWebView(RuntimeEnvironment.getApplication());
        String url = "https://search.example/search?p=whale";
        browser.loadUrl(url);
        browser.show();
        // The repeated show must not add a second window, which the size check below confirms.
        browser.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, windows().size());
        assertTrue(browser.isShowing());
        WebView web = browser.findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // about:blank replaces the last loaded URL, so a reload by the retry click becomes
        // visible.
        web.loadUrl("about:blank");
        browser.findViewById(R.id.retry).performClick();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        browser.findViewById(R.id.browse_back).performClick();
        // Advances 500 ms of looper time so that a delayed removal can run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(browser.isShowing());
        assertTrue(windows().isEmpty());
    }
}
