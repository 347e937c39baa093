/*
 * Binds an Alarm to its row views and turns switch changes into scheduling calls on
 * AlarmController. The binding flag is raised around onBind so that setting the switch from data
 * is not taken for a user toggle. Only a real change of state schedules or cancels the alarm.
 * setEidtMode swaps which of the switch and the delete button is visible.
 */
package com.brinedor.weather.view.adapter.holder;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.brinedor.locker.R;
import com.brinedor.weather.alarmclock.Alarm;
import com.brinedor.weather.alarmclock.adapter.ItemListener;
import com.brinedor.weather.alarmclock.adapter.ItemViewHolder;
import com.brinedor.weather.alarmclock.scheduler.AlarmController;
import com.brinedor.weather.alarmclock.scheduler.WeekDays;
import com.brinedor.weather.alarmclock.util.AlarmTimeFormatter2;

/**
 * One row of the alarm list: time, label, repeat days and an on/off switch. In edit mode the
 * switch gives way to a delete button, whose tap is passed on as a long click.
 */
public class AlarmViewHolder extends ItemViewHolder<Alarm> {

    private final AlarmController alarmController;
    private final ItemListener<Alarm> listener;
    private final TextView tvTime;
    private final TextView tvLabel;
    private final TextView tvRepeat;
    private final SwitchCompat switchEnabled;
    private final View btnDelete;
    /**
     * This flag is true only while onBind runs. onEnabledChanged reads it to ignore checks made
     * from code.
     */
    private boolean binding;

    public AlarmViewHolder(ViewGroup parent, @LayoutRes int layoutRes, ItemListener<Alarm> listener,
                           AlarmController alarmController) {
        super(parent, layoutRes, listener);
        this.alarmController = alarmController;
        this.listener = listener;
        tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        tvLabel = (TextView) itemView.findViewById(R.id.tv_label);
        tvRepeat = (TextView) itemView.findViewById(R.id.tv_repeat_describe);
        switchEnabled = (SwitchCompat) itemView.findViewById(R.id.switch_alarm_enabled);
        btnDelete = itemView.findViewById(R.id.btn_delete);
        // These listeners are set once and outlive every rebind, so they read the current item
        // through getItem() rather than holding one.
        switchEnabled.setOnCheckedChangeListener(this::onEnabledChanged);
        btnDelete.setOnClickListener(this::onDeleteClick);
    }

    @Override
    public void onBind(Alarm alarm) {
        super.onBind(alarm);
        binding = true;
        tvTime.setText(AlarmTimeFormatter2.formatTime(getContext(), alarm.hour(), alarm.minutes()));
        tvLabel.setText(alarm.label());
        // label() must be non-null. An empty label hides the view instead of leaving a blank line.
        tvLabel.setVisibility(alarm.label().isEmpty() ? View.GONE : View.VISIBLE);
        tvRepeat.setText(repeatText(alarm));
        switchEnabled.setChecked(alarm.isEnabled());
        binding = false;
    }

    private String repeatText(Alarm alarm) {
        int num = alarm.numRecurringDays();
        // Seven recurring days read as every day, and zero as a one-off alarm. Otherwise the
        // recurring days are listed in WeekDays' order for positions 0 to 6, so two recurring days
        // give their two labels joined by ", ".
        if (num == 7) {
            return getContext().getString(R.string.every_day);
        } else if (num == 0) {
            return getContext().getString(R.string.repeat_once);
        }
        StringBuilder sb = new StringBuilder();
        WeekDays weekDays = WeekDays.getInstance(getContext());
        for (int i = 0; i < 7; i++) {
            int day = weekDays.getDayAt(i);
            if (alarm.isRecurring(day)) {
                if (sb.length() > 0) sb.append(", ");
                sb.append(WeekDays.getLabel(day));
            }
        }
        return sb.toString();
    }

    private void onEnabledChanged(CompoundButton button, boolean checked) {
        Alarm alarm = getItem();
        // Returns early while binding, when the row has no item, or when the switch already
        // matches the alarm, so a rebind or a repeated event never schedules twice.
        if (binding || alarm == null || alarm.isEnabled() == checked) {
            return;
        }
        // The new state is set first, so the alarm handed to the controller already carries it.
        // Enabling schedules and then saves; disabling only cancels, passing false for both flags.
        alarm.setEnabled(checked);
        if (checked) {
            alarmController.scheduleAlarm(alarm, true);
            alarmController.saveAlarm(alarm);
        } else {
            alarmController.cancelAlarm(alarm, false, false);
        }
    }

    private void onDeleteClick(View view) {
        if (listener != null && getItem() != null) {
            // A tap on delete is routed as a long click on the same item and adapter position. The
            // listener's long-press handling therefore covers deletion too.
            listener.onItemLongClick(getItem(), getAdapterPosition());
        }
    }

    public void setEidtMode(boolean editMode) {
        btnDelete.setVisibility(editMode ? View.VISIBLE : View.GONE);
        switchEnabled.setVisibility(editMode ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onAttached() {
        super.onAttached();
    }

    @Override
    public void onDeatched() {
        super.onDeatched();
    }
}
