package com.brinedor.locker.applock.unlock;

import android.text.TextUtils;

import com.brinedor.locker.service.AppLockService;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Tells whether the running app-lock service has already recorded an unlock of a package in the
 * current screen session (its list of unlocked packages).
 */
public class UnlockChecker {

    private static volatile UnlockChecker instance;

    private Field unlockedPackagesField;

    private UnlockChecker() {
        try {
            unlockedPackagesField = AppLockService.class.getDeclaredField("unlockedPackages");
            unlockedPackagesField.setAccessible(true);
        } catch (Exception e) {
            unlockedPackagesField = null;
        }
    }

    public static UnlockChecker getInstance() {
        if (instance == null) {
            synchronized (UnlockChecker.class) {
                if (instance == null) {
                    instance = new UnlockChecker();
                }
            }
        }
        return instance;
    }

    /**
     * False when the service is not running or the package was not unlocked yet.
     */
    public boolean isUnlocked(AppLockService service, String packageName) {
        if (service == null || TextUtils.isEmpty(packageName) || unlockedPackagesField == null) {
            return false;
        }
        try {
            Object value = unlockedPackagesField.get(service);
            if (value instanceof List) {
                return ((List<?>) value).contains(packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
