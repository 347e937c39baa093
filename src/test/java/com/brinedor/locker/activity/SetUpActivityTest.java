/*
 * Exercises each row of the locker settings screen through clicks. It checks the row's side
 * effects on the shared application: preferences, started or stopped services, broadcasts, started
 * activities and dialogs. Turning the lock off while a password mode is set must ask for the
 * password first. The switch changes only if that request returns RESULT_OK. Some rows start a
 * system settings page and then, after a short delay on the main looper, an `AccessTipActivity`
 * telling the user what to do there. The Xiaomi test fakes the device brand to reach the extra
 * rows shown only for that brand.
 */
package com.brinedor.locker.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.brinedor.locker.R;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.service.LockerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetUpActivityTest {

    /**
     * Shadow checks for services and broadcasts are made on the application, since the activity
     * starts and stops the service through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void lockSwitchStopsAndStartsTheLockerAndSoundRowToggles() {
        SetUpActivity activity = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        activity.findViewById(R.id.switch_layout).performClick();
        // With no password mode set, the first tap turns the lock off at once. It stops
        // `LockerService` and broadcasts an intent whose action is the `lockerOpenKey` string.
        assertFalse(SharedPreferencesUtil.getBoolean2(AppConstants.lockerOpenKey, true));
        assertEquals(LockerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> AppConstants.lockerOpenKey.equals(i.getAction())));

        activity.findViewById(R.id.switch_layout).performClick();
        assertTrue(SharedPreferencesUtil.getBoolean2(AppConstants.lockerOpenKey, false));
        assertEquals(LockerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        activity.findViewById(R.id.setting_voice_layout).performClick();
        assertTrue(SharedPreferencesUtil.getBoolean2(AppConstants.currentScreenLockSound, false));
    }

    @Test
    public void turningOffWithAPasswordAsksForItAndStaysOnWhenCancelled() {
        // With mode 1 (PIN) stored, turning off has to be confirmed by entering the PIN.
        SharedPreferencesUtil.putInt(AppConstants.currentPasswordMode, 1);
        SetUpActivity activity = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        activity.findViewById(R.id.switch_layout).performClick();
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PasswordDetailActivity.class.getName(), ask.getComponent().getClassName());
        // While the request is open, the preference must still say on.
        assertTrue(SharedPreferencesUtil.getBoolean2(AppConstants.lockerOpenKey, true));
        // A cancelled check must leave both the switch view and the preference on.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertTrue(((android.widget.CompoundButton) activity.findViewById(R.id.switch_view)).isChecked());
        assertTrue(SharedPreferencesUtil.getBoolean2(AppConstants.lockerOpenKey, true));

        activity.findViewById(R.id.switch_layout).performClick();
        ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Only an OK result from the password screen actually turns the lock off.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, null);
        assertFalse(SharedPreferencesUtil.getBoolean2(AppConstants.lockerOpenKey, true));
    }

    @Test
    public void securityRowOpensTheLockChooserThenTheTip() {
        SetUpActivity activity = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        activity.findViewById(R.id.security_layout).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.settings.ChooseLockGeneric", chooser.getComponent().getClassName());
        // The tip is started after a delay, so it only appears once the looper has advanced 500
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent tip = shadowOf(activity).getNextStartedActivity();
        assertEquals(AccessTipActivity.class.getName(), tip.getComponent().getClassName());
        assertEquals(AccessTipActivity.closeSysLockAccess, tip.getStringExtra(AccessTipActivity.operationType));
    }

    @Test
    public void boostRowOpensThePickerAndItsBroadcastClosesTheWaitDialog() {
        SetUpActivity activity = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        activity.findViewById(R.id.setting_boost_layout).performClick();
        assertEquals(SelectAppForNotAcceleratedActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The picker loads apps in the background, and this screen shows a wait dialog until the
        // picker's broadcast says loading is done.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        app.sendBroadcast(new Intent(AppConstants.loadAppPackageComplete));
        // Idling the looper delivers the broadcast to the screen's receiver, which dismisses the
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(wait.isShowing());
    }

    @Test
    public void onXiaomiTheRowsOpenDeveloperAndFloatWindowPagesWithTheirTips() {
        // The brand is faked before the activity is built, because the screen chooses its rows and
        // targets from it while being created.
        org.robolectric.shadows.ShadowBuild.setBrand("Xiaomi");
        SetUpActivity activity = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.xiaomi_total_layout).getVisibility());
        // On this brand the same security row opens developer settings instead of the lock
        // chooser. Its delayed tip uses `developerOptionsAccess`.
        activity.findViewById(R.id.security_layout).performClick();
        assertEquals("com.android.settings.DevelopmentSettings",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(AccessTipActivity.developerOptionsAccess,
                shadowOf(activity).getNextStartedActivity().getStringExtra(AccessTipActivity.operationType));

        activity.findViewById(R.id.xiaomi_open_window_layout).performClick();
        // Drains every activity started by the float-window row, so after the delay the next
        // started activity read is the tip.
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(AccessTipActivity.openWindowAccess,
                shadowOf(activity).getNextStartedActivity().getStringExtra(AccessTipActivity.operationType));
    }

    @Test
    public void otherRows() {
        SetUpActivity activity = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        activity.findViewById(R.id.setting_charging_layout).performClick();
        // The default true means the row had to write false; this charging view preference starts
        // on before the first tap.
        assertFalse(SharedPreferencesUtil.getBoolean2(AppConstants.autoShowChargingViewStatus, true));
        // The charging lock setting is read before the tap, so the check only needs it to flip and
        // not depend on its starting value.
        boolean protect = com.brinedor.weather.settings.WeatherSettings.isChargingLockScreenEnabled();
        activity.findViewById(R.id.setting_charging_layout2).performClick();
        assertEquals(!protect, com.brinedor.weather.settings.WeatherSettings.isChargingLockScreenEnabled());
        activity.findViewById(R.id.setting_datetime).performClick();
        assertEquals(android.provider.Settings.ACTION_DATE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.setting_quick_start).performClick();
        assertEquals(com.brinedor.locker.quickstart.QuickStartSelectAppActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.setting_unlock_type).performClick();
        // The unlock-type row opens a dialog in place rather than starting an activity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
