/*
 * Callbacks for clicks, long clicks and selection of list items.
 */
package com.brinedor.weather.alarmclock.adapter;

public interface ItemListener<T> {

    void onItemClick(T item, int position);

    void onItemLongClick(T item, int position);

    void onItemSelected(T item);
}
