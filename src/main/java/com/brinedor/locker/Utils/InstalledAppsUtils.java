/*
 * Builds a shared list of installed packages whose name contains a keyword; each entry is a map
 * holding the loaded app label under "appName" and the package name under "packageName". Callers
 * read the public static field after calling the loader.
 */
package com.brinedor.locker.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InstalledAppsUtils {
    public static ArrayList<HashMap<String, Object>> installedApps;

    // Collects installed apps whose package name contains the keyword
    public static void loadAppsMatching(Context context, String keyword) {
        // The field is replaced, not appended to, so each call discards the previous results.
        installedApps = new ArrayList<HashMap<String, Object>>();

        PackageManager pm = context.getPackageManager();

        @SuppressLint("WrongConstant") List<PackageInfo> packs = pm.getInstalledPackages(0);
        for(int i=0; i < packs.size(); ++i) {
            PackageInfo p = packs.get(i);
            // The package name is lowercased but the keyword is not, so a keyword containing
            // capitals never matches; an empty keyword matches every package.
            if (p.packageName.toString().toLowerCase().contains(keyword))
            {
                HashMap<String, Object> app = new HashMap<String, Object>();
                app.put("appName", p.applicationInfo.loadLabel(pm));
                app.put("packageName", p.packageName);
                installedApps.add(app);
            }
        }
    }
}
