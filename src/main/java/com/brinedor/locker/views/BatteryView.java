/*
 * Shows the battery percentage and a charging icon, updated from the sticky ACTION_BATTERY_CHANGED
 * broadcast. initView inflates view_battery and registers a receiver at construction. Each
 * broadcast rewrites the percentage text and, based on the status extra, starts, stops or hides
 * the icon animation. The receiverRegistered flag pairs the unregister in onDetachedFromWindow
 * with a fresh registration in onAttachedToWindow.
 */
package com.brinedor.locker.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.locker.R;

public class BatteryView extends FrameLayout{

    private static final String TAG = BatteryView.class.getSimpleName();

    private TextView batteryText;
    private IntentFilter batteryLevelFilter;
    private BroadcastReceiver mBatInfoReceiver;
    /**
     * True while mBatInfoReceiver is registered with the context; set at construction and cleared
     * on detach.
     */
    private boolean receiverRegistered;
    private ImageView chargeImageView;
    private Animation animation;

    public BatteryView(Context context) {
        super(context);
        initView(context);
    }

    public BatteryView(Context context, AttributeSet attrs){
        super(context,attrs);
        initView(context);
    }

    public void setTextColor(int color) {
        if (batteryText!=null) {
            batteryText.setTextColor(color);
        }
    }

    public void setTextSize(float size) {
        if (batteryText!=null) {
            batteryText.setTextSize(size);
        }
    }

    public void setTypeface(Typeface typefaceTime) {
        if (batteryText!=null) {
            batteryText.setTypeface(typefaceTime);
        }
    }

    /**
     * Switches which icon, left or right, later status updates animate, and sets its bitmap only
     * when both the view and the bitmap exist. The icon chosen before keeps whatever animation or
     * visibility it had.
     */
    public void setChargeBitmap(Bitmap bm,Boolean isLeft){
        if(isLeft){
            chargeImageView = (ImageView) findViewById(R.id.battery_icon_left);
        }else{
            chargeImageView = (ImageView) findViewById(R.id.battery_icon_right);
        }

        if (chargeImageView!=null && bm!=null) {
           chargeImageView.setImageBitmap(bm);
        }
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_battery,this,true);

        batteryText = (TextView) findViewById(R.id.battery);
        // The left icon is the default target until setChargeBitmap picks another.
        chargeImageView = (ImageView) findViewById(R.id.battery_icon_left);

        // Registration happens in the constructor, so the receiver is live before the view is ever
        // attached.
        monitorBatteryState();
    }

    private void startAnima(){
        chargeImageView.setVisibility(VISIBLE);
        // The animation is reloaded and restarted on every charging broadcast, so each update
        // starts it from the beginning.
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.animation);
        chargeImageView.startAnimation(animation);
    }

    private void notCharging(){
        chargeImageView.clearAnimation();
        chargeImageView.setVisibility(INVISIBLE);
    }

    private void batteryStatusFull(){
        // A full battery only stops the animation; the icon stays visible where charging left it.
        chargeImageView.clearAnimation();
    }

    private void monitorBatteryState() {
        mBatInfoReceiver = new BroadcastReceiver(){
            // Kept as receiver fields, they hold the last broadcast's values between calls.
            int intLevel = 0;
            int intScale = 0;
            @Override
            public void onReceive(Context arg0, Intent intent) {
                if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                    intLevel = intent.getIntExtra("level", 0);
                    intScale = intent.getIntExtra("scale", 100);
                    int curPower = -1;
                    // The percentage uses integer division after multiplying by 100: level 45 of
                    // scale 100 gives 45, and level 3 of scale 4 gives 75. A negative level or a
                    // non-positive scale leaves -1, shown as "-1%".
                    if (intLevel >= 0 && intScale > 0) {
                        curPower = intLevel * 100 / intScale;
                    }
                    batteryText.setText(curPower + "%");
                    Log.d("Battery V", intent.getIntExtra("voltage", 0) + "");
                    Log.d("Battery T", intent.getIntExtra("temperature", 0) + "");

                    // 取得当前充电状态
                    int status = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);
                    // Statuses other than charging, discharging and full, such as not-charging or
                    // unknown, leave the icon as it was.
                    switch (status) {
                        case BatteryManager.BATTERY_STATUS_CHARGING:
                            // 充电中
                            startAnima();
                            break;
                        case BatteryManager.BATTERY_STATUS_DISCHARGING:
                            // 未充电
                            notCharging();
                            break;
                        case BatteryManager.BATTERY_STATUS_FULL:
                            // 充满
                            batteryStatusFull();
                            break;
                    }
                    // 取得充电器状态
                    int plugged = intent.getIntExtra("plugged", BatteryManager.BATTERY_PLUGGED_AC);
                    // 取得设备电池健康身份
                    int health = intent.getIntExtra("health", BatteryManager.BATTERY_HEALTH_UNKNOWN);
                }
            }
        };

        // The filter is kept so onAttachedToWindow can register the same receiver again.
        batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        getContext().registerReceiver(mBatInfoReceiver, batteryLevelFilter);
        receiverRegistered = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again after a detach unregistered it.
        if (!receiverRegistered) {
            getContext().registerReceiver(mBatInfoReceiver, batteryLevelFilter);
            receiverRegistered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(null != mBatInfoReceiver) {
            try {
                // A failure, such as the receiver already being unregistered, is ignored.
                getContext().unregisterReceiver(mBatInfoReceiver);
            } catch(Exception e) {
            } finally {
                // The flag is cleared even when unregistering fails, so the next attach always
                // registers again.
                receiverRegistered = false;
            }
        }
    }
}
