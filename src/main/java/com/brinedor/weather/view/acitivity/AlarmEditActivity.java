/*
 * Provides a screen for creating a new alarm or editing an existing one, opened for a result
 * through startForNew or startForEdit. onCreate reads the mode and the alarm from the launching
 * intent, binds the views and copies the alarm's time, repeat days, label, vibration, snooze and
 * ringtone into them. Each control then writes its change straight back into the in-memory Alarm
 * and refreshes the texts derived from it. Nothing is stored until save, which schedules and saves
 * through AlarmController in edit mode or inserts through AlarmStore in new mode, then returns the
 * alarm with RESULT_SAVE. The mode also selects the closing animation in finish.
 */
package com.brinedor.weather.view.acitivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Optional;

import com.brinedor.locker.R;
import com.brinedor.weather.alarmclock.Alarm;
import com.brinedor.weather.alarmclock.util.AlarmTimeFormatter;
import com.brinedor.weather.alarmclock.data.AlarmStore;
import com.brinedor.weather.alarmclock.scheduler.AlarmController;
import com.brinedor.weather.alarmclock.scheduler.WeekDays;
import com.brinedor.weather.base.format.Analytics;
import com.brinedor.weather.view.BaseView;
import com.brinedor.weather.view.dialog.AddLabelDialog;
import com.brinedor.weather.view.dialog.RingtonePickerDialog2;
import com.brinedor.weather.view.widget.timepicker.TimePicker;

