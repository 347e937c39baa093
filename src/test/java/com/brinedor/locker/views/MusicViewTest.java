/*
 * Starts the lock service while music is reported as active. It then pulls the lock's root view
 * out of the platform window list by reflection and clicks the pause, next and previous keys of
 * the music row. The shadow audio manager records each dispatched media key event, and the test
 * checks how many there are, in what order, and how they pair up against the clicks.
 */
package com.brinedor.locker.views;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.brinedor.locker.R;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.service.LockerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/** Music keys in the lock's message area send media key events. */
@RunWith(RobolectricTestRunner.class)
public class MusicViewTest {

    @Test
    public void keysSendMediaKeyEvents() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AudioManager audio = app.getSystemService(AudioManager.class);
        // Music must be active before the lock is built, because the assertion below expects the
        // music row to be visible on the first show.
        shadowOf(audio).setIsMusicActive(true);
        SharedPreferencesUtil.putInt(AppConstants.currentThemeId, 122);
        SharedPreferencesUtil.putString(AppConstants.ignoreVersion, "2.1.0");
        // The extra asks the service to show the lock. startCommand gets flags 0 and start id 1.
        // The service's work is posted, so the main looper is idled right after.
        Robolectric.buildService(LockerService.class,
                new Intent(app, LockerService.class).putExtra("extra_show_lock", true)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // WindowManagerGlobal.mViews is a hidden list of the root views added through the window
        // manager. Index 0 is the first one added, which the test takes to be the lock.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        View lock = ((List<View>) views.get(global.getMethod("getInstance").invoke(null))).get(0);
        LockerMessageView m = lock.findViewWithTag("lockerMessageView");
        View music = m.getRelMusic();
        assertEquals(View.VISIBLE, music.getVisibility());

        // The first click on pause is expected to switch the marquee text to the stopped string.
        // The second click on the same key resumes playback.
        music.findViewById(R.id.pause).performClick();
        assertEquals(app.getString(R.string.music_stop), ((TextView) music.findViewById(R.id.marqueeText)).getText().toString());
        music.findViewById(R.id.pause).performClick();
        music.findViewById(R.id.next).performClick();
        music.findViewById(R.id.previous).performClick();
        List<KeyEvent> sent = shadowOf(audio).getDispatchedMediaKeyEvents();
        int[] codes = {KeyEvent.KEYCODE_MEDIA_PAUSE, KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_PREVIOUS};
        // Each click gives a down event followed by an up event, so four clicks make 8 events.
        // Entry 2*i is the down of click i and 2*i+1 its up. For example, with i=1, entries 2 and
        // 3 must be the PLAY down and up.
        assertEquals(8, sent.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(codes[i], sent.get(2 * i).getKeyCode());
            assertEquals(KeyEvent.ACTION_DOWN, sent.get(2 * i).getAction());
            assertEquals(KeyEvent.ACTION_UP, sent.get(2 * i + 1).getAction());
        }
    }
}
