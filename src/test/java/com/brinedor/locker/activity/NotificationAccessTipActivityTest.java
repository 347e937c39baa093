/*
 * Checks that the notification-access tip screen names the app in its tip text and closes when its
 * confirm button is tapped.
 */
package com.brinedor.locker.activity;

import android.widget.TextView;

import com.brinedor.locker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NotificationAccessTipActivityTest {

    @Test
    public void showsTheTipWithTheAppNameAndClosesOnConfirm() {
        ActivityController<NotificationAccessTipActivity> controller =
                Robolectric.buildActivity(NotificationAccessTipActivity.class).setup();
        NotificationAccessTipActivity activity = controller.get();
        TextView tips = activity.findViewById(R.id.txt_tips);
        // The tip text only has to contain the app-name string somewhere, so the wording around it
        // can change without breaking the test.
        assertTrue(tips.getText().toString().contains(activity.getString(R.string.my_app_name)));
        activity.findViewById(R.id.btn_guide_confirm).performClick();
        // The confirm click has to call finish() directly. The check runs right after the click
        // with no looper idle in between.
        assertTrue(activity.isFinishing());
    }
}
