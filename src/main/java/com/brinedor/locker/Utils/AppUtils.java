package com.brinedor.locker.Utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;

import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.theme.CallThemeManager;
import com.brinedor.locker.theme.views.model.ThemeInfo;
import com.brinedor.weather.settings.WeatherSettings;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * App-wide helpers: sizes, installed apps, store and web links, stored-time intervals, network,
 * memory and window flags.
 */
public class AppUtils {
    private static final String GOOGLE_PLAY_PACKAGE = "com.android.vending";
    private static final String GOOGLE_PLAY_DETAILS = "https://play.google.com/store/apps/details?id=";
    private static final String MARKET_DETAILS = "market://details?id=";

    /** Start times of theme downloads, by theme id. */
    private static final Map<Integer, Long> downloadingThemes = new HashMap<Integer, Long>();
    /** A download not finished after this long is taken as failed, so it may start again. */
    private static final long THEME_DOWNLOAD_WINDOW = 5 * 60 * 1000L;

    // region sizes

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** A soft navigation bar is shown when the device has neither a menu key nor a back key. */
    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            boolean shown = res.getBoolean(id);
            String override = ViewUtils.getSystemProperty("qemu.hw.mainkeys");
            if ("1".equals(override)) {
                shown = false;
            } else if ("0".equals(override)) {
                shown = true;
            }
            return shown;
        }
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !hasMenuKey && !hasBackKey;
    }

    /** Frame given as origin plus size: (x, y, x + w, y + h). */
    public static RectF makeRectF(float x, float y, float width, float height) {
        return new RectF(x, y, x + width, y + height);
    }

    /**
     * Frame given as centre plus size, for the number pad grid: (cx - w/2, cy - h/2) to
     * (cx + w/2, cy + h/2).
     */
    public static RectF makeScaledRectF(float centerX, float centerY, int width, int height) {
        return new RectF(centerX - width / 2f, centerY - height / 2f,
                centerX + width / 2f, centerY + height / 2f);
    }

    // endregion

    // region apps

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    /** This app itself, which is never offered in app lists. */
    public static String getExcludedPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** Dotted versions compared part by part as numbers ("1.0.10" equals "1.0.10", not "1.0.1"). */
    public static boolean isSameVersion(String version1, String version2) {
        if (version1 == null || version2 == null) {
            return version1 == version2;
        }
        String[] a = version1.trim().split("\\.");
        String[] b = version2.trim().split("\\.");
        int n = Math.max(a.length, b.length);
        for (int i = 0; i < n; i++) {
            String pa = i < a.length ? a[i] : "0";
            String pb = i < b.length ? b[i] : "0";
            try {
                if (Integer.parseInt(pa) != Integer.parseInt(pb)) {
                    return false;
                }
            } catch (NumberFormatException e) {
                if (!pa.equals(pb)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static String getAppName(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            CharSequence label = pm.getApplicationLabel(info);
            return label == null ? packageName : label.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppLabel(Context context, String packageName) {
        return getAppName(context, packageName);
    }

    public static Drawable getAppIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (Exception e) {
            return null;
        }
    }

    public static void launchApp(Context context, String packageName) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 1;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 1;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    // endregion

    // region store and web links

    public static String getGooglePlayUrl(Context context) {
        return GOOGLE_PLAY_DETAILS + context.getPackageName();
    }

    /** Opens the url in the Play Store app; false when the store is missing or cannot open it. */
    public static boolean openInGooglePlay(String url, Context context) {
        if (!isAppInstalled(context, GOOGLE_PLAY_PACKAGE)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setPackage(GOOGLE_PLAY_PACKAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void openGooglePlay(String url, Context context) {
        if (!openInGooglePlay(url, context)) {
            openInBrowser(url, context);
        }
    }

    public static void openInBrowser(String url, Context context) {
        openUrl(url, context);
    }

    public static void openUrl(String url, Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a market:// or Play url in the store app when it is there, else the Play web page for
     * the same details.
     */
    public static void openMarketUrl(String url, Context context) {
        if (url == null) {
            return;
        }
        if (openInGooglePlay(url, context)) {
            return;
        }
        if (url.startsWith(MARKET_DETAILS)) {
            openUrl(GOOGLE_PLAY_DETAILS + url.substring(MARKET_DETAILS.length()), context);
        } else {
            openUrl(url, context);
        }
    }

    public static void openAppMarket(String url, Context context) {
        openMarketUrl(url, context);
    }

    /** Opens the store page of a package. */
    public static void openMarket(String packageName, Context context) {
        openMarketUrl(MARKET_DETAILS + packageName, context);
    }

    public static void openInMarket(String packageName, Context context) {
        openMarket(packageName, context);
    }

    // endregion

    // region stored-time intervals (the time is a long in the default preferences)

    private static long elapsedSince(String prefKey) {
        long last = SharedPreferencesUtil.getLong2(prefKey, 0L);
        return Calendar.getInstance().getTimeInMillis() - last;
    }

    private static boolean storedWithin(String prefKey, long millis) {
        long last = SharedPreferencesUtil.getLong2(prefKey, 0L);
        if (last <= 0) {
            return false;
        }
        long elapsed = Calendar.getInstance().getTimeInMillis() - last;
        return elapsed >= 0 && elapsed < millis;
    }

    /** True while the time stored under prefKey lies less than the given minutes in the past. */
    public static boolean isWithinMinutes(String prefKey, int minutes, Context context) {
        return storedWithin(prefKey, minutes * 60L * 1000L);
    }

    /**
     * True while the interval of the given minutes that started at the stored time is still
     * running, so the action it limits is not due yet.
     */
    public static boolean isIntervalExpired(String prefKey, int minutes, Context context) {
        return storedWithin(prefKey, minutes * 60L * 1000L);
    }

    /** True when the stored fetch time is less than the given minutes old (the data is fresh). */
    public static boolean isOlderThan(String prefKey, int minutes, Context context) {
        return storedWithin(prefKey, minutes * 60L * 1000L);
    }

    /** True once the given hours have passed since the stored time, or when none is stored. */
    public static boolean isIntervalElapsed(String prefKey, int hours, Context context) {
        return !storedWithin(prefKey, hours * 60L * 60L * 1000L);
    }

    /** True when a time is stored and more than the given minutes have passed since it. */
    public static boolean isTimeout(String prefKey, int minutes, Context context) {
        long last = SharedPreferencesUtil.getLong2(prefKey, 0L);
        if (last <= 0) {
            return false;
        }
        return elapsedSince(prefKey) > minutes * 60L * 1000L;
    }

    // endregion

    // region dates

    public static String formatDayName(Date date) {
        return new SimpleDateFormat("EEEE", Locale.getDefault()).format(date);
    }

    public static String formatWeekday(Date date) {
        return new SimpleDateFormat("EEE", Locale.getDefault()).format(date);
    }

    public static String getWeekDay(Date date) {
        return formatWeekday(date);
    }

    // endregion

    // region device state

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static boolean isNetworkAvailable(Context context) {
        return com.brinedor.comlib.TCommUtil.checkNetWorkConnection(context);
    }

    /** Free memory in bytes. */
    public static long getAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(info);
        }
        return info.availMem;
    }

    /** A PIN, pattern or password guards the system keyguard. */
    public static boolean isSystemLockEnabled(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isKeyguardSecure();
    }

    /** The app may draw over other apps (pop-up windows). */
    public static boolean isPopUpEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return checkOp(context, 24);
    }

    public static boolean isPopupPermissionGranted(Context context) {
        return isPopUpEnabled(context);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean checkOp(Context context, int op) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method method = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
            int mode = (Integer) method.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return true;
        }
    }

    /** Ads show unless the no-ads purchase is recorded or the user closed them. */
    public static boolean shouldShowAd(Context context) {
        if (SharedPreferencesUtil.getBoolean2(AppConstants.hasPurchase, false)) {
            return false;
        }
        return !WeatherSettings.isAdClosed();
    }

    // endregion

    // region themes

    public static boolean isThemeDownloaded(ThemeInfo theme, Context context) {
        return theme != null && CallThemeManager.getInstance().hasMyTheme(theme.themeId);
    }

    /**
     * True while a download of this theme that was checked here earlier is still running (not yet
     * installed and started less than five minutes ago); otherwise records the caller's download
     * as started now.
     */
    public static boolean isThemeDownloading(ThemeInfo theme, Context context) {
        if (theme == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        synchronized (downloadingThemes) {
            Long started = downloadingThemes.get(theme.themeId);
            if (started != null && now - started < THEME_DOWNLOAD_WINDOW
                    && !CallThemeManager.getInstance().hasMyTheme(theme.themeId)) {
                return true;
            }
            downloadingThemes.put(theme.themeId, now);
            return false;
        }
    }

    // endregion

    // region windows

    /** Immersive full screen: status and navigation bars hidden until swiped in. */
    public static void applyWindowFlags(View view) {
        if (view == null) {
            return;
        }
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        view.setSystemUiVisibility(flags);
    }

    public static void updateSystemUiVisibility(View view) {
        applyWindowFlags(view);
    }

    /**
     * Drops the input method manager's references to views of a closing window, so the window's
     * context can be collected.
     */
    public static void release(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        String[] fields = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        for (String name : fields) {
            try {
                Field f = InputMethodManager.class.getDeclaredField(name);
                f.setAccessible(true);
                Object v = f.get(imm);
                if (v instanceof View && ((View) v).getContext() == context) {
                    f.set(imm, null);
                }
            } catch (Throwable e) {
                // the field does not exist on this release
            }
        }
    }

    public static void cleanUp(Context context) {
        release(context);
    }

    // endregion
}
