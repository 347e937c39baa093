/*
 * Sets up a process list and memory info on the ActivityManager shadow, clicks the memory-clear
 * widget, and waits for its listener to report memory before and after. It then checks which
 * package the widget killed and which views it shows. The second test clicks the clean tip's
 * button and checks the result text at once and the ad panel after three seconds of looper time.
 */
package com.brinedor.locker.views;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brinedor.locker.R;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Memory clean: the water widget (nothing hosts it yet) and the message-area clean tip. */
@RunWith(RobolectricTestRunner.class)
public class MemoryClearWidgetTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a process entry with one package and the given importance, the two fields the kill
     * choice is checked against.
     */
    static ActivityManager.RunningAppProcessInfo proc(String pkg, int importance) {
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo();
        p.pkgList = new String[]{pkg};
        p.importance = importance;
        return p;
    }

    @Test
    public void widgetKillsBackgroundAppsExceptExcludedAndReportsMemory() throws Exception {
        ActivityManager am = app.getSystemService(ActivityManager.class);
        ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
        // 1 GiB is available. The listener's expected 1024 for both values means the widget
        // reports megabytes: 1073741824 / 1048576 = 1024. Since the memory info never changes,
        // before and after are equal.
        mem.availMem = 1024L * 1024 * 1024;
        shadowOf(am).setMemoryInfo(mem);
        int cached = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        List<ActivityManager.RunningAppProcessInfo> procs = new ArrayList<>();
        procs.add(proc("com.bg", cached));
        procs.add(proc("com.keep", cached));
        procs.add(proc("com.fg", ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND));
        // The app's own package is cached too, but it is expected to survive, along with com.keep
        // (excluded) and com.fg (foreground).
        procs.add(proc("com.brinedor.locker", cached));
        shadowOf(am).setProcesses(procs);
        // The exclusion list is stored as package names, each followed by ';'.
        SharedPreferencesUtil.putString(AppConstants.acceleratedAppPackage, "com.keep;");

        MemoryClearWidget widget = new MemoryClearWidget(app);
        long[] report = new long[2];
        widget.setClearListener(new MemoryClearWidget.MemoryClearListener() {
            public void onClearMemory(long before, long after) { report[0] = before; report[1] = after; }
            public void startRocket(long t) { }
            public void endRocket() { }
        });
        widget.performClick();
        assertEquals(View.VISIBLE, widget.findViewById(R.id.image_waterlevel).getVisibility());
        // Polls up to 600 times. Each round sleeps 50 ms of real time and advances the looper by
        // 50 ms, so both background work and the widget's timed steps can progress. report[0]
        // stays 0 until the listener fires.
        for (int i = 0; i < 600 && report[0] == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // The shadow keeps the package from the latest killBackgroundProcesses call.
        assertEquals("only the background app outside the exclusions is killed", "com.bg", shadowOf(am).getBackgroundPackage());
        assertEquals(1024, report[0]);
        assertEquals(1024, report[1]);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.image_back).getVisibility());
    }

    @Test
    public void cleanTipShowsResultThenAdPanel() {
        CleamMemoryTipView tip = new CleamMemoryTipView(app);
        tip.findViewById(R.id.btn_clean_memory).performClick();
        assertEquals(app.getString(R.string.acceleration_best), ((TextView) tip.findViewById(R.id.txt_tip)).getText().toString());
        assertEquals(View.VISIBLE, tip.findViewById(R.id.rel_fire_content).getVisibility());
        assertEquals(View.GONE, tip.findViewById(R.id.rel_memory).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, tip.findViewById(R.id.rel_memory_ad).getVisibility());
    }
}
