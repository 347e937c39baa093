/*
 * The test instance subscribes itself to EventBus and collects WidgetEvents in a list. The first
 * test installs apps in the shadow PackageManager, five with a launcher activity and one without,
 * and adds daily usage stats in which later array entries were used more recently. It then shows
 * the widget and expects four items, with com.app.e first, and checks that a tap posts
 * CODE_OPEN_APP carrying a launch Intent. The second test gives the widget no usage data and
 * checks that the refresh spin stops once the reload comes back empty.
 */
package com.brinedor.locker.lockwidget.widget.recentapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brinedor.locker.R;
import com.brinedor.locker.lockwidget.widget.WidgetEnum;
import com.brinedor.locker.lockwidget.widget.WidgetEvent;
import com.brinedor.locker.lockwidget.widget.WidgetFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Recent apps widget (only on the widget page below API 24): the 4 last used apps; a tap posts WidgetEvent(2). */
@RunWith(RobolectricTestRunner.class)
public class RecentAppWidgetTest {
    /**
     * Filled by on() only while this instance is registered with EventBus.
     */
    final List<WidgetEvent> events = new ArrayList<>();

    @Subscribe
    public void on(WidgetEvent e) {
        events.add(e);
    }

    /** Waits up to 30 s, letting the main looper run, until done holds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // This await doesn't assert, so its callers check the outcome themselves.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void showsFourLastUsedAppsAndTapPostsOpenAppEvent() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        UsageStatsManager usm = a.getSystemService(UsageStatsManager.class);
        long now = System.currentTimeMillis();
        // lastTimeUsed is now minus (7 − i) minutes. For example, com.app.a at index 0 was used 7
        // minutes ago, and the app's own package at index 6 was used 1 minute ago, the most
        // recent.
        String[] pkgs = {"com.app.a", "com.app.b", "com.app.c", "com.app.d", "com.app.e", "com.app.nolauncher", a.getPackageName()};
        for (int i = 0; i < pkgs.length; i++) {
            // Only the first six packages are installed. Indices 0 to 4 get a launcher activity
            // and com.app.nolauncher does not; the app's own package is already present under
            // Robolectric.
            if (i < 6) install(a, pkgs[i], i < 5);
            shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder().setPackageName(pkgs[i])
                    .setFirstTimeStamp(now - 3_600_000).setLastTimeStamp(now - 1000)
                    .setLastTimeUsed(now - 60_000 * (pkgs.length - i)).setTotalTimeInForeground(5000).build());
        }
        RecentAppWidget widget = new RecentAppWidget();
        widget.setWidgetConfig(WidgetFactory.create(WidgetEnum.RECENT_APP));
        View view = widget.getView(new WeakReference<>(a));
        a.setContentView(view);
        widget.onShow();
        RecyclerView grid = view.findViewById(R.id.recycler_view);
        // Of the five launchable apps, a to e, exactly four are shown. com.app.e ranks first even
        // though com.app.nolauncher and the app itself were used later.
        await(() -> grid.getAdapter().getItemCount() >= 4);
        assertEquals(4, grid.getAdapter().getItemCount());
        // Lets the RecyclerView lay out its rows so that getChildAt(0) returns the first item.
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().register(this);
        grid.getChildAt(0).performClick();
        EventBus.getDefault().unregister(this);
        // The event's data bundle carries the launch Intent under KEY_OPEN_APP.
        Intent open = events.get(0).data.getParcelable(WidgetEvent.KEY_OPEN_APP);
        assertEquals(WidgetEvent.CODE_OPEN_APP, events.get(0).code);
        assertEquals("most recent launchable app first", "com.app.e", open.getComponent().getPackageName());
    }

    @Test
    public void refreshSpinStopsWhenTheReloadIsEmptyAgain() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RecentAppWidget widget = new RecentAppWidget();
        widget.setWidgetConfig(WidgetFactory.create(WidgetEnum.RECENT_APP));
        View view = widget.getView(new WeakReference<>(a));
        a.setContentView(view);
        widget.onShow();
        View refresh = view.findViewById(R.id.refresh);
        // With no usage stats, the widget must show the refresh control after its first load.
        await(() -> refresh.getVisibility() == View.VISIBLE);
        refresh.performClick();
        // The click starts the spin animation at once.
        assertNotNull(refresh.getAnimation());
        await(() -> refresh.getAnimation() == null);
        assertNull("the empty reload stops the spin", refresh.getAnimation());
        assertEquals(View.VISIBLE, refresh.getVisibility());
    }

    /**
     * Installs a package whose label is its own name. With launcher set to true, it also registers
     * a Main activity with a MAIN/LAUNCHER filter, so the package resolves as a launchable app.
     */
    static void install(Activity a, String pkg, boolean launcher) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = pkg;
        shadowOf(a.getPackageManager()).installPackage(pi);
        if (launcher) {
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            shadowOf(a.getPackageManager()).addActivityIfNotPresent(main);
            IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
            f.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(a.getPackageManager()).addIntentFilterForActivity(main, f);
        }
    }
}
