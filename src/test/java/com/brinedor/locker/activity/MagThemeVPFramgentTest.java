/*
 * Tests the Themes tab inside the main screen, which holds an online page and a local page as
 * child fragments. Online, the online grid shows store themes minus local ones. The local grid
 * grows when a download-success broadcast names a theme already added to CallThemeManager.
 * Offline, the pager starts on the local page and the online page shows its network error notice.
 */
package com.brinedor.locker.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.brinedor.locker.R;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.theme.CallThemeManager;
import com.brinedor.locker.theme.views.model.ThemeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Home Themes tab (local first when offline) with its online and local pages, fed by the theme store. */
@RunWith(RobolectricTestRunner.class)
public class MagThemeVPFramgentTest {

    /**
     * Returns the first fragment of the given class, or null. Callers use the result directly, so
     * a missing fragment surfaces as a NullPointerException.
     */
    static <T extends Fragment> T find(Iterable<Fragment> list, Class<T> c) {
        for (Fragment f : list) if (c.isInstance(f)) return c.cast(f);
        return null;
    }

    @Test
    public void onlinePageListsStoreThemesMinusLocalOnesAndLocalPageTakesDownloads() throws Exception {
        MainNewActivity a = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        MagThemeVPFramgent vp = find(a.getSupportFragmentManager().getFragments(), MagThemeVPFramgent.class);
        MagThemeOnlineFramgent online = find(vp.getChildFragmentManager().getFragments(), MagThemeOnlineFramgent.class);
        RecyclerView grid = online.getView().findViewById(R.id.recycler_view);
        // Waits only for an adapter to be set, up to about 30 seconds of 100 ms rounds with the
        // main looper idled each time.
        for (int i = 0; i < 300 && grid.getAdapter() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 8 store themes; 103 is also a bundled local theme, so it is left out
        assertEquals(7, grid.getAdapter().getItemCount());

        MagThemeLocalFramgent local = find(vp.getChildFragmentManager().getFragments(), MagThemeLocalFramgent.class);
        RecyclerView mine = local.getView().findViewById(R.id.recycler_view);
        int before = mine.getAdapter().getItemCount();
        ThemeInfo t = new ThemeInfo();
        t.themeId = 4711;
        // The theme is added to the manager before the broadcast, because the broadcast carries
        // only the id 4711.
        CallThemeManager.getInstance().addTheme(t);
        a.sendBroadcast(new Intent(AppConstants.noticeThemeDownloadSuccess).putExtra(AppConstants.extraThemeId, 4711));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, mine.getAdapter().getItemCount());
    }

    @Test
    public void offlineStartsOnTheLocalTabWithTheOfflineNotice() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // offline, the store request fails too (a success would hide the notice)
        String store = System.getProperty("themestore.url");
        // Port 1 on the loopback address makes the store request fail. The old property is
        // restored in finally so later tests are not redirected.
        System.setProperty("themestore.url", "http://127.0.0.1:1");
        try {
            MainNewActivity a = Robolectric.buildActivity(MainNewActivity.class).setup().get();
            MagThemeVPFramgent vp = find(a.getSupportFragmentManager().getFragments(), MagThemeVPFramgent.class);
            // Index 1 of the themes pager is the local page.
            assertEquals(1, ((ViewPager) vp.getView().findViewById(R.id.viewpager)).getCurrentItem());
            MagThemeOnlineFramgent online = find(vp.getChildFragmentManager().getFragments(), MagThemeOnlineFramgent.class);
            assertEquals(View.VISIBLE, online.getView().findViewById(R.id.txt_network_error).getVisibility());
        } finally {
            System.setProperty("themestore.url", store);
        }
    }
}
