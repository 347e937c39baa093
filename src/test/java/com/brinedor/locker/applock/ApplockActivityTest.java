/*
 * Drives ApplockActivity under Robolectric. One test shows that without usage access a Step3Dialog
 * leads to the usage-access settings and adds an AccessUsageView guide to the window manager. The
 * other test installs two fake launcher apps, waits for the list to load, and toggles rows in the
 * main list and in the search results. It checks that each toggle rewrites the ';'-delimited
 * SelectedToLocked preference and sends a "selectAppForLock" broadcast.
 */
package com.brinedor.locker.applock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.WindowManager;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brinedor.locker.R;
import com.brinedor.locker.views.AccessUsageView;
import com.brinedor.locker.notification.reminder.AppInfo;
import com.brinedor.locker.common.SharedPreferencesUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Ticking an app in the app-lock list rewrites SelectedToLocked and tells the service; the usage-access prompt. */
@RunWith(RobolectricTestRunner.class)
public class ApplockActivityTest {

    @Test
    public void withoutUsageAccessTheDialogLeadsToTheSettingsWithAGuide() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.UsageAccess");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(settings);
        IntentFilter f = new IntentFilter(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(settings, f);
        ApplockActivity a = Robolectric.buildActivity(ApplockActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // checked 1 s after resume
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof Step3Dialog && d.isShowing());
        // btn_setNow must both start the settings intent and add the guide overlay; the overlay is
        // looked for among the views added to the window manager.
        d.findViewById(R.id.btn_setNow).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        boolean guide = false;
        // The guide is added straight to the window manager, not to the activity's layout, so only
        // the shadow's view list can find it.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews())
            guide |= v instanceof AccessUsageView;
        assertTrue("usage-access guide overlay", guide);
    }

    @Test
    public void tickingAnAppAddsItToTheLockList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each fake app gets a launcher ResolveInfo whose label is the package name minus its
        // first four characters, for example "com.whatsapp" becomes "whatsapp".
        Intent launcher = new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER);
        for (String pkg : new String[] {"com.whatsapp", "org.example.notes"}) {
            ResolveInfo ri = new ResolveInfo();
            ri.activityInfo = new ActivityInfo();
            ri.activityInfo.packageName = pkg;
            ri.activityInfo.name = pkg + ".Main";
            ri.nonLocalizedLabel = pkg.substring(4);
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, ri);
        }
        // The lock list is a single string with each package wrapped in ';', so ";com.whatsapp;"
        // means only WhatsApp starts locked.
        SharedPreferencesUtil.putString("SelectedToLocked", ";com.whatsapp;");
        ApplockActivity a = Robolectric.buildActivity(ApplockActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_locked);
        // The app list loads off the main thread, so the test polls up to 300 times, 50 ms apart
        // (about 15 s), idling the main looper until the adapter is set.
        for (int i = 0; i < 300 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListAdapter ad = list.getAdapter();
        int notes = -1;
        for (int i = 0; i < ad.getCount(); i++)
            if (ad.getItem(i) instanceof AppInfo && "org.example.notes".equals(((AppInfo) ad.getItem(i)).getPackageName())) notes = i;
        ad.getView(notes, null, list).findViewById(R.id.rel_root).performClick();
        String saved = SharedPreferencesUtil.getString2("SelectedToLocked", "");
        // Ticking notes adds ";org.example.notes;" and keeps the existing WhatsApp entry.
        assertTrue(saved, saved.contains(";com.whatsapp;") && saved.contains(";org.example.notes;"));
        boolean told = false;
        // The service learns of the change only through the "selectAppForLock" broadcast.
        for (Intent i : shadowOf(app).getBroadcastIntents()) told |= "selectAppForLock".equals(i.getAction());
        assertTrue(told);

        // A toggle in the search results is stored the same way.
        a.findViewById(R.id.tv_search_Notification).performClick();
        ((EditText) a.findViewById(R.id.edt_search)).setText("whats");
        // The only search result for "whats" is WhatsApp, which is already locked, so clicking it
        // unlocks it and leaves only notes in the string.
        ListView results = a.findViewById(R.id.lis_apps);
        results.getAdapter().getView(0, null, results).findViewById(R.id.rel_root).performClick();
        saved = SharedPreferencesUtil.getString2("SelectedToLocked", "");
        assertEquals(";org.example.notes;", saved);
    }
}
