/*
 * Installs fake launcher apps through the shadow PackageManager, starts
 * QuickStartSelectAppActivity, and checks for the loadAppPackageComplete broadcast. The first test
 * collects the BubbleView of each list row and taps them all. It checks that the saved list,
 * separated by ";", holds five entries, and that a second tap on a picked app removes it. The
 * second test gives an app a SpannableString label and checks that installedApps lists it under
 * the plain name.
 */
package com.brinedor.locker.quickstart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.brinedor.locker.R;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.notification.reminder.AppInfo;
import com.brinedor.locker.notification.reminder.BubbleView;
import com.brinedor.locker.notification.reminder.SortAppsCustomizeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Quick-start picks are saved on each tap, at most 5; the screen announces the loaded app list. */
@RunWith(RobolectricTestRunner.class)
public class QuickStartSelectAppActivityTest {

    @Test
    public void picksUpToFiveApps() {
        Application app = RuntimeEnvironment.getApplication();
        // Resolve infos are registered for this MAIN/LAUNCHER intent, so a launcher query returns
        // the fake apps.
        Intent launcher = new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER);
        // Six apps, one more than the five-pick cap, so tapping them all exercises the limit.
        for (int i = 1; i <= 6; i++) {
            PackageInfo pi = new PackageInfo();
            pi.packageName = "org.example.app" + i;
            shadowOf(app.getPackageManager()).installPackage(pi);
            ResolveInfo ri = new ResolveInfo();
            ri.activityInfo = new ActivityInfo();
            ri.activityInfo.packageName = pi.packageName;
            ri.activityInfo.name = pi.packageName + ".Main";
            // nonLocalizedLabel supplies the label directly, without resources.
            ri.nonLocalizedLabel = "App" + i;
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, ri);
        }
        QuickStartSelectAppActivity a = Robolectric.buildActivity(QuickStartSelectAppActivity.class).setup().get();
        boolean announced = false;
        // The |= accumulates over every recorded broadcast, so one match makes announced true.
        for (Intent i : shadowOf(app).getBroadcastIntents()) announced |= AppConstants.loadAppPackageComplete.equals(i.getAction());
        assertTrue(announced);

        SortAppsCustomizeView sort = a.findViewById(R.id.foto_sort_customize_pane_content);
        // Uses getAdapter() and falls back to getAppListAdatper() when it returns null.
        ListAdapter ad = sort.getAdapter() != null ? sort.getAdapter() : sort.getAppListAdatper();
        List<BubbleView> bubbles = new ArrayList<>();
        for (int p = 0; p < ad.getCount(); p++) {
            // A null convertView makes the adapter build a fresh row. Only the row's direct
            // BubbleView children are collected.
            View row = ad.getView(p, null, sort);
            if (row instanceof ViewGroup)
                for (int c = 0; c < ((ViewGroup) row).getChildCount(); c++)
                    if (((ViewGroup) row).getChildAt(c) instanceof BubbleView) bubbles.add((BubbleView) ((ViewGroup) row).getChildAt(c));
        }
        // At least six bubbles, so every installed app has one; other rows may add more.
        assertTrue(bubbles.size() >= 6);
        // Six or more taps are made, but only five picks should be saved.
        for (BubbleView b : bubbles) b.performClick();
        String saved = SharedPreferencesUtil.getString2(AppConstants.quickStartApps, "");
        // String.split drops trailing empty strings, so "a;b;c;d;e;" and "a;b;c;d;e" both count 5.
        // A leading ";" would add an empty first entry.
        assertEquals(saved, 5, saved.split(";").length);
        // The first bubble was among the five picked, so tapping it again removes it and leaves 4.
        bubbles.get(0).performClick();
        assertEquals("a second tap removes the pick", 4,
                SharedPreferencesUtil.getString2(AppConstants.quickStartApps, "").split(";").length);
    }

    @Test
    public void styledAppLabelIsListed() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo pi = new PackageInfo();
        pi.packageName = "org.example.app1";
        shadowOf(app.getPackageManager()).installPackage(pi);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pi.packageName;
        ri.activityInfo.name = pi.packageName + ".Main";
        // The label is a styled CharSequence, not a String, and must still appear as the plain
        // name "App1".
        ri.nonLocalizedLabel = new SpannableString("App1");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER), ri);
        // The activity is only set up. The result is read from the static
        // AppConstants.installedApps.
        Robolectric.buildActivity(QuickStartSelectAppActivity.class).setup();
        boolean announced = false;
        for (Intent i : shadowOf(app).getBroadcastIntents()) announced |= AppConstants.loadAppPackageComplete.equals(i.getAction());
        assertTrue(announced);
        boolean listed = false;
        for (AppInfo info : AppConstants.installedApps) listed |= "App1".equals(info.getAppName());
        assertTrue(listed);
    }
}
