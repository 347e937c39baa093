package com.brinedor.weather.alarmclock;

/**
 * An item kept in the alarm store; its id is the row id of the store.
 */
public interface AlarmItem {

    long getId();

    void setId(long id);
}
