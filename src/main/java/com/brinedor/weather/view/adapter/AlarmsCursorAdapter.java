/*
 * Shows alarms in a RecyclerView on top of BaseCursorAdapter. It builds each row from the
 * item_alarm_clock layout, with the shared item listener and AlarmController. One edit-mode flag
 * for the whole adapter is pushed into every holder on bind. Holders are also told when they
 * attach to or detach from the window.
 */
package com.brinedor.weather.view.adapter;

import android.view.ViewGroup;

import com.brinedor.locker.R;
import com.brinedor.weather.alarmclock.Alarm;
import com.brinedor.weather.alarmclock.adapter.ItemListener;
import com.brinedor.weather.alarmclock.data.AlarmDataSource;
import com.brinedor.weather.alarmclock.scheduler.AlarmController;
import com.brinedor.weather.view.adapter.holder.AlarmViewHolder;

public class AlarmsCursorAdapter extends BaseCursorAdapter<Alarm, AlarmViewHolder, AlarmDataSource> {

	private final static String TAG = "AlarmsCursorAdapter";

	private final AlarmController mAlarmController;
	/**
	 * This flag applies to every row; change it through setEditMode so the rows get rebound.
	 */
	private boolean isEidtMode = false;

	public AlarmsCursorAdapter(ItemListener<Alarm> itemListener, AlarmController alarmController) {
		super(itemListener);
		mAlarmController = alarmController;
	}

	@Override
	protected AlarmViewHolder onCreateViewHolder(ViewGroup parent, ItemListener<Alarm> itemListener, int viewType) {
		return new AlarmViewHolder(parent,R.layout.item_alarm_clock, itemListener, mAlarmController);
	}
	
	@Override
	public void onBindViewHolder(AlarmViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		// This runs after the base bind, so the flag is applied on top of the row's alarm data.
		holder.setEidtMode(isEidtMode);
	}

	@Override
	public void onViewAttachedToWindow(AlarmViewHolder holder) {
		super.onViewAttachedToWindow(holder);

		holder.onAttached();

	}

	@Override
	public void onViewDetachedFromWindow(AlarmViewHolder holder) {
		super.onViewDetachedFromWindow(holder);

		holder.onDeatched();

	}
	
	
	public void setEditMode(boolean isEidtMode){
		this.isEidtMode = isEidtMode;
		// Rebinds all rows, so each visible holder picks up the new flag in onBindViewHolder.
		notifyDataSetChanged();
	}
	
	public boolean isEditMode(){
		return isEidtMode;
	}
}
