/*
 * Runs the third setup screen under Robolectric. Finishing fails until usage access is present.
 * The settings button starts the usage-access settings and, 1 s later, AccessTipActivity as a
 * hint. Once a recent UsageStats entry exists, finishing sets InitAppLock, starts AppLockService,
 * opens AppLockSettingActivity and finishes the screen.
 */
package com.brinedor.locker.applock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;

import com.brinedor.locker.R;
import com.brinedor.locker.activity.AccessTipActivity;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.service.AppLockService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;

/** Setup step 3 sends the user to usage access (with the hint overlay) and finishes setup once granted. */
@RunWith(RobolectricTestRunner.class)
public class InitApplockStep3ActivityTest {

    @Test
    public void usageAccessThenFinish() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.UsageAccess");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(settings);
        IntentFilter f = new IntentFilter(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(settings, f);

        InitApplockStep3Activity a = Robolectric.buildActivity(InitApplockStep3Activity.class).setup().get();
        // With no usage stats recorded the access check fails, so this click must not mark setup
        // as done.
        a.findViewById(R.id.btn_go_covermain).performClick();
        assertFalse("no usage access yet: setup not finished", SharedPreferencesUtil.getBoolean2("InitAppLock", false));

        a.findViewById(R.id.rel_set_notification).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        // The hint activity is started after a delay, so the looper is advanced 1 s before it is
        // looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(AccessTipActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        long now = System.currentTimeMillis();
        // A usage entry from 5 s to 1 s ago is what makes the second finish click pass the access
        // check.
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("x").setFirstTimeStamp(now - 5000).setLastTimeStamp(now - 1000).build());
        // Drains services started earlier so that the next dequeued service is the one started by
        // this click.
        while (shadowOf(app).getNextStartedService() != null) { }
        a.findViewById(R.id.btn_go_covermain).performClick();
        assertTrue(SharedPreferencesUtil.getBoolean2("InitAppLock", false));
        assertEquals(AppLockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(AppLockSettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
