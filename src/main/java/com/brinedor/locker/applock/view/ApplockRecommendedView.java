/*
 * Offers to add one app, given by package name, to the app-lock list, and closes through
 * RecommendedListener.onDone. Building the view inflates the layout, shows the app's icon and name
 * when both are found, and wires the lock and not-lock controls. It also registers a receiver for
 * ACTION_CLOSE_SYSTEM_DIALOGS, which is unregistered on detach. onDone is reached by choosing
 * lock, choosing not-lock, the home key, or back. Choosing lock first appends the package to the
 * SelectedToLocked preference and broadcasts selectAppForLock.
 */
package com.brinedor.locker.applock.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinedor.locker.R;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.analytics.EventLogger;
import com.brinedor.locker.common.SharedPreferencesUtil;

import java.util.HashMap;

public class ApplockRecommendedView extends FrameLayout {
    /**
     * Set by the packageName constructor, otherwise filled from getContext() in initView;
     * addToLockList sends its broadcast through it.
     */
    public Context context;
    public Button notLockButton, lockButton;
    public ImageView appIcon, notLockView;
    public TextView appNameView;
    public String packageName;
    public RelativeLayout tipLayout;

    public interface RecommendedListener {
        public void onDone();
    }

    public RecommendedListener listener;

    public void setApplockRecommendedListener(RecommendedListener listener) {
        this.listener = listener;
    }

    public HomeKeyReceiver homeKeyReceiver;

    public ApplockRecommendedView(Context context) {
        super(context);
        initView();
    }


    /**
     * Only this constructor sets packageName, and it does so before initView so that the app info
     * and the Show event use it; the other constructors log the package as "null".
     */
    public ApplockRecommendedView(Context context, String packageName) {
        super(context);
        this.packageName = packageName;
        this.context = context;
        initView();
    }

    public ApplockRecommendedView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public ApplockRecommendedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        if (context == null) {
            context = getContext();
        }
        LayoutInflater.from(context).inflate(R.layout.applock_recommended, this);

        notLockButton = (Button) findViewById(R.id.bt_not_lock);
        lockButton = (Button) findViewById(R.id.bt_ok_lock);
        findViewById(R.id.bt_ok_lock).requestFocus();
        tipLayout = (RelativeLayout) findViewById(R.id.rl_tip_lock);
        appIcon = (ImageView) findViewById(R.id.iv_app_icon);
        appNameView = (TextView) findViewById(R.id.tv_app_name);
        notLockView = (ImageView) findViewById(R.id.iv_not_lock);
        // Icon and name are set only when both resolve; otherwise the layout's defaults stay.
        if (!TextUtils.isEmpty(packageName)) {
            String appName = AppUtils.getAppName(context, packageName);
            Drawable packageIcon = AppUtils.getAppIcon(context, packageName);
            if (packageIcon != null && !TextUtils.isEmpty(appName)) {
                appIcon.setImageDrawable(packageIcon);
                // The appname_lock_recommends string is a format with the app name inserted, then
                // parsed as HTML so its markup is styled.
                appNameView.setText(Html.fromHtml(String.format(getResources().getString(R.string.appname_lock_recommends), appName)));
            }
        }
        bindClicks();
        // The receiver is registered on each construction and removed only in
        // onDetachedFromWindow.
        homeKeyReceiver = new HomeKeyReceiver();
        IntentFilter homeFilter = new IntentFilter(
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        getContext().registerReceiver(homeKeyReceiver, homeFilter);

        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("value", "Show");
        eventParams.put("pkgName_show", "" + packageName);
        // Each showing logs a Show event with the package name.
        EventLogger.logEventWithAttributes("ZS-Outside-RemindLock", eventParams);

    }

    private void bindClicks() {
        notLockView.setOnClickListener(this::onNotLockClick);
        lockButton.setOnClickListener(this::onLockClick);
    }

    /**
     * Disables both controls first so a second tap cannot call onDone again, then closes without
     * changing the lock list.
     */
    final void onNotLockClick(View v) {
        notLockView.setClickable(false);
        lockButton.setClickable(false);
        if (listener != null) listener.onDone();
    }

    /**
     * Also disables both controls, then logs the Lock event and stores the package before calling
     * onDone.
     */
    void onLockClick(View v) {
        notLockView.setClickable(false);
        lockButton.setClickable(false);
        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("value", "Lock");
        eventParams.put("pkgName_lock", "" + packageName);
        EventLogger.logEventWithAttributes("ZS-Outside-RemindLock", eventParams);

        addToLockList(packageName);
        if (listener != null) {
            listener.onDone();
        }
    }

    private void addToLockList(String packageName) {
        // SelectedToLocked holds ";"-wrapped package names, as the app lists read them with
        // contains(";pkg;"). For example, ";a;" plus "b" gives ";a;b;"; a package already in the
        // list is not added again. The broadcast then signals that the list changed.
        String selected = SharedPreferencesUtil.getString2("SelectedToLocked", "");
        // A stored value without the leading ";" gets one, so "" becomes ";" and then ";pkg;", and
        // "a;" becomes ";a;".
        if (!selected.startsWith(";")) {
            selected = ";" + selected;
        }
        if (!selected.contains(";" + packageName + ";")) {
            selected = selected + packageName + ";";
        }
        SharedPreferencesUtil.putString("SelectedToLocked", selected);
        Intent startServiceIntent = new Intent("selectAppForLock");
        context.sendBroadcast(startServiceIntent);
    }

    /**
     * Closes the view when the system reports close-system-dialogs with reason "homekey"; other
     * reasons are ignored.
     */
    class HomeKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null && reason.equals("homekey")) {
                    if (listener != null)
                        listener.onDone();
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // unregisterReceiver throws when the receiver is not registered, for example on a second
        // detach, so failures are only printed.
        try {
            getContext().unregisterReceiver(homeKeyReceiver);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Back key release calls onDone once and clears the listener, so later back presses fall
     * through to normal dispatch and the other paths no longer reach it.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && listener != null) {
            listener.onDone();
            listener = null;
            return true;
        } else
            return super.dispatchKeyEvent(event);
    }

}