public class AlarmEditActivity extends AppCompatActivity implements BaseView {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time_picker)
    TextView tvTimeStr;
    @BindView(R.id.time_picker)
    TimePicker timePicker;
    @BindView(R.id.tv_repeat_describe)
    TextView tvRepeatDesc;
    @BindView(R.id.edit_tag)
    TextView editTag;
    @BindView(R.id.tv_ring_describe)
    TextView tvRing;
    @BindView(R.id.tog_vibrate)
    SwitchCompat togVibrate;
    @BindView(R.id.tog_nap)
    SwitchCompat togNap;
    @BindView(R.id.ly_root)
    View rootView;
    @BindView(R.id.btn_delete)
    View btnDelete;
    @BindViews({R.id.tog_btn_day0, R.id.tog_btn_day1, R.id.tog_btn_day2, R.id.tog_btn_day3, R.id.tog_btn_day4, R.id.tog_btn_day5, R.id.tog_btn_day6})
    ToggleButton[] togDays;


    /**
     * Both start methods use this request code, so a caller distinguishes a save from a delete by
     * the result code, RESULT_SAVE or RESULT_DELETE.
     */
    public static final int REQUEST_EDIT = 0x11;
    public static final int RESULT_DELETE = 0x12;
    public static final int RESULT_SAVE = 0x13;
    private static final int MODE_NEW = 0;
    private static final int MODE_EDIT = 1;
    /**
     * Extra key that carries the mode, MODE_NEW or MODE_EDIT; the alarm itself travels under
     * "INTENT_KEY_DATA".
     */
    private static final String KEY_ALARM_DATA = "key_alarm_data";
    private Alarm alarm;
    /**
     * Holds 0, the value of MODE_NEW, until loadAlarm reads the mode from the intent; finish
     * relies on it to choose the exit animation.
     */
    public int mode;
    private AlarmController alarmScheduler;
    private AlarmStore alarmStore;
    private AddLabelDialog labelDialog;
    private RingtonePickerDialog2 ringtonePicker;


    public static void startForEdit(Activity activity, Alarm alarm) {

        Intent intent = new Intent(activity, AlarmEditActivity.class);
        intent.putExtra(KEY_ALARM_DATA, MODE_EDIT);
        intent.putExtra("INTENT_KEY_DATA", alarm);
        activity.startActivityForResult(intent, REQUEST_EDIT);
        // This enter animation pairs with actionsheet_down_out in finish, just as zoomin for a new
        // alarm pairs with zoomout.
        activity.overridePendingTransition(R.anim.actionsheet_up_in, 0);

    }

    public static void startForNew(Activity activity) {
        Intent intent = new Intent(activity, AlarmEditActivity.class);
        intent.putExtra(KEY_ALARM_DATA, MODE_NEW);
        activity.startActivityForResult(intent, REQUEST_EDIT);
        activity.overridePendingTransition(R.anim.zoomin, 0);


    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, and ButterKnife.bind must
        // come after it so that the views it looks up exist.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_alarm_clock_new_edit);
        ButterKnife.bind(this);
        loadAlarm();
        // When no alarm was found, loadAlarm has already called finish; returning here skips the
        // setup that would dereference the null alarm.
        if (alarm == null) {
            return;
        }
        alarmScheduler = new AlarmController(this, null);
        alarmStore = new AlarmStore(this, null, null, alarmScheduler);
        refreshViews();

    }

    /**
     * An intent without the mode extra falls back to MODE_NEW, so a plain launch creates a fresh
     * alarm. In edit mode, a missing "INTENT_KEY_DATA" extra leaves alarm null and closes the
     * screen.
     */
    private void loadAlarm() {
        Intent intent = getIntent();
        if (intent != null) {
            mode = intent.getIntExtra(KEY_ALARM_DATA, MODE_NEW);
            if (mode == MODE_NEW) {
                alarm = Alarm.createNewAlarm();
            } else {
                alarm = intent.getParcelableExtra("INTENT_KEY_DATA");
            }

        }
        if (alarm == null) {
            finish();
        }
    }

    private void refreshViews() {
        if (mode == MODE_NEW) {
            tvTitle.setText(R.string.new_alarm_clock);
            btnDelete.setVisibility(View.GONE);
        } else {
            tvTitle.setText(R.string.edit_alarm_clock);
            btnDelete.setVisibility(View.VISIBLE);
        }
        setupDayToggles();
        setupTimePicker();
        String tag = alarm.label();
        // An empty label leaves the text that the layout gives editTag unchanged.
        if (!TextUtils.isEmpty(tag)) {
            editTag.setText(tag);
        }
        // setChecked fires the bound listeners when the state actually changes, so togVibrate and
        // togNap also run here. With vibration enabled, opening the screen can therefore vibrate
        // the device once.
        togVibrate.setChecked(alarm.vibrates());
        togNap.setChecked(alarm.enableSnooze());
        setupRingtone();
        updateRepeatText();
    }

    private void setupTimePicker() {
        timePicker.setIs24HourView(DateFormat.is24HourFormat(this));
        timePicker.setCurrentHour(alarm.hour());
        timePicker.setCurrentMinute(alarm.minutes());
        // Each picker change updates the alarm at once, so the time text always matches the time
        // shown on the picker.
        timePicker.setOnTimeChangedListener(this::onTimeChanged);
        updateTimeText();
    }

    final void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
        alarm.setHour(hourOfDay);
        alarm.setMinutes(minute);
        updateTimeText();
    }

    private void setupRingtone() {
        Ringtone ringtone = RingtoneManager.getRingtone(this, getRingtoneUri());
        // If no ringtone resolves for the URI, an empty title is shown instead of failing.
        tvRing.setText(ringtone != null ? ringtone.getTitle(this) : "");
        // The picker is created here, so onRingtoneClick works only after refreshViews has run.
        ringtonePicker = new RingtonePickerDialog2(getSupportFragmentManager(), this::applyRingtone);
    }

    private void applyRingtone(Uri uri) {
        // A null URI leaves both the stored ringtone and its displayed title unchanged.
        if (uri != null) {
            alarm.setRingtone(uri.toString());
            tvRing.setText(RingtoneManager.getRingtone(this, getRingtoneUri()).getTitle(this));
        }
    }

    private Uri getRingtoneUri() {
        String uriStr = alarm.ringtone();
        // An empty stored ringtone means the system's current default alarm sound; otherwise the
        // stored string is parsed back into a URI.
        return TextUtils.isEmpty(uriStr) ? RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM) : Uri.parse(uriStr);
    }

    private void updateTimeText() {
        // The text is built from alarm.ringsIn(), so it must be refreshed after any change to the
        // time or to the repeat days.
        String desp = getString(R.string.alarm_set_for, AlarmTimeFormatter.formatDuration(this, alarm.ringsIn(), false));
        tvTimeStr.setText(desp);
    }

    private void setupDayToggles() {
        // Button i shows the day at position i in WeekDays' order, along with that day's checked
        // state; the on and off texts are the same, so the label stays fixed when the button is
        // toggled.
        for (int i = 0; i < togDays.length; i++) {
            int day = WeekDays.getInstance(this).getDayAt(i);
            String label = WeekDays.getLabel(day);
            togDays[i].setTextOn(label);
            togDays[i].setTextOff(label);
            togDays[i].setChecked(alarm.isRecurring(day));
        }
    }

    private void updateRepeatText() {
        String text;
        int num = alarm.numRecurringDays();
        // All seven days and no days get fixed strings; any other count joins the labels of the
        // recurring days in WeekDays order.
        if (num == 7) {
            text = getString(R.string.every_day);
        } else if (num == 0) {
            text = getString(R.string.repeat_once);
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 7; i++) {
                int day = WeekDays.getInstance(this).getDayAt(i);
                if (alarm.isRecurring(day)) {
                    sb.append(WeekDays.getLabel(day)).append(", ");
                }
            }
            // Removes the trailing ", " left by the last append; for days labelled A and C, the
            // builder holds "A, C, " and becomes "A, C".
            sb.delete(sb.length() - 2, sb.length());
            text = sb.toString();
        }
        tvRepeatDesc.setText(text);
    }


    @OnCheckedChanged(R.id.tog_vibrate)
    @Optional
    void togVibrate(CompoundButton view) {
        if (view.isChecked()) {
            Vibrator vibrator = ((Vibrator) getSystemService(VIBRATOR_SERVICE));
            // When the switch is turned on, a 300 ms vibration previews the setting; turning it
            // off only updates the alarm.
            vibrator.vibrate(300);
        }
        alarm.setVibrates(view.isChecked());
    }

    @OnCheckedChanged(R.id.tog_nap)
    @Optional
    void togNap(CompoundButton view) {
        alarm.setEnableSnooze(view.isChecked());
    }

    @OnClick({R.id.tog_btn_day0, R.id.tog_btn_day1, R.id.tog_btn_day2, R.id.tog_btn_day3, R.id.tog_btn_day4, R.id.tog_btn_day5, R.id.tog_btn_day6})
    @Optional
    void onDayToggled(ToggleButton view) {
        // The weekday comes from the position of the button's parent within the grandparent, not
        // from the button's id. For example, a button whose wrapper is the third child yields
        // index 2 and WeekDays' third day, so each toggle must sit in its own wrapper and the
        // wrappers must appear in day order under one group.
        ViewGroup container = ((ViewGroup) view.getParent());
        if (container != null) {
            ViewGroup yGroup = ((ViewGroup) container.getParent());
            if (yGroup != null) {
                int index = yGroup.indexOfChild(container);
                int day = WeekDays.getInstance(this).getDayAt(index);
                alarm.setRecurring(day, view.isChecked());
                // Changing the repeat days changes when the alarm next rings, so the time text is
                // refreshed along with the repeat text.
                updateTimeText();
                updateRepeatText();
            }
        }
    }


    @OnClick(R.id.ly_ring)
    @Optional
    void onRingtoneClick() {
        ringtonePicker.show(getRingtoneUri(), "pickRingtone");
    }

    @OnClick(R.id.btn_cancel)
    @Optional
    void onCancelClick() {
        finish();
    }

    @OnClick(R.id.btn_save)
    @Optional
    void onSaveClick() {
        CharSequence tag = editTag.getText();
        // A blank or whitespace-only label is ignored and the alarm keeps its previous label; a
        // non-blank label is stored untrimmed.
        if (tag != null && !TextUtils.isEmpty(tag.toString().trim())) {
            alarm.setLabel(tag.toString());
        }
        alarm.setEnabled(true);
        // The hour and minute are joined by a colon without padding, so 7:05 is logged as "7:5".
        Analytics.logEventWithParam("闹钟", "时间", alarm.hour() + ":" + alarm.minutes());
        // Only edit mode stops snoozing and reschedules through AlarmController; a new alarm goes
        // through AlarmStore.insertAlarm instead.
        if (mode == MODE_EDIT) {
            alarm.stopSnoozing();
            alarmScheduler.scheduleAlarm(alarm, false);
            alarmScheduler.saveAlarm(alarm);
        } else if (mode == MODE_NEW) {
            Analytics.logEvent("添加闹钟");
            alarmStore.insertAlarm(alarm);
        }
        // Both modes return RESULT_SAVE with the updated alarm.
        setResult(RESULT_SAVE, new Intent().putExtra("INTENT_KEY_DATA", alarm));
        finish();

    }

    @OnClick(R.id.ly_edit_tag)
    @Optional
    void onEditTagClick() {
        // The dialog is built once, with the label as it stood on first open; later opens reuse it
        // and do not read alarm.label() again.
        if (labelDialog == null) {
            labelDialog = AddLabelDialog.newInstance(this::setLabelText, alarm.label());
        }
        labelDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Only the text view changes here; onSaveClick later copies the text into the alarm.
     */
    private void setLabelText(String text) {
        editTag.setText(text);
    }


    @OnClick(R.id.btn_delete)
    @Optional
    void onDeleteClick() {
        // Nothing is removed from storage here. In edit mode the alarm is returned with
        // RESULT_DELETE, while in new mode the screen just closes.
        if (alarm != null) {
            if (mode == MODE_EDIT) {
                setResult(RESULT_DELETE, new Intent().putExtra("INTENT_KEY_DATA", alarm));
            }
        }
        finish();
    }

    /**
     * The BaseView hooks for loading and error display do nothing in this activity.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String errorMessage) {

    }

    @Override
    public Context context() {
        return this;
    }

    @Override
    public void exit() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation mirrors the entry chosen by the start method: zoom for a new alarm,
        // sheet slide for an edit.
        if (mode == MODE_NEW) {
            overridePendingTransition(0, R.anim.zoomout);
        } else if (mode == MODE_EDIT) {
            overridePendingTransition(0, R.anim.actionsheet_down_out);
        }
    }
}
