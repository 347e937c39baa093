/*
 * Drives the floating weather ball end to end. With the ball setting on, starting the service adds
 * the small ball view to the window manager. A tap opens a dialog holding the big view: its first
 * child starts the weather activity and closes the dialog, and the first child of its second group
 * starts the other-settings activity. Finally hide() sends a service intent which, passed back to
 * onStartCommand, removes the ball and stops the service. The ball and its showing state are read
 * through the FloatBallManager singleton.
 */
package com.brinedor.weather.view.floatball;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.brinedor.locker.activity.WeatherActivity;
import com.brinedor.weather.settings.WeatherSettings;
import com.brinedor.weather.view.acitivity.OtherSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowServiceTest {

    /**
     * A DOWN and then an UP 50 ms later at the same point, with no movement, reads as a tap rather
     * than a drag; idling lets the resulting click callbacks run.
     */
    private static void tap(FloatWindowSmallView ball) {
        long t = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ballOpensBigWindowThenWeatherOrSettingsAndHides() {
        Application app = RuntimeEnvironment.getApplication();
        WeatherSettings.setWeatherBallEnabled(true);
        FloatWindowService service = Robolectric.buildService(FloatWindowService.class).create().get();
        // A null intent with start id 1 stands for the first start of the service.
        service.onStartCommand(null, 0, 1);
        FloatWindowSmallView ball = FloatBallManager.getInstance().getSmallView();
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().contains(ball));
        assertTrue(FloatBallManager.getInstance().isSmallShowing());

        tap(ball);
        Dialog big = ShadowDialog.getLatestDialog();
        assertTrue(big.isShowing());
        ViewGroup content = big.findViewById(android.R.id.content);
        FloatWindowBigView bigView = (FloatWindowBigView) content.getChildAt(0);
        bigView.getChildAt(0).performClick();
        Intent weather = shadowOf(app).getNextStartedActivity();
        assertEquals(WeatherActivity.class.getName(), weather.getComponent().getClassName());
        assertFalse(big.isShowing());
        shadowOf(Looper.getMainLooper()).idle();

        tap(ball);
        big = ShadowDialog.getLatestDialog();
        bigView = (FloatWindowBigView) ((ViewGroup) big.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) bigView.getChildAt(1)).getChildAt(0).performClick();
        assertEquals(OtherSettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Drains every service start recorded so far, so the next one read is the one hide()
        // sends.
        while (shadowOf(app).getNextStartedService() != null) { }
        FloatWindowService.hide(app);
        // Robolectric does not deliver started services by itself, so the intent from hide is
        // handed to onStartCommand by hand, with start id 2.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        assertFalse(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().contains(ball));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
