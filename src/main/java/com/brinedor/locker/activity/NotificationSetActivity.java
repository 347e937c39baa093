package com.brinedor.locker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.NotificationMonitorUtils;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.wallpaper.views.WallPaperBlurView;

/**
 * Switch for showing notifications on the lock screen (pref MessageNotificationState). Turning it
 * on needs notification access; without it the system access page is opened and the switch is
 * turned on when the user comes back with access granted. With extra isFromBox, leaving opens the
 * main screen.
 */
public class NotificationSetActivity extends FullscreenActivity implements CompoundButton.OnCheckedChangeListener {

    private SwitchCompat notificationSwitch;
    private boolean isFromBox = false;
    private boolean waitingForAccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFromBox = getIntent().getBooleanExtra("isFromBox", false);

        FrameLayout root = new FrameLayout(this);
        root.addView(new WallPaperBlurView(this), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setText(R.string.turn_on_notifications);
        title.setTextColor(0xFFFFFFFF);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

        notificationSwitch = new SwitchCompat(this);
        row.addView(notificationSwitch, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        root.addView(row, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean hasAccess = NotificationMonitorUtils.isNotificationAccessEnabled(this);
        if (waitingForAccess && hasAccess) {
            SharedPreferencesUtil.putBoolean(AppConstants.messageNotificationState, true);
        }
        waitingForAccess = false;
        boolean enabled = hasAccess && SharedPreferencesUtil.getBoolean2(AppConstants.messageNotificationState, false);
        notificationSwitch.setOnCheckedChangeListener(null);
        notificationSwitch.setChecked(enabled);
        notificationSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked && !NotificationMonitorUtils.isNotificationAccessEnabled(this)) {
            waitingForAccess = true;
            NotificationMonitorUtils.openNotificationAccessSettings(this);
            return;
        }
        SharedPreferencesUtil.putBoolean(AppConstants.messageNotificationState, isChecked);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.hold, R.anim.fade_out);
        if (isFromBox) {
            isFromBox = false;
            Intent intent = new Intent(this, MainNewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LockerApplication.getAppContext().startActivity(intent);
        }
    }
}
