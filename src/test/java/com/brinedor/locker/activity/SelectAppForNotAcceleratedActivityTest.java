/*
 * Tests the picker for apps left out of acceleration. It installs fake launcher apps, seeds a
 * saved package list, and checks how the list is restored and rewritten after taps. The saved
 * value is a string of package names, each followed by ";". Only installed apps survive the
 * restore. After loading, the activity broadcasts `loadAppPackageComplete`; the setup screen's
 * wait dialog depends on this broadcast. Tapping entries rewrites the saved string.
 */
package com.brinedor.locker.activity;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.brinedor.locker.R;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.notification.reminder.SortAppsCustomizeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectAppForNotAcceleratedActivityTest {

    /**
     * Registers a package and a launcher `ResolveInfo` for it, so the app shows up in a
     * MAIN/LAUNCHER query with `label` as its name.
     */
    private void install(Application app, String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Main";
        ri.activityInfo.applicationInfo = new ApplicationInfo();
        ri.activityInfo.applicationInfo.packageName = pkg;
        ri.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);
    }

    @Test
    public void restoresTheSavedPickAndSavesANewOne() {
        Application app = RuntimeEnvironment.getApplication();
        install(app, "com.example.mail", "Mail");
        install(app, "com.example.maps", "Maps");
        // "com.gone.app" is saved but never installed, so it has to be dropped when the saved pick
        // is restored.
        SharedPreferencesUtil.putString(AppConstants.acceleratedAppPackage, "com.example.mail;com.gone.app;");

        SelectAppForNotAcceleratedActivity activity =
                Robolectric.buildActivity(SelectAppForNotAcceleratedActivity.class).setup().get();
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> AppConstants.loadAppPackageComplete.equals(i.getAction())));
        GridView grid = activity.findViewById(R.id.gridview);
        // Only Mail is both saved and installed, so the grid of picked apps starts with one entry.
        assertEquals(1, grid.getAdapter().getCount());

        SortAppsCustomizeView list = activity.findViewById(R.id.foto_sort_customize_pane_content);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The item whose string form is "M" is treated as a section letter. The view at the
            // next position is taken to be the row of app cells under it, and every child of that
            // row is clicked.
            if ("M".equals(String.valueOf(adapter.getItem(i)))) {
                ViewGroup row = (ViewGroup) adapter.getView(i + 1, null, list);
                for (int c = 0; c < row.getChildCount(); c++) {
                    // Both installed apps start with M, so this toggles Mail off and Maps on.
                    row.getChildAt(c).performClick();
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Expected result of those toggles: Mail is removed, Maps is added and the missing package
        // is gone. That leaves "com.example.maps;" with its trailing separator, and the grid still
        // shows one app.
        assertEquals("com.example.maps;", SharedPreferencesUtil.getString2(AppConstants.acceleratedAppPackage, null));
        assertEquals(1, grid.getAdapter().getCount());
    }
}
