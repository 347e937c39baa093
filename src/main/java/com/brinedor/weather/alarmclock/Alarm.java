/*
 * Holds one alarm's settings and works out its next ring time. ringsAt returns the snooze end
 * while it lies in the future; otherwise it returns the first occurrence of the time of day
 * strictly after now that falls on an enabled week day. Repeat days are seven flags, packed into a
 * bit mask for parceling. The parcel constructor must read fields in exactly the order
 * writeToParcel writes them. Equality and hash use the id alone.
 */
package com.brinedor.weather.alarmclock;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * One alarm: a time of day, the week days it repeats on (0 = Sunday ... 6 = Saturday), a label, a
 * ringtone uri (empty means the default alarm sound) and its switches. A snoozed alarm rings at
 * its snooze end instead of its time.
 */
public class Alarm implements AlarmItem, Parcelable {

    /**
     * Indices 0 to 6 line up with Calendar DAY_OF_WEEK minus SUNDAY.
     */
    public static final int NUM_DAYS = 7;

    private long id;
    private int hour;
    private int minutes;
    private final boolean[] recurringDays = new boolean[NUM_DAYS];
    private String label = "";
    private String ringtone = "";
    private boolean vibrates = true;
    private boolean enabled;
    private boolean enableSnooze = true;
    /**
     * 0 means not snoozed; any time already past also counts as not snoozed.
     */
    private long snoozingUntilMillis;

    public Alarm() {
    }

    /**
     * A new alarm set to the current time, not repeating, vibrating, with snooze.
     */
    public static Alarm createNewAlarm() {
        Alarm alarm = new Alarm();
        // Seconds are dropped, and enabled keeps its default of false.
        Calendar calendar = Calendar.getInstance();
        alarm.hour = calendar.get(Calendar.HOUR_OF_DAY);
        alarm.minutes = calendar.get(Calendar.MINUTE);
        return alarm;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    public int getIntId() {
        // The cast keeps only the low 32 bits of ids outside the int range.
        return (int) id;
    }

    public int hour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int minutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public String label() {
        return label;
    }

    public void setLabel(String label) {
        // A null label is stored as an empty string.
        this.label = label == null ? "" : label;
    }

    public String ringtone() {
        return ringtone;
    }

    public void setRingtone(String ringtone) {
        this.ringtone = ringtone == null ? "" : ringtone;
    }

    public boolean vibrates() {
        return vibrates;
    }

    public void setVibrates(boolean vibrates) {
        this.vibrates = vibrates;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean enableSnooze() {
        return enableSnooze;
    }

    public void setEnableSnooze(boolean enableSnooze) {
        this.enableSnooze = enableSnooze;
    }

    public boolean isRecurring(int day) {
        // A day outside 0 to 6 throws ArrayIndexOutOfBoundsException.
        return recurringDays[day];
    }

    public void setRecurring(int day, boolean recurring) {
        recurringDays[day] = recurring;
    }

    public boolean hasRecurrence() {
        return numRecurringDays() > 0;
    }

    public int numRecurringDays() {
        int count = 0;
        for (boolean b : recurringDays) {
            if (b) count++;
        }
        return count;
    }

    public long snoozingUntil() {
        return snoozingUntilMillis;
    }

    public void setSnoozing(long snoozingUntilMillis) {
        this.snoozingUntilMillis = snoozingUntilMillis;
    }

    public boolean isSnoozed() {
        // Checked against the clock on each call, so it turns false once the end passes, even
        // though the field is never cleared.
        return snoozingUntilMillis > System.currentTimeMillis();
    }

    /**
     * Snoozes until the given number of minutes from now.
     */
    public void snooze(int minutes) {
        // e.g. snooze(10) at 12:00:00 sets the end to 12:10:00.
        snoozingUntilMillis = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(minutes);
    }

    public void stopSnoozing() {
        snoozingUntilMillis = 0;
    }

    /**
     * The next time this alarm rings, in epoch milliseconds: the snooze end while snoozed,
     * otherwise the next of its time of day on a chosen day (any day when not repeating).
     */
    public long ringsAt() {
        if (isSnoozed()) {
            return snoozingUntilMillis;
        }
        Calendar now = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // A time equal to now counts as passed, e.g. at exactly 07:30 an alarm set for 07:30 moves
        // to tomorrow.
        if (!calendar.after(now)) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        if (hasRecurrence()) {
            // Steps forward at most seven days. hasRecurrence guarantees at least one enabled day,
            // so the break is always reached. Example: a Thursday candidate with only Monday
            // enabled adds four days.
            for (int i = 0; i < NUM_DAYS; i++) {
                // DAY_OF_WEEK runs from 1 (SUNDAY) to 7, so day falls in 0 to 6.
                int day = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
                if (recurringDays[day]) {
                    break;
                }
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        return calendar.getTimeInMillis();
    }

    /**
     * Milliseconds from now until the alarm rings.
     */
    public long ringsIn() {
        // Reads the clock again after ringsAt has read it, so the result is measured from a moment
        // slightly later.
        return ringsAt() - System.currentTimeMillis();
    }

    /**
     * Bit i stands for day i, e.g. Monday (1) and Friday (5) give 2 + 32 = 34.
     */
    public int recurringDaysMask() {
        int mask = 0;
        for (int i = 0; i < NUM_DAYS; i++) {
            if (recurringDays[i]) mask |= 1 << i;
        }
        return mask;
    }

    public void setRecurringDaysMask(int mask) {
        for (int i = 0; i < NUM_DAYS; i++) {
            // Bits above bit 6 are ignored.
            recurringDays[i] = (mask & (1 << i)) != 0;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Alarm)) return false;
        // Two alarms with the same id are equal even if their times or flags differ.
        return id == ((Alarm) o).id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the order the parcel constructor reads them in.
        dest.writeLong(id);
        dest.writeInt(hour);
        dest.writeInt(minutes);
        dest.writeInt(recurringDaysMask());
        dest.writeString(label);
        dest.writeString(ringtone);
        dest.writeInt(vibrates ? 1 : 0);
        dest.writeInt(enabled ? 1 : 0);
        dest.writeInt(enableSnooze ? 1 : 0);
        dest.writeLong(snoozingUntilMillis);
    }

    protected Alarm(Parcel in) {
        id = in.readLong();
        hour = in.readInt();
        minutes = in.readInt();
        setRecurringDaysMask(in.readInt());
        label = in.readString();
        ringtone = in.readString();
        vibrates = in.readInt() != 0;
        enabled = in.readInt() != 0;
        enableSnooze = in.readInt() != 0;
        snoozingUntilMillis = in.readLong();
    }

    /**
     * Parcelable requires this CREATOR field to rebuild alarms through the parcel constructor.
     */
    public static final Creator<Alarm> CREATOR = new Creator<Alarm>() {
        @Override
        public Alarm createFromParcel(Parcel in) {
            return new Alarm(in);
        }

        @Override
        public Alarm[] newArray(int size) {
            return new Alarm[size];
        }
    };
}
