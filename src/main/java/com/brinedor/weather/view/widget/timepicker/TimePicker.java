/*
 * Three NumberPicker wheels in a row hold a time as currentHour (0–23) and currentMinute. The hour
 * shows as 00–23, or as 1–12 beside an AM/PM wheel. Setters store a value and push it into the
 * wheels through updatePickers without calling the listener. Wheel listeners convert the selection
 * back to a 0–23 hour and report it. Changing the mode runs updateHourRange before updatePickers,
 * so the hour value is set only after the wheel has the matching range.
 */
package com.brinedor.weather.view.widget.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * Hour and minute wheels, with an AM/PM wheel in 12 hour mode. Works like
 * android.widget.TimePicker: hours are always reported 0-23.
 */
public class TimePicker extends LinearLayout {

    public interface OnTimeChangedListener {
        void onTimeChanged(TimePicker view, int hourOfDay, int minute);
    }

    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private final NumberPicker amPmPicker;
    private boolean is24HourView;
    private int currentHour;
    private int currentMinute;
    private OnTimeChangedListener listener;

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        hourPicker = new NumberPicker(context);
        minutePicker = new NumberPicker(context);
        amPmPicker = new NumberPicker(context);
        addView(hourPicker);
        addView(minutePicker);
        addView(amPmPicker);

        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        // Two-digit minutes, e.g. 5 shows as "05".
        minutePicker.setFormatter(value -> String.format(Locale.getDefault(), "%02d", value));
        // AM/PM names come from the default locale: index 0 is AM and 1 is PM.
        String[] amPm = new DateFormatSymbols().getAmPmStrings();
        amPmPicker.setMinValue(0);
        amPmPicker.setMaxValue(1);
        amPmPicker.setDisplayedValues(amPm);

        Calendar now = Calendar.getInstance();
        currentHour = now.get(Calendar.HOUR_OF_DAY);
        currentMinute = now.get(Calendar.MINUTE);
        // The range is set before the values so the current hour fits the wheel; a new picker
        // starts in 12 hour mode.
        updateHourRange();
        updatePickers();

        hourPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (is24HourView) {
                currentHour = newVal;
            } else {
                // E.g. wheel 12 with AM gives 0, wheel 12 with PM gives 12, and wheel 3 with PM
                // gives 15.
                currentHour = (newVal % 12) + (amPmPicker.getValue() == 1 ? 12 : 0);
            }
            notifyChanged();
        });
        minutePicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            currentMinute = newVal;
            notifyChanged();
        });
        amPmPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            // Keeps the 12 hour part and swaps the half, e.g. 14 becomes 2 when AM is picked.
            currentHour = (currentHour % 12) + (newVal == 1 ? 12 : 0);
            notifyChanged();
        });
    }

    public void setIs24HourView(boolean is24HourView) {
        // Only a real change rebuilds the wheels.
        if (this.is24HourView != is24HourView) {
            this.is24HourView = is24HourView;
            updateHourRange();
            updatePickers();
        }
    }

    public boolean is24HourView() {
        return is24HourView;
    }

    /**
     * Takes a 0–23 hour; the listener is not notified.
     */
    public void setCurrentHour(int hour) {
        currentHour = hour;
        updatePickers();
    }

    public int getCurrentHour() {
        return currentHour;
    }

    public void setCurrentMinute(int minute) {
        currentMinute = minute;
        updatePickers();
    }

    public int getCurrentMinute() {
        return currentMinute;
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        this.listener = listener;
    }

    private void updateHourRange() {
        if (is24HourView) {
            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(23);
            hourPicker.setFormatter(value -> String.format(Locale.getDefault(), "%02d", value));
        } else {
            hourPicker.setMinValue(1);
            hourPicker.setMaxValue(12);
            // In 12 hour mode, plain labels 1–12 are shown.
            hourPicker.setFormatter(null);
        }
        amPmPicker.setVisibility(is24HourView ? GONE : VISIBLE);
    }

    private void updatePickers() {
        if (is24HourView) {
            hourPicker.setValue(currentHour);
        } else {
            // E.g. 0 shows as 12 AM and 13 as 1 PM.
            int h = currentHour % 12;
            hourPicker.setValue(h == 0 ? 12 : h);
            amPmPicker.setValue(currentHour >= 12 ? 1 : 0);
        }
        minutePicker.setValue(currentMinute);
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onTimeChanged(this, currentHour, currentMinute);
        }
    }
}
