/*
 * Drives the wallpaper activity online and offline. Online, category pages and wallpaper lists
 * load; tapping a tile opens the full-screen viewer and the gallery button opens the local picker.
 * Offline, a dialog appears instead of pages, and its confirm button finishes the activity. The
 * offline case also checks back navigation when the activity was opened with isFromBox. A
 * recursive helper finds the confirm button by its text in the dialog's view tree.
 */
package com.brinedor.locker.wallpaper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brinedor.locker.R;
import com.brinedor.locker.activity.LocalWallpaperSelectorActivity;
import com.brinedor.locker.activity.MainNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest {

    @Test
    public void categoriesListWallpapersAndTapOpensFullScreen() throws Exception {
        WallpaperActivity a = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.pager);
        ListView list = null;
        // Polls up to 100 times at 50 ms. The list view is looked up again each round because it
        // may not exist until a page is created. The loop stops once the list has an adapter with
        // at least one row.
        for (int i = 0; i < 100 && (list == null || list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            list = a.findViewById(R.id.listview);
        }
        assertTrue(pager.getAdapter().getCount() > 1);
        // Builds the first row straight from the adapter. Its first child is the tile whose tap
        // starts the viewer with the wallpaper in a Serializable extra.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        row.getChildAt(0).performClick();
        Intent shown = shadowOf(a).getNextStartedActivity();
        assertEquals(WallpaperImageShowActivity.class.getName(), shown.getComponent().getClassName());
        assertNotNull(shown.getSerializableExtra("wallpaper"));

        // The gallery button leads to the local wallpaper picker.
        a.findViewById(R.id.btn_gallery).performClick();
        assertEquals(LocalWallpaperSelectorActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineShowsDialogWhoseConfirmFinishesAndBackFromToolboxReturnsHome() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the activity see the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WallpaperActivity a = Robolectric.buildActivity(WallpaperActivity.class,
                new Intent(app, WallpaperActivity.class).putExtra("isFromBox", true)).setup().get();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Offline, the pager is left without an adapter.
        assertNull(a.<ViewPager>findViewById(R.id.pager).getAdapter());
        // The confirm button is located by the localized confirm string, because dialog buttons
        // are matched by text here rather than by id.
        TextView confirm = findText((ViewGroup) d.getWindow().getDecorView(), a.getString(R.string.confirm));
        confirm.performClick();
        assertTrue(a.isFinishing());

        // Opened with isFromBox, the first back press starts the main screen; the second starts
        // nothing more.
        a.onBackPressed();
        assertEquals(MainNewActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        a.onBackPressed();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string; contentEquals
     * compares against the CharSequence as is. Buttons match as well, since they extend TextView.
     * Returns null when nothing in the tree matches.
     */
    private static TextView findText(ViewGroup g, String text) {
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i) instanceof TextView && text.contentEquals(((TextView) g.getChildAt(i)).getText()))
                return (TextView) g.getChildAt(i);
            if (g.getChildAt(i) instanceof ViewGroup) {
                TextView t = findText((ViewGroup) g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }
}
