/*
 * Tests the two-page app-lock guide. The pager's dot indicators follow the current page, "set now"
 * hands off to the app-lock password setup and closes the guide, and close finishes without
 * starting anything.
 */
package com.brinedor.locker.activity;

import android.support.v4.view.ViewPager;

import com.brinedor.locker.R;
import com.brinedor.locker.applock.InitApplockPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApplockGuideActivityTest {

    @Test
    public void swipesTwoPagesAndSetNowOpensAppLockSetup() {
        ApplockGuideActivity activity = Robolectric.buildActivity(ApplockGuideActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_root);
        assertEquals(2, pager.getAdapter().getCount());
        // After moving to page index 1, the first dot is expected to be disabled and the second
        // enabled, so enabled marks the current page.
        pager.setCurrentItem(1);
        assertFalse(activity.findViewById(R.id.dot1).isEnabled());
        assertTrue(activity.findViewById(R.id.dot2).isEnabled());
        activity.findViewById(R.id.btn_setNow).performClick();
        assertEquals(InitApplockPasswordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeJustFinishes() {
        ApplockGuideActivity activity = Robolectric.buildActivity(ApplockGuideActivity.class).setup().get();
        activity.findViewById(R.id.btn_close).performClick();
        assertTrue(activity.isFinishing());
        // getNextStartedActivity returns null when nothing was started, which proves close
        // launches no screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
