/*
 * Hosts the wallpaper panel in a fresh root inside a visible activity, with the second system
 * theme stored as current, and waits for its wallpaper grid adapter. One test taps a cell, applies
 * the previewed wallpaper, waits for the success toast and the cached file, then closes the panel.
 * The other detaches and reattaches the panel, then calls the static showDialog to check that the
 * dialog still reaches the attached view.
 */
package com.brinedor.locker.views;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.brinedor.locker.R;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.theme.CallThemeManager;
import com.brinedor.locker.theme.ThemeFiles;
import com.brinedor.locker.theme.views.model.ThemeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperLockerViewTest {

    /** The panel over a theme, in a root of its own, once its wallpaper grid has loaded. */
    private static WallpaperLockerView openWithGrid() throws Exception {
        // Index 1 of the system themes. Its id and type are stored so the panel reads this theme
        // as current.
        ThemeInfo theme = CallThemeManager.getInstance().getSystemThemes().get(1);
        SharedPreferencesUtil.putInt(AppConstants.currentThemeId, theme.themeId);
        SharedPreferencesUtil.putInt(AppConstants.currentThemeType, theme.themeType);
        Activity host = Robolectric.buildActivity(Activity.class).setup().visible().get();
        FrameLayout root = new FrameLayout(host);
        host.setContentView(root);
        WallpaperLockerView v = new WallpaperLockerView(host);
        root.addView(v);
        RecyclerView grid = v.findViewById(R.id.recycler_view);
        // Polls up to 100 rounds of 50 ms sleep, about 5 s, until the adapter is set. The view is
        // returned even if that never happens, leaving the assertions to fail.
        for (int i = 0; i < 100 && grid.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return v;
    }

    @Test
    public void tapPreviewsAndApplySavesWallpaperThenCloseRemovesView() throws Exception {
        WallpaperLockerView v = openWithGrid();
        RecyclerView grid = v.findViewById(R.id.recycler_view);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertTrue(grid.getAdapter().getItemCount() > 0);

        // The grid is never laid out here, so a holder for position 0 is created and bound by hand
        // to get a clickable cell.
        RecyclerView.ViewHolder cell = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(cell, 0);
        cell.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_dialog).getVisibility());

        // The file is deleted first, so a nonzero length afterwards proves that apply wrote it.
        // Toasts are reset so the poll below waits for a new one.
        File target = new File(ThemeFiles.getCache().getDirectory(), "wallpaper.jpg");
        target.delete();
        ShadowToast.reset();
        v.findViewById(R.id.btn_apply).performClick();
        assertEquals(View.GONE, v.findViewById(R.id.ll_dialog).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_dialog_downloading).getVisibility());
        // Waits up to 200 rounds of 50 ms for the first toast, while the downloading layer stays
        // visible.
        for (int n = 0; n < 200 && ShadowToast.getTextOfLatestToast() == null; n++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(v.getContext().getString(R.string.successful_application_theme), ShadowToast.getTextOfLatestToast());
        assertTrue(target.length() > 0);
        assertEquals(View.GONE, v.findViewById(R.id.ll_dialog_downloading).getVisibility());

        v.findViewById(R.id.img_title_bar_close).performClick();
        // Closing is expected to remove the panel from its parent.
        assertNull(v.getParent());
    }

    @Test
    public void reattachedViewStillShowsTheWallpaperDialog() throws Exception {
        WallpaperLockerView v = openWithGrid();
        FrameLayout root = (FrameLayout) v.getParent();
        // Removing and re-adding the same view runs detach and then attach. showDialog is static,
        // so it has to reach the view that is attached now.
        root.removeView(v);
        root.addView(v);
        WallpaperLockerView.showDialog("http://127.0.0.1/x.jpg");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_dialog).getVisibility());
    }
}
