/*
 * Tests the charging screen. A battery broadcast is stored in preferences and shown as a
 * percentage, unplugging closes the screen, and swiping to the blank first page closes it. The
 * menu's remove item, after a confirm dialog, turns the charging lock screen setting off.
 * Broadcasts are sent through the application and delivered only when the main looper is idled, so
 * each check follows an idle.
 */
package com.brinedor.locker.activity;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinedor.locker.R;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChargingActivityTest {

    /**
     * Depth-first search over a view tree for a TextView whose text equals the given string
     * exactly. It returns true on the first match and false if none is found, so the test does not
     * depend on a view id for the percentage.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void showsTheBatteryLevelAndClosesOnUnplug() {
        ChargingActivity activity = Robolectric.buildActivity(ChargingActivity.class).setup().get();
        // Level 57 with status charging is expected to be stored as batteryLevel 57 and
        // batteryInCharge true, and shown as the text "57%".
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(57, SharedPreferencesUtil.getInt2(AppConstants.batteryLevel, 0));
        assertTrue(SharedPreferencesUtil.getBoolean2(AppConstants.batteryInCharge, false));
        assertTrue(shows(activity.getWindow().getDecorView(), "57%"));

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void swipingToTheBlankPageCloses() {
        ChargingActivity activity = Robolectric.buildActivity(ChargingActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The pager opens on index 1, leaving index 0 as the blank page that dismisses the screen
        // when it is reached.
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuRemoveTurnsChargingProtectionOffAfterConfirming() {
        // The setting is turned on first, so the later false can only come from the confirm
        // button.
        com.brinedor.weather.settings.WeatherSettings.setChargingLockScreenEnabled(true);
        ChargingActivity activity = Robolectric.buildActivity(ChargingActivity.class).setup().get();
        activity.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_remove));
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm dialog is taken as the last fragment in the support fragment manager's list.
        android.support.v4.app.DialogFragment dialog = (android.support.v4.app.DialogFragment)
                activity.getSupportFragmentManager().getFragments().get(activity.getSupportFragmentManager().getFragments().size() - 1);
        dialog.getDialog().findViewById(R.id.btn_turn_off).performClick();
        assertEquals(false, com.brinedor.weather.settings.WeatherSettings.isChargingLockScreenEnabled());
        assertTrue(activity.isFinishing());
    }
}
