/*
 * A lock-screen header with a flip clock, week and year clocks, and a swipeable notification list.
 * The list is backed by the static NitificationAccessibilityService.notificationModes list, which
 * this view reads and changes in place. Swipes and the clear-all button edit that list, and
 * reloadListData pushes it into the adapter, resizes the list view and notifies the listener.
 * While attached, an UPDATE_NOTIFICATION broadcast triggers the same reload.
 */
package com.brinedor.locker.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinedor.locker.R;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.Utils.PendingIntentUtils;
import com.brinedor.locker.notice.NotificationAdapter2;
import com.brinedor.locker.service.NitificationAccessibilityService;
import android.util.Log;

public class NotificationForAccessibilityView extends FrameLayout {
    private static final String TAG = "NotificationForAccessibilityView";

    /**
     * 观察各种数据和广播的回调
     */
    private NotificationListener notificationListener;

    public void setNotificationListener(NotificationListener notificationListener) {
        this.notificationListener = notificationListener;
    }

    public interface NotificationListener{
        void onCameNotification();
        void onDeleteNotification();
        void onClickNotification();
    }



    private TFlipClockView flipClockView;
    private TClockView weekView, yearView;

    private SwipeScaleItemListView listView;
    private NotificationAdapter2 swipeAdapterForAccessibility;

    private ImageView messageClear;


    /**
     * 背景图
     */
    private ImageView bgView;



    public NotificationForAccessibilityView(Context context) {
        super(context);
        initView(context);
    }

    public NotificationForAccessibilityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NotificationForAccessibilityView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * The style setters forward to the child clocks. Only the flip-clock typeface setter ignores
     * null.
     */
    public void setTextColorForTFlipClock(int color) {
        flipClockView.setTextColor(color);
    }

    public void setTypefaceForTFlipClock(Typeface typeface) {
        if (typeface != null) {
            flipClockView.setTypeface(typeface);
        }
    }

    public void setTextSizeForTFlipClock(float size) {
        flipClockView.setTextSize(size);
    }

    public void setTextColorForTFClock(int color) {
        yearView.setTextColor(color);
        weekView.setTextColor(color);
    }

    public void setTypefaceForTFClock(Typeface typeface) {
        yearView.setTypeface(typeface);
        weekView.setTypeface(typeface);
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

    private void initView(Context context) {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_notice_header, this, true);

        //  侧滑的功能====================================================================

        listView = (SwipeScaleItemListView) findViewById(R.id.listview);
        flipClockView = (TFlipClockView) findViewById(R.id.flip_clock);
        weekView = (TClockView) findViewById(R.id.tf_week);
        yearView = (TClockView) findViewById(R.id.tf_year);

        messageClear = (ImageView) findViewById(R.id.clear_all);


        // 数据管理模块
        swipeAdapterForAccessibility = new NotificationAdapter2(context, NitificationAccessibilityService.notificationModes);


        /***
         *  notify receive Broadcast
         */
        notificationReceiver = new UpdateNotificationReceiver();

        initMessageClear();
        // listview配置
        listView.setAdapter(swipeAdapterForAccessibility);
        listView.setOnRemoveListener(new SwipeScaleItemListView.OnRemoveListener() {
            @Override
            public void removeItem(SwipeScaleItemListView.RemoveDirection direction, int position) {
                if(direction == SwipeScaleItemListView.RemoveDirection.RIGHT){
                    // right
                    try{
                        Log.w("MyLogBrinedor","----"+position);
                        // A right swipe sends the entry's pendingIntent and removes the entry only
                        // if sending reports success. The listener hears click and delete either
                        // way. Any exception, such as a bad index, is caught and printed.
                        if(PendingIntentUtils.sendPendingIntent(NitificationAccessibilityService.notificationModes.get(NitificationAccessibilityService.notificationModes.size()-1 - position).pendingIntent)){
                            NitificationAccessibilityService.notificationModes.remove(NitificationAccessibilityService.notificationModes.size()-1-position);
                        }
                        if (notificationListener!=null){
                            notificationListener.onClickNotification();
                            notificationListener.onDeleteNotification();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else if(direction == SwipeScaleItemListView.RemoveDirection.LEFT){
                    // left
                    try{
                        // A left swipe removes the entry without sending anything. Exceptions are
                        // swallowed silently.
                        NitificationAccessibilityService.notificationModes.remove(NitificationAccessibilityService.notificationModes.size()-1-position);
                        if (notificationListener!=null){
                            notificationListener.onDeleteNotification();
                        }
                    }catch (Exception e){

                    }
                }
            }
        });


        reListViewHeight();
    }

    /**
     * Clear-all empties the shared list and reloads, which also fires onCameNotification.
     */
    private void initMessageClear() {
        messageClear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    NitificationAccessibilityService.notificationModes.clear();
                    reloadListData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Does nothing while the adapter or the shared list is null. It calls onCameNotification on
     * every reload, including after removals.
     */
    public void reloadListData(){
         if ((swipeAdapterForAccessibility!=null)&&(NitificationAccessibilityService.notificationModes!=null)){
            swipeAdapterForAccessibility.updateData(NitificationAccessibilityService.notificationModes);

             if (notificationListener!=null){
                 notificationListener.onCameNotification();
             }

            if (listView!=null){
                reListViewHeight();
            }

        }
    }

    /**
     * 重新设置listview的layoutparam的高度值
     */
    private void reListViewHeight(){
        try {
            if (listView!=null){
                LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) listView.getLayoutParams();
                if (layoutParams!=null){
                    if (NitificationAccessibilityService.notificationModes.size()==1){
                        layoutParams.height= AppUtils.dip2px(getContext(), 70);
                    }else if (NitificationAccessibilityService.notificationModes.size()==2){
                        layoutParams.height= AppUtils.dip2px(getContext(), 70*2);
                    }else if (NitificationAccessibilityService.notificationModes.size()==3){
                        layoutParams.height= AppUtils.dip2px(getContext(), 70*3);
                    }else if (NitificationAccessibilityService.notificationModes.size()>=4){
                        layoutParams.height= AppUtils.dip2px(getContext(), 250);
                    }

                    listView.setLayoutParams(layoutParams);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Does nothing while bgView is null.
     */
    public void setBackgroundImage(Bitmap bitmap) {
        if (bgView != null) {
            bgView.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // When the BroadcastReceiver receive the intent, the onRecive method will invoke.
        // every time the onRecive method invoke, we will refresh message list.
        IntentFilter filterPostNotification = new IntentFilter();
        // Only this action is delivered to the receiver.
        filterPostNotification.addAction(UPDATE_NOTIFICATION);
        // Registered on each attach and unregistered in onDetachedFromWindow.
        getContext().registerReceiver(notificationReceiver, filterPostNotification);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // unregisterReceiver throws if the receiver is not registered, so the call is wrapped
            // in a try.
            getContext().unregisterReceiver(notificationReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private UpdateNotificationReceiver notificationReceiver;

    private class UpdateNotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.w("LockerMessageView", "UpdateNotificationReceiver");
            // A second check that the action matches UPDATE_NOTIFICATION before reloading.
            if (intent.getAction().toString().equals(UPDATE_NOTIFICATION)) {
                reloadListData();
            }
        }
    }

    /**
     * Action string that senders must use in their broadcast to refresh this view's list.
     */
    public static final String UPDATE_NOTIFICATION = "UPDATE_NOTIFICATION";

}
