/*
 * Callbacks that report a changed selection as an ID or as a list position.
 */
package com.brinedor.weather.alarmclock.adapter;

public interface ValueListener {

    void onIdChanged(long id);

    void onPositionChanged(int position);
}
