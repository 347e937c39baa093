/*
 * Lock-screen header that inflates a flip clock, two date lines and a swipeable list backed by the
 * shared static list NotificationMonitorUtils.currentNotifications. Swiping a row right fires its
 * content intent and then asks for dismissal, and swiping left only asks for dismissal. The clear
 * button sends a request with no notification details; all of these go through
 * sendNotificationCommand, and NotificationListener is told afterwards. While the view is
 * attached, an "update_notification_listeners" broadcast reloads the adapter from the same shared
 * list and resizes the list to fit the count.
 */
package com.brinedor.locker.views;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.service.notification.StatusBarNotification;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinedor.locker.R;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.Utils.NotificationMonitorUtils;
import com.brinedor.locker.Utils.PendingIntentUtils;
import com.brinedor.locker.notice.NotificationAdapter;
import android.util.Log;

/**
 * Lock-screen header showing flip clock, date lines and the current notification list. It
 * registers a broadcast receiver on attach and unregisters it on detach.
 */
public class NotificationView extends FrameLayout {

	private static final String TAG = "NotificationView";
	/**
	 * Built once in initView over the static notification list; reloadListData refreshes it from
	 * that same list.
	 */
	private NotificationAdapter swipeAdapter;
	private ImageView messageClear;
	private TFlipClockView flipClockView;
	private TClockView weekView;
	private TClockView yearView;
	private SwipeScaleItemListView listView;
	private NotificationListener notificationListener;
	private ImageView bgView;
	private boolean isEnabledNLS = false;
	/**
	 * Created once per view, so the same instance is registered on attach and unregistered on
	 * detach.
	 */
	private UpdateNotificationReceiver notificationReceiver;

	public NotificationView(Context context) {
		super(context);
		initView(context);
	}

	public NotificationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public NotificationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public void setNotificationListener(NotificationListener notificationListener) {
		this.notificationListener = notificationListener;
	}

	public void setTextColorForTFlipClock(int color) {
		flipClockView.setTextColor(color);
	}

	/**
	 * A null typeface is ignored here, unlike setTypefaceForTFClock, which passes it on to both
	 * date views.
	 */
	public void setTypefaceForTFlipClock(Typeface tface) {
		if(tface != null)
			flipClockView.setTypeface(tface);
	}

	public void setTextSizeForTFlipClock(float size) {
		flipClockView.setTextSize(size);
	}

	public void setTextColorForTFClock(int color) {
		yearView.setTextColor(color);
		weekView.setTextColor(color);
	}

	public void setTypefaceForTFClock(Typeface tface) {
		yearView.setTypeface(tface);
		weekView.setTypeface(tface);
	}

	public void setTextSizeForTFClock(float size) {
		yearView.setTextSize(size);
		weekView.setTextSize(size);
	}
	
	public void setFormatForYearView(String format){
		yearView.setFormat(format);
	}
	
