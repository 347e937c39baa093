/*
 * Tests the first-run guides. The intro marks the first install as done, and its start button goes
 * to the main screen. The Xiaomi auto-start guide and the notification guide each open a system
 * settings page, then after a delay a tip overlay of the matching type, and they offer a button
 * onward. The 500 ms idle gives the delayed tip launch time to run on the main looper.
 */
package com.brinedor.locker.activity;

import android.content.Intent;
import android.os.Looper;

import com.brinedor.locker.R;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideViewActivityTest {

    @Test
    public void introStartGoesHome() {
        GuideViewActivity guide = Robolectric.buildActivity(GuideViewActivity.class).setup().get();
        // The default here is true, so the assertion passes only if building the intro itself
        // wrote false.
        assertFalse(SharedPreferencesUtil.getBoolean2(AppConstants.firstInstallStat, true));
        guide.findViewById(R.id.tv_start).performClick();
        assertEquals(MainNewActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void xiaomiGuideOpensAutoStartThenItsTipAndGoesHome() {
        XiaoMiGuidActivity guide = Robolectric.buildActivity(XiaoMiGuidActivity.class).setup().get();
        guide.findViewById(R.id.rel_auto_start).performClick();
        // Only checks that some settings page was started; the test does not pin down its intent.
        assertNotNull(shadowOf(guide).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent tip = shadowOf(guide).getNextStartedActivity();
        assertEquals(AccessTipActivity.bootStartAccess, tip.getStringExtra(AccessTipActivity.operationType));
        guide.findViewById(R.id.txt_go_covermain).performClick();
        assertEquals(MainNewActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void notificationGuideOpensListenerSettingsThenItsTip() {
        NotificationGuidActivity guide = Robolectric.buildActivity(NotificationGuidActivity.class).setup().get();
        guide.findViewById(R.id.txt_go_set).performClick();
        Intent settings = shadowOf(guide).getNextStartedActivity();
        // Either notification listener settings or accessibility settings is accepted; the action
        // is the assertion message, so it is printed when neither matches.
        assertTrue(settings.getAction(), settings.getAction().contains("NOTIFICATION_LISTENER")
                || settings.getAction().contains("ACCESSIBILITY"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent tip = shadowOf(guide).getNextStartedActivity();
        assertEquals(AccessTipActivity.notificationAccess, tip.getStringExtra(AccessTipActivity.operationType));
        guide.findViewById(R.id.txt_go_covermain).performClick();
        // Unlike the Xiaomi guide, this one continues to the themes screen, and the test does not
        // require it to finish.
        assertEquals(ThemesNewActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
