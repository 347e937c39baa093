package com.brinedor.weather.view.acitivity;

import android.app.AlarmManager;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmEditActivityTest {

    @Before
    public void enableClicks() throws Exception { // ButterKnife's click debounce flag is static: an earlier test may leave it off
        java.lang.reflect.Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        f.setAccessible(true);
        f.setBoolean(null, true);
    }

    @Test
    public void newAlarmIsSavedScheduledAndListedThenDeleted() {
        AlarmClockActivity list = Robolectric.buildActivity(AlarmClockActivity.class).setup().get();
        assertTrue(list.findViewById(R.id.ly_empty_alarm).isShown());
        list.findViewById(R.id.btn_add_alarm).performClick();
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(AlarmEditActivity.REQUEST_EDIT, add.requestCode);

        AlarmEditActivity edit = Robolectric.buildActivity(AlarmEditActivity.class, add.intent).setup().get();
        assertEquals(edit.getString(R.string.new_alarm_clock), ((TextView) edit.findViewById(R.id.tv_title)).getText().toString());
        TimePicker picker = edit.findViewById(R.id.time_picker);
        edit.onTimeChanged(picker, 6, 30); // what the picker reports when the user turns it
        ((TextView) edit.findViewById(R.id.edit_tag)).setText("Run");
        assertEquals(edit.getString(R.string.repeat_once), ((TextView) edit.findViewById(R.id.tv_repeat_describe)).getText().toString());
        ToggleButton day = edit.findViewById(R.id.tog_btn_day0);
        day.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(edit.getString(R.string.repeat_once), ((TextView) edit.findViewById(R.id.tv_repeat_describe)).getText().toString());
        edit.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(AlarmEditActivity.RESULT_SAVE, shadowOf(edit).getResultCode());
        Alarm saved = shadowOf(edit).getResultIntent().getParcelableExtra("INTENT_KEY_DATA");
        assertEquals("Run", saved.label());
        assertEquals(1, saved.numRecurringDays());
        assertTrue(saved.getId() > 0);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(edit.getSystemService(AlarmManager.class).getNextAlarmClock().getTriggerTime());
        assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));

        AlarmClockActivity again = Robolectric.buildActivity(AlarmClockActivity.class).setup().get();
        RecyclerView rows = again.findViewById(R.id.recycler_view);
        assertEquals(1, rows.getAdapter().getItemCount());

        Intent editIntent = new Intent(again, AlarmEditActivity.class).putExtra("key_alarm_data", 1).putExtra("INTENT_KEY_DATA", saved);
        AlarmEditActivity del = Robolectric.buildActivity(AlarmEditActivity.class, editIntent).setup().get();
        assertEquals(del.getString(R.string.edit_alarm_clock), ((TextView) del.findViewById(R.id.tv_title)).getText().toString());
        del.findViewById(R.id.btn_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AlarmEditActivity.RESULT_DELETE, shadowOf(del).getResultCode());
        assertTrue(del.isFinishing());
    }
}