	public void setFormatForWeekView(String format){
		weekView.setFormat(format);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the inflated children become part of this FrameLayout and the
		// findViewById calls below can find them.
		inflater.inflate(R.layout.view_notice_header, this, true);
		listView = (SwipeScaleItemListView) findViewById(R.id.listview);
		flipClockView = (TFlipClockView) findViewById(R.id.flip_clock);
		weekView = (TClockView) findViewById(R.id.tf_week);
		yearView = (TClockView) findViewById(R.id.tf_year);
		messageClear = (ImageView) findViewById(R.id.clear_all);

		// The adapter starts from the shared static list and changes only when reloadListData
		// runs.
		swipeAdapter = new NotificationAdapter(context, NotificationMonitorUtils.currentNotifications);
		notificationReceiver = new UpdateNotificationReceiver();
		initMessageClear();
		listView.setAdapter(swipeAdapter);
		listView.setOnRemoveListener(new SwipeScaleItemListView.OnRemoveListener() {
			public void removeItem(SwipeScaleItemListView.RemoveDirection direction, int position) {
				if (direction == SwipeScaleItemListView.RemoveDirection.RIGHT) {
					try {
						// Rows map to the shared list from its end: position p reads index
						// currentNotificationCount - 1 - p, so with 5 notifications row 0 is index
						// 4 and row 4 is index 0.
						StatusBarNotification sbn = NotificationMonitorUtils.currentNotifications
								.get(NotificationMonitorUtils.currentNotificationCount - 1 - position);
						// Command 3, with package, tag and id, is sent only if sending the content
						// intent succeeded; the listener below is called either way.
						if (PendingIntentUtils.sendPendingIntent(sbn.getNotification().contentIntent)) {
							NotificationMonitorUtils.sendNotificationCommand(getContext(), 3, sbn.getPackageName(),
									sbn.getTag(), sbn.getId());
						}
						// A right swipe reports both a click and a delete and then redraws the
						// list; the left swipe below reports only a delete and does not redraw.
						if (notificationListener != null) {
							notificationListener.onClickNotification();
							notificationListener.onDeleteNotification();
						}
						swipeAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (direction == SwipeScaleItemListView.RemoveDirection.LEFT) {
					try {
						StatusBarNotification sbn = NotificationMonitorUtils.currentNotifications
								.get(NotificationMonitorUtils.currentNotificationCount - 1 - position);
						// Any exception in this branch is dropped without logging.
						NotificationMonitorUtils.sendNotificationCommand(getContext(), 3, sbn.getPackageName(), sbn.getTag(),
								sbn.getId());
						if (notificationListener != null) {
							notificationListener.onDeleteNotification();
						}
					} catch (Exception e) {
					}
				}

			}
		});
		// Sizes the list for the count at construction time.
		reListViewHeight();
	}

	private void initMessageClear() {
		messageClear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Command 2 carries an empty package and tag and id 0, so only the command code
				// distinguishes it.
				NotificationMonitorUtils.sendNotificationCommand(getContext(), 2, "", "", 0);
			}
		});
	}

	/**
	 * Runs from the broadcast receiver, in this order: adapter update, onCameNotification, then
	 * resize.
	 */
	public void reloadListData() {
		if (swipeAdapter != null) {
			Log.w("MyLogBrinedor", "reloadListData");
			swipeAdapter.updateData(NotificationMonitorUtils.currentNotifications);
			if (notificationListener != null) {
				notificationListener.onCameNotification();
			}
		
			if(listView != null){
				reListViewHeight();
			}
		}
	}
	
	private void reListViewHeight(){
		try {
			if(listView != null){
				// The cast requires the list's parent to be a LinearLayout; otherwise the
				// ClassCastException ends in the catch below and the height stays as it was.
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
				
				if(layoutParams != null){
					// Height is 70dp per row for 1 to 3 notifications (2 gives dip2px of 140) and
					// a fixed 250dp for 4 or more; a count of 0 leaves the previous height in
					// place.
					if(NotificationMonitorUtils.currentNotificationCount == 1){
						layoutParams.height = AppUtils.dip2px(getContext(), 70.0F);
					}else if(NotificationMonitorUtils.currentNotificationCount == 2){
						layoutParams.height = AppUtils.dip2px(getContext(), 70.0F * 2);
					}else if(NotificationMonitorUtils.currentNotificationCount == 3){
						layoutParams.height = AppUtils.dip2px(getContext(), 70.0F * 3);
					}else if(NotificationMonitorUtils.currentNotificationCount >= 4){
						layoutParams.height = AppUtils.dip2px(getContext(), 250.0F);
					}
					listView.setLayoutParams(layoutParams);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setBackgroundImage(Bitmap bmp) {
		// Does nothing while bgView is null.
		if (bgView != null) {
			bgView.setImageBitmap(bmp);
		}
	}

	private class UpdateNotificationReceiver extends BroadcastReceiver {
		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.w("MyLogBrinedor", "UpdateNotificationReceiver");
			// The action must equal the string added to the filter in onAttachedToWindow.
			if (intent.getAction().toString().equals("update_notification_listeners")) {
				reloadListData();
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		IntentFilter filter = new IntentFilter();
		filter.addAction("update_notification_listeners");
		// A receiver is registered on every attach. Its unregister is in onDetachedFromWindow.
		getContext().registerReceiver(notificationReceiver, filter);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered, and the empty catch absorbs it.
			getContext().unregisterReceiver(notificationReceiver);
		} catch (Exception e) {
		}
	}

	/**
	 * onClickNotification is called after a right swipe, onDeleteNotification after either swipe,
	 * and onCameNotification on each reloadListData.
	 */
	public interface NotificationListener {
		public void onClickNotification();

		public void onDeleteNotification();

		public void onCameNotification();
	}
}
