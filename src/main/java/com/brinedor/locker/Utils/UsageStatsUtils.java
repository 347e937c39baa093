package com.brinedor.locker.Utils;

import android.annotation.SuppressLint;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.List;

public class UsageStatsUtils {


    /**
     * Returns true if usage stats settings exist. This can be called on devices prior to Lollipop
     * but will always return false.
     */
    @SuppressLint("NewApi")
    public static boolean hasUsageAccessSettings(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                final Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
                // Some devices have no screen for this action. Checking for a handler first avoids
                // starting an activity that does not exist, and any failure counts as absent.
                return (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0);
            } catch (Exception e) {
            }}
        return false;
    }

    /**
     * Returns true if permission to get usage stats is granted. {@link #hasUsageAccessSettings}
     * should be called prior to ensure the settings can be opened.
     */
    @SuppressLint("NewApi")
    public static boolean hasUsageStatsAccess(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                long endTime = System.currentTimeMillis();
                UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
                // Without usage access the query returns an empty list instead of throwing, so an
                // empty result is read as not granted. The range runs from epoch 0 to now.
                List<UsageStats> statsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, 0, endTime);
                return  statsList != null && !statsList.isEmpty();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
        // Before Lollipop there is no usage access permission to grant, so access is reported as
        // present.
        return true;
    }
}
