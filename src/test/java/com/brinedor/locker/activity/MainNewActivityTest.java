/*
 * Tests the newer main screen: its pager of three pages (two for buyers), the title following the
 * page, the open counter, the drawer items and the charging switch. It also covers the rating and
 * popup prompts driven by the open count, the promotion and install reporting on the sixth open,
 * and the password item, which depends on the current theme and password mode. Preferences written
 * before the activity is built decide which path onCreate takes. Launches from earlier steps are
 * drained before clicks are checked.
 */
package com.brinedor.locker.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brinedor.locker.R;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.views.NoScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainNewActivityTest {

    @Test
    public void showsThreeTabsAndSwitchesPages() {
        MainNewActivity activity = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        NoScrollViewPager pager = activity.findViewById(R.id.pager);
        // Three pages by default; the adapter class is also checked to be MainAdapter.
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(pager.getAdapter() instanceof com.brinedor.locker.adapter.MainAdapter);
        pager.setCurrentItem(1);
        assertEquals(activity.getString(R.string.wallpaper),
                ((TextView) activity.findViewById(R.id.txt_main_name)).getText().toString());
        // One build raises openMainActivityNumber from the default 0 to 1.
        assertEquals(1, SharedPreferencesUtil.getInt2(AppConstants.openMainActivityNumber, 0));
    }

    @Test
    public void payerGetsNoRecommendTab() {
        // With hasPurchase true the pager is expected to have only 2 pages.
        SharedPreferencesUtil.putBoolean(AppConstants.hasPurchase, true);
        MainNewActivity activity = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        NoScrollViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        Application app = RuntimeEnvironment.getApplication();
        MainNewActivity activity = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(app).getNextStartedActivity() != null) { }
        // ids and screens are parallel arrays. null in screens marks the privacy item, which opens
        // a web page by ACTION_VIEW rather than an app screen.
        int[] ids = {R.id.rel_weather, R.id.rel_applock, R.id.rel_other, R.id.rl_menu_purchase,
                R.id.rel_notification, R.id.rl_menu_privavy};
        Class<?>[] screens = {WeatherActivity.class, com.brinedor.locker.applock.InitApplockPasswordActivity.class,
                SetUpActivity.class, PurchaseActivity.class, NotificationSetActivity.class, null};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (screens[i] == null) {
                assertEquals(Intent.ACTION_VIEW, next.getAction());
                assertTrue(next.getDataString().contains("privacy"));
            } else {
                assertEquals(screens[i].getName(), next.getComponent().getClassName());
            }
        }
        // Reads the switch before clicking, so the test works whether the setting started on or
        // off; a click must flip the stored setting.
        boolean charging = ((android.widget.CompoundButton) activity.findViewById(R.id.sb_btn)).isChecked();
        activity.findViewById(R.id.sb_btn).performClick();
        assertEquals(!charging, com.brinedor.weather.settings.WeatherSettings.isChargingLockScreenEnabled());
    }

    @Test
    public void openCountBringsRatingAndPopupPromptsOnce() {
        // Installing a package named com.android.vending makes the store app appear present to the
        // package manager.
        android.content.pm.PackageInfo play = new android.content.pm.PackageInfo();
        play.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(play);
        // With the count preset to 1, this build is a later open: the five-star rating is not
        // shown yet, and the popup dialog appears instead.
        SharedPreferencesUtil.putInt(AppConstants.openMainActivityNumber, 1);
        Robolectric.buildActivity(MainNewActivity.class).setup();
        assertEquals(false, SharedPreferencesUtil.getBoolean2(AppConstants.hasShowFiveRate, false));
        android.app.Dialog popup = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        ((android.support.v7.app.AlertDialog) popup).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SharedPreferencesUtil.getBoolean2("ShowPOPUPFlag", false));

        // The next open, with the popup flag set, shows a FiveRateDialog and sets hasShowFiveRate.
        Robolectric.buildActivity(MainNewActivity.class).setup();
        assertTrue(SharedPreferencesUtil.getBoolean2(AppConstants.hasShowFiveRate, false));
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.brinedor.locker.views.FiveRateDialog);
    }

    @Test
    public void sixthOpenShowsThePromotionAndInstallsAreReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A count of 5 makes this build the sixth open, and ShowPOPUPFlag true means the popup has
        // already been dealt with.
        SharedPreferencesUtil.putInt(AppConstants.openMainActivityNumber, 5);
        SharedPreferencesUtil.putBoolean("ShowPOPUPFlag", true);
        // Stores a JSON list with one installed-app record, ad id 7 at position 1. The test
        // expects it to be reported and the stored value to be emptied.
        com.brinedor.adcommon.SharedPreferencesUitl.setUserDefaultString(app, "fotoad_installed_app_adid",
                "[{\"adId\":\"7\",\"adPositionId\":\"1\"}]");
        Robolectric.buildActivity(MainNewActivity.class).setup();
        // Polls up to 1200 rounds of 100 ms, about two minutes, until the promotion flag is set
        // and the install list reads as an empty string, idling the main looper each round.
        for (int i = 0; i < 1200 && !(com.brinedor.weather.base.format.PrefStore.getBoolean(app, "show_Promotion_dialog", false)
                && "".equals(com.brinedor.adcommon.SharedPreferencesUitl.getUserDefaultString(app, "fotoad_installed_app_adid", null))); i++) {
            System.gc();
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(com.brinedor.weather.base.format.PrefStore.getBoolean(app, "show_Promotion_dialog", false));
        assertEquals("", com.brinedor.adcommon.SharedPreferencesUitl.getUserDefaultString(app, "fotoad_installed_app_adid", null));
    }

    @Test
    public void passwordAndRatingItems() {
        android.content.pm.PackageInfo play = new android.content.pm.PackageInfo();
        play.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(play);
        SharedPreferencesUtil.putBoolean("ShowPOPUPFlag", true);
        MainNewActivity activity = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        while (shadowOf(activity).getNextStartedActivity() != null) { }

        // With no current theme stored, the first click only shows the choose-a-theme toast.
        activity.findViewById(R.id.rel_password).performClick();
        assertEquals(activity.getString(R.string.choose_a_theme), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // With theme 122 current and the default password mode, the click goes straight to
        // SetPasswordActivity.
        SharedPreferencesUtil.putInt(AppConstants.currentThemeId, 122);
        activity.findViewById(R.id.rel_password).performClick();
        assertEquals(SetPasswordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // With password mode 1, the click first starts PasswordDetailActivity for a result, and
        // only an OK result leads on to SetPasswordActivity.
        SharedPreferencesUtil.putInt(AppConstants.currentPasswordMode, 1);
        activity.findViewById(R.id.rel_password).performClick();
        Intent check = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PasswordDetailActivity.class.getName(), check.getComponent().getClassName());
        shadowOf(activity).receiveResult(check, android.app.Activity.RESULT_OK, null);
        assertEquals(SetPasswordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The best-rating item targets the store package directly.
        activity.findViewById(R.id.rl_menu_best).performClick();
        assertEquals("com.android.vending", shadowOf(activity).getNextStartedActivity().getPackage());
    }
}
