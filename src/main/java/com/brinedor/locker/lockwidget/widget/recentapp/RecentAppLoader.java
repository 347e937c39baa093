/*
 * Builds a short list of recently used launchable apps from one of two system sources: usage
 * stats, or the recent task list on older systems. Each query reduces its source to an ordered
 * list of distinct package names, then addApps turns names into RecentAppInfo entries until count
 * entries exist, skipping this app and packages without a launcher intent. Both queries return an
 * empty list, never null, when the service or its data is missing; which query to call is up to
 * the caller.
 */
package com.brinedor.locker.lockwidget.widget.recentapp;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Finds the most recently used launchable apps, skipping this app.
 */
public class RecentAppLoader {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long QUERY_RANGE_MS = 24L * 60 * 60 * 1000;

    private RecentAppLoader() {
    }

    /**
     * Uses usage stats of the last day; needs the usage-access permission, else the list is empty.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    public static List<RecentAppInfo> queryRecentAppsV21(Context context, int count) {
        List<RecentAppInfo> result = new ArrayList<>();
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usm == null) {
            return result;
        }
        long now = System.currentTimeMillis();
        // Daily buckets covering the last 24 hours; one package can appear in several buckets, and
        // the duplicate check below keeps just one.
        List<UsageStats> stats = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - QUERY_RANGE_MS, now);
        if (stats == null || stats.isEmpty()) {
            return result;
        }
        // Copied before sorting so the list the system returned is left unchanged.
        List<UsageStats> sorted = new ArrayList<>(stats);
        Collections.sort(sorted, new Comparator<UsageStats>() {
            @Override
            public int compare(UsageStats a, UsageStats b) {
                // Arguments are swapped to sort by last use, newest first.
                return Long.compare(b.getLastTimeUsed(), a.getLastTimeUsed());
            }
        });
        List<String> packages = new ArrayList<>();
        for (UsageStats s : sorted) {
            // Entries with no foreground time are dropped; for a package in several buckets, its
            // most recent entry fixes its place in the order.
            if (s.getTotalTimeInForeground() > 0 && !packages.contains(s.getPackageName())) {
                packages.add(s.getPackageName());
            }
        }
        addApps(context, packages, count, result);
        return result;
    }

    /**
     * Uses the recent task list, which older systems still fill for other apps.
     */
    @SuppressWarnings("deprecation")
    public static List<RecentAppInfo> queryRecentAppsLegacy(Context context, int count) {
        List<RecentAppInfo> result = new ArrayList<>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return result;
        }
        // Asks for four times as many tasks as needed, e.g. 20 for count 5, because duplicates,
        // this app and non-launchable packages are filtered out later.
        List<ActivityManager.RecentTaskInfo> tasks = am.getRecentTasks(count * 4, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
        List<String> packages = new ArrayList<>();
        if (tasks != null) {
            for (ActivityManager.RecentTaskInfo task : tasks) {
                Intent base = task.baseIntent;
                if (base != null && base.getComponent() != null) {
                    String pkg = base.getComponent().getPackageName();
                    // A package with several tasks keeps the place of its first listed task.
                    if (!packages.contains(pkg)) {
                        packages.add(pkg);
                    }
                }
            }
        }
        addApps(context, packages, count, result);
        return result;
    }

    /**
     * Walks the names in order and appends to result, so the output keeps recency order. The size
     * check comes first, so no more than count entries are added, and a count of zero or less adds
     * none.
     */
    private static void addApps(Context context, List<String> packages, int count, List<RecentAppInfo> result) {
        PackageManager pm = context.getPackageManager();
        String self = context.getPackageName();
        for (String pkg : packages) {
            if (result.size() >= count) {
                break;
            }
            if (TextUtils.isEmpty(pkg) || pkg.equals(self)) {
                continue;
            }
            // Packages with no launcher activity are skipped, since a grid cell needs an intent to
            // start.
            Intent launchIntent = pm.getLaunchIntentForPackage(pkg);
            if (launchIntent == null) {
                continue;
            }
            try {
                // A package removed between the query and this lookup throws
                // NameNotFoundException; it is skipped and the next candidate takes its place.
                ApplicationInfo appInfo = pm.getApplicationInfo(pkg, 0);
                result.add(new RecentAppInfo(pkg, appInfo.loadLabel(pm), appInfo.loadIcon(pm), launchIntent));
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
    }
}
