/*
 * Tests the alarm editor under Robolectric in three ways. The first follows a new alarm from the
 * list's add button through the editor to a saved result, a scheduled AlarmManager alarm clock, a
 * row in a freshly built list, and then deletion in edit mode. The second installs a fake media
 * provider with one alarm sound and checks how the ringtone picker previews it and saves it. The
 * third checks that edit mode with no alarm extra finishes. The main looper is idled after clicks
 * so that posted work runs before the asserts.
 */
package com.brinedor.weather.view.acitivity;

import android.app.AlarmManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.pm.ProviderInfo;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.brinedor.weather.view.widget.timepicker.TimePicker;
import android.widget.ToggleButton;

import com.brinedor.locker.R;
import com.brinedor.weather.alarmclock.Alarm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmEditActivityTest {

    @Before
    public void enableClicks() throws Exception { // ButterKnife's click debounce flag is static: an earlier test may leave it off
        // The field is static, so setBoolean takes a null receiver; setAccessible is needed
        // because the field is not public.
        java.lang.reflect.Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        f.setAccessible(true);
        f.setBoolean(null, true);
    }

    @Test
    public void newAlarmIsSavedScheduledAndListedThenDeleted() {
        // setup() runs create, start, resume and layout, so views have real sizes and the
        // empty-list placeholder can be checked with isShown.
        AlarmClockActivity list = Robolectric.buildActivity(AlarmClockActivity.class).setup().get();
        assertTrue(list.findViewById(R.id.ly_empty_alarm).isShown());
        TextView addButton = list.findViewById(R.id.btn_add_alarm);
        // A zero height would mean the button was collapsed or hidden even though it exists in the
        // layout.
        assertTrue(addButton.getHeight() > 0 && addButton.length() > 0); // shows, with a word
        addButton.performClick();
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        // The add button starts the editor for a result, and the request code tells the list which
        // reply to expect.
        assertEquals(AlarmEditActivity.REQUEST_EDIT, add.requestCode);

        // The editor is built from the exact intent the list sent, so its title shows the
        // new-alarm text.
        AlarmEditActivity edit = Robolectric.buildActivity(AlarmEditActivity.class, add.intent).setup().get();
        assertEquals(edit.getString(R.string.new_alarm_clock), ((TextView) edit.findViewById(R.id.tv_title)).getText().toString());
        TimePicker picker = edit.findViewById(R.id.time_picker);
        edit.onTimeChanged(picker, 6, 30); // what the picker reports when the user turns it
        ((TextView) edit.findViewById(R.id.edit_tag)).setText("Run");
        assertEquals(edit.getString(R.string.repeat_once), ((TextView) edit.findViewById(R.id.tv_repeat_describe)).getText().toString());
        ToggleButton day = edit.findViewById(R.id.tog_btn_day0);
        day.performClick();
        // Runs any work posted by the toggle so the repeat description is current before the
        // comparison.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(edit.getString(R.string.repeat_once), ((TextView) edit.findViewById(R.id.tv_repeat_describe)).getText().toString());
        TextView save = edit.findViewById(R.id.btn_save);
        assertTrue(save.getHeight() > 0 && save.length() > 0);
        save.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The editor hands the alarm back in its result intent, and the test reuses that object
        // later to open it for editing.
        assertEquals(AlarmEditActivity.RESULT_SAVE, shadowOf(edit).getResultCode());
        Alarm saved = shadowOf(edit).getResultIntent().getParcelableExtra("INTENT_KEY_DATA");
        assertEquals("Run", saved.label());
        // Exactly one day toggle was pressed, so one recurring day is expected.
        assertEquals(1, saved.numRecurringDays());
        // A positive id shows that the alarm was written to the store, not only built in memory.
        assertTrue(saved.getId() > 0);
        Calendar at = Calendar.getInstance();
        // The trigger time is read back through a default-zone Calendar, so the 6:30 passed to
        // onTimeChanged should show as hour 6, minute 30.
        at.setTimeInMillis(edit.getSystemService(AlarmManager.class).getNextAlarmClock().getTriggerTime());
        assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));

        // A new list activity reads the store again, so a count of 1 proves that the save
        // persisted.
        AlarmClockActivity again = Robolectric.buildActivity(AlarmClockActivity.class).setup().get();
        RecyclerView rows = again.findViewById(R.id.recycler_view);
        assertEquals(1, rows.getAdapter().getItemCount());

        // Extra 1 under key_alarm_data together with the saved alarm opens the editor in edit
        // mode, which changes the title to the edit text.
        Intent editIntent = new Intent(again, AlarmEditActivity.class).putExtra("key_alarm_data", 1).putExtra("INTENT_KEY_DATA", saved);
        AlarmEditActivity del = Robolectric.buildActivity(AlarmEditActivity.class, editIntent).setup().get();
        assertEquals(del.getString(R.string.edit_alarm_clock), ((TextView) del.findViewById(R.id.tv_title)).getText().toString());
        del.findViewById(R.id.btn_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AlarmEditActivity.RESULT_DELETE, shadowOf(del).getResultCode());
        assertTrue(del.isFinishing());
    }

    @Test
    public void pickedRingtoneIsPreviewedLoopingAndSaved() {
        // The query adds a row only for the internal audio URI; any other URI gets an empty cursor
        // with the same columns, so the picker lists a single item.
        ContentProvider media = new ContentProvider() { // one system alarm sound
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                MatrixCursor tones = new MatrixCursor(new String[]{"_id", "title", "uri", "title_key"});
                if (u.equals(MediaStore.Audio.Media.INTERNAL_CONTENT_URI)) tones.addRow(new Object[]{7, "Dawn", u.toString(), "dawn"});
                return tones;
            }
            public boolean onCreate() { return true; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        media.attachInfo(RuntimeEnvironment.getApplication(), info);
        // Attaching info and registering under the authority "media" routes MediaStore queries
        // from the activity to this provider.
        ShadowContentResolver.registerProviderInternal("media", media);
        List<MediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer in creation order, so index 0 is the first preview and index 1
        // is the second.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(mp));
        // Any data source is accepted as 60,000 ms long with a preparation delay of 0.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);

        AlarmEditActivity edit = Robolectric.buildActivity(AlarmEditActivity.class,
                new Intent().putExtra("key_alarm_data", 1).putExtra("INTENT_KEY_DATA", Alarm.createNewAlarm())).setup().get(); // edit mode: no row stays in the store
        edit.findViewById(R.id.ly_ring).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v7.app.AlertDialog picker = (android.support.v7.app.AlertDialog)
                ((android.support.v4.app.DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("pickRingtone")).getDialog();
        // Alarm stream volume 0 before the first tap, so that preview must not start.
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 0, 0);
        // Position 0 is the only row the provider returns, the sound with _id 7.
        picker.getListView().performItemClick(null, 0, 0);
        assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState()); // alarm volume off: silent
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
        // The second tap, now at volume 5, creates a new player.
        picker.getListView().performItemClick(null, 0, 0);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState()); // the previous preview is released
        MediaPlayer preview = players.get(1);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(preview).getState());
        assertTrue(preview.isLooping());
        assertEquals(AudioManager.STREAM_ALARM, shadowOf(preview).getTheAudioStreamType());

        // Confirming the choice closes the dialog, and the preview is then released.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(picker.isShowing());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(preview).getState()); // closing stops the preview
        edit.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Alarm saved = shadowOf(edit).getResultIntent().getParcelableExtra("INTENT_KEY_DATA");
        // The saved ringtone is the internal audio URI with the row's _id of 7 appended.
        assertEquals(MediaStore.Audio.Media.INTERNAL_CONTENT_URI + "/7", saved.ringtone());
    }

    @Test
    public void editWithoutAlarmFinishesWithoutCrash() {
        // Edit mode is requested but the INTENT_KEY_DATA extra is left out.
        AlarmEditActivity edit = Robolectric.buildActivity(AlarmEditActivity.class,
                new Intent().putExtra("key_alarm_data", 1)).setup().get();
        assertTrue(edit.isFinishing());
    }
}
