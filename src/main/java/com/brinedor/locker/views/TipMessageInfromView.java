/*
 * Shows one setup prompt at a time, picking the first unmet step in a fixed priority order: app
 * lock initialised, lock screen turned on, notifications turned on, system lock removed. initView
 * inflates the layout and caches its child views, then calls initInfrom, which reads saved
 * preferences and the system lock state to fill the icon, title, detail and button. The view's tag
 * is set to the matching constant, so code holding the view can tell which prompt is on screen.
 * When every step is met, the view hides itself.
 */
package com.brinedor.locker.views;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinedor.locker.R;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;

/**
 * 通知视图
 */

public class TipMessageInfromView extends RelativeLayout {

    /**
     * Tag values, one per prompt; the first also serves as the preference key for the
     * app-lock-initialised flag.
     */
    public static final  String InitAppLock="InitAppLock";
    public static final  String OpenLockService="OpenLockService";
    public static final  String OpenNotification="OpenNotification";
    public static final  String CloseSystemLock="CloseSystemLock";


    private ImageView ivInformIcon;
    private TextView tvInformTitle;
    private TextView tvInformDetail;

    private Button btInform;


    private Context mContext;

    public TipMessageInfromView(Context context) {
        super(context);
        initView(context);
    }


    private void initView(Context context) {
        mContext = context;
        View.inflate(context, R.layout.inform_layout, this);
        ivInformIcon = (ImageView) findViewById(R.id.iv_inform_icon);
        tvInformTitle = (TextView) findViewById(R.id.tv_inform_title);
        tvInformDetail = (TextView) findViewById(R.id.tv_inform_detail);
        btInform = (Button) findViewById(R.id.bt_inform);

        // Must run after the findViewById calls, since initInfrom writes into the cached child
        // views.
        initInfrom();
    }

    /**
     * Each call re-reads the preferences, so calling it again after a setting changes refreshes
     * the prompt; the first failing check wins and returns early.
     */
    public void initInfrom()
    {
        // A missing flag reads as false, so a fresh install shows the initialise prompt first.
        boolean isInit=SharedPreferencesUtil.getBoolean2(InitAppLock,false);
        if(!isInit)
        {
            ivInformIcon.setImageResource(R.drawable.tip_applock_icon);

            tvInformTitle.setText(getResources().getString(R.string.initialize_appLock));
            tvInformDetail.setText(R.string.please_set_applock);
            btInform.setText(R.string.set_up);
            setTag(InitAppLock);
            setVisibility(VISIBLE);
            return;
        }
        // This key defaults to true, so the lock-screen prompt appears only when the flag has been
        // stored as false.
        isInit=SharedPreferencesUtil.getBoolean2(AppConstants.lockerOpenKey,true);
        if(!isInit)
        {
            ivInformIcon.setImageResource(R.drawable.tip_open_lockscreen);
            tvInformTitle.setText(getResources().getString(R.string.activate_lock_screen));
            tvInformDetail.setText(R.string.please_open_lock_screen);
            btInform.setText(R.string.open);
            setTag(OpenLockService);
            setVisibility(VISIBLE);
            return;
        }
        isInit=SharedPreferencesUtil.getBoolean2(AppConstants.messageNotificationState,false);
        if(!isInit)
        {
            ivInformIcon.setImageResource(R.drawable.tip_open_notification);
            tvInformTitle.setText(getResources().getString(R.string.turn_on_notifications));
            tvInformDetail.setText(R.string.open_noti_content);
            btInform.setText(R.string.open);
            setTag(OpenNotification);
            setVisibility(VISIBLE);
            return;
        }
        // Reached only after the three preference checks pass.
        if(AppUtils.isSystemLockEnabled(getContext())) {
            ivInformIcon.setImageResource(R.drawable.tip_close_systemscreen);
            tvInformTitle.setText(getResources().getString(R.string.remove_system_lock));
            tvInformDetail.setText(R.string.close_system_lock_content);
            btInform.setText(R.string.go_set_up);
            setTag(CloseSystemLock);
            setVisibility(VISIBLE);
            return;
        }
        // INVISIBLE still keeps the view's layout space, and the empty tag marks that no prompt
        // applies.
        setVisibility(INVISIBLE);
        setTag("");
        return;

    }
}
