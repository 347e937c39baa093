/*
 * Robolectric tests for the tip screen shown over system settings pages. Each test launches it
 * through its static factory from a settings host. It then checks which section is visible, that
 * the app name appears in the text, and that a touch or the section's confirm button finishes the
 * tip.
 */
package com.brinedor.locker.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brinedor.locker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccessTipActivityTest {

    /**
     * Builds a real SetUpActivity only to serve as the Context for the factory. It takes the
     * intent the factory started from the host's shadow and replays it into a fresh
     * AccessTipActivity, so the type extra travels exactly as the factory packs it.
     */
    private AccessTipActivity open(String type) {
        SetUpActivity host = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        AccessTipActivity.createNewAccessTipActivity(host, type);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(AccessTipActivity.class, intent).setup().get();
    }

    @Test
    public void notificationTipNamesTheAppAndATouchClosesIt() {
        AccessTipActivity tip = open(AccessTipActivity.notificationAccess);
        assertEquals(View.VISIBLE, tip.findViewById(R.id.notification_layout).getVisibility());
        assertEquals(View.GONE, tip.findViewById(R.id.boot_start_layout).getVisibility()); // one section a tip
        assertTrue(((TextView) tip.findViewById(R.id.txt_tips)).getText().toString()
                .contains(tip.getString(R.string.my_app_name)));
        // A bare ACTION_DOWN at (1,1) is enough, because any touch on the tip is expected to
        // finish it.
        tip.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(tip.isFinishing());
    }

    @Test
    public void eachTypeCanBeConfirmedAway() {
        // types and buttons are parallel arrays: index i pairs a tip type with the confirm button
        // of its own section.
        String[] types = {AccessTipActivity.openWindowAccess, AccessTipActivity.bootStartAccess,
                AccessTipActivity.developerOptionsAccess, AccessTipActivity.closeSysLockAccess};
        int[] buttons = {R.id.btn_open_window_confirm, R.id.btn_boot_start_confirm,
                R.id.btn_developer_options_confirm, R.id.btn_close_sys_lock_confirm};
        for (int i = 0; i < types.length; i++) {
            AccessTipActivity tip = open(types[i]);
            tip.findViewById(buttons[i]).performClick();
            assertTrue(types[i], tip.isFinishing());
        }
        // openUsageAccess2 has no confirm button in this test; it is checked only by its content
        // text naming the app.
        AccessTipActivity usage = open(AccessTipActivity.openUsageAccess2);
        assertTrue(((TextView) usage.findViewById(R.id.tv_content)).getText().toString()
                .contains(usage.getString(R.string.my_app_name)));
    }
}
