/*
 * Full-screen guide that shows one of several instruction panels, chosen by the string passed
 * under the operationType extra. createNewAccessTipActivity starts it with that extra. onCreate
 * compares the value against the public constants and makes only the matching RelativeLayout
 * visible, filling in text or images for some panels. A panel's confirm button, or any touch the
 * activity itself receives, finishes the screen. An unrecognized type leaves every panel in its
 * layout state.
 */
package com.brinedor.locker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.R;

public class AccessTipActivity extends FullscreenActivity {

    /**
     * Extra key under which the panel type travels; the constants after it are the accepted
     * values.
     */
    public static final String operationType = "operationType";
    public static final String notificationAccess = "notificationAccess";
    public static final String openWindowAccess = "openWindowAccess";
    public static final String bootStartAccess = "bootStartAccess";
    public static final String developerOptionsAccess = "developerOptionsAccess";
    public static final String closeSysLockAccess = "closeSysLockAccess";
    public static final String openUsageAccess = "openUsageAccess";
    public static final String openUsageAccess2 = "openUsageAccess2";
    /**
     * Holds whichever confirm button the chosen panel wired up, since only one deal method runs
     * per launch.
     */
    private Button confirml;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_tip);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras is null for an intent started without extras, and type must be non-null for
        // the comparisons below. Launches therefore rely on createNewAccessTipActivity setting
        // operationType.
        String type = bundle.getString(operationType);

        // The chain matches on exact string equality, and the first match wins.
        if (type.equals(notificationAccess)) {
            dealNotificationAccess();
        } else if (type.equals(openWindowAccess)) {
            dealOpenWindowAccess();
        } else if (type.equals(bootStartAccess)) {
            dealBootStartAccess();
        } else if (type.equals(developerOptionsAccess)) {
            dealDeveloperOptionsAccess();
        } else if (type.equals(closeSysLockAccess)) {
            dealCloseSysLockAccess();
        } else if (type.equals(openUsageAccess)) {
            dealOpenUsageAccess();
        } else if (type.equals(openUsageAccess2)) {
            dealOpenUsageAccess2();
        }
    }

    /**
     * Fills tv_content with open_usage_access_tip formatted with the app name. setVisibility comes
     * last, so a formatting failure is printed and the panel stays hidden.
     */
    private void dealOpenUsageAccess2() {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.usage_Access_layout2);
        TextView tv_content = (TextView) findViewById(R.id.tv_content);

        try {
            String format = String.format(getString(R.string.open_usage_access_tip), getString(R.string.my_app_name));
            tv_content.setText(format);
            relativeLayout.setVisibility(View.VISIBLE);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * Neither usage-access panel wires a confirm button, so only a touch on the activity dismisses
     * them.
     */
    private void dealOpenUsageAccess() {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.usage_Access_layout);
        relativeLayout.setVisibility(View.VISIBLE);
    }

    private void dealCloseSysLockAccess() {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.close_sys_lock_layout);
        relativeLayout.setVisibility(View.VISIBLE);
        confirml = (Button) findViewById(R.id.btn_close_sys_lock_confirm);
        confirml.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void dealDeveloperOptionsAccess() {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.developer_options_layout);
        relativeLayout.setVisibility(View.VISIBLE);
        ImageView img_guide1 = (ImageView) findViewById(R.id.img_guide1);
        ImageView img_guide2 = (ImageView) findViewById(R.id.img_guide2);
        // When TCommUtil.WTIsChinese() returns false, both step images are replaced with the en_
        // drawables; otherwise the layout's own images stay.
        if (!TCommUtil.WTIsChinese()) {
            img_guide1.setImageDrawable(this.getResources().getDrawable(R.drawable.en_disable_sys_locker_miui_step1));
            img_guide2.setImageDrawable(this.getResources().getDrawable(R.drawable.en_disable_sys_locker_miui_step2));
        }
        confirml = (Button) findViewById(R.id.btn_developer_options_confirm);
        confirml.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void dealBootStartAccess() {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.boot_start_layout);
        relativeLayout.setVisibility(View.VISIBLE);
        confirml = (Button) findViewById(R.id.btn_boot_start_confirm);
        confirml.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void dealOpenWindowAccess() {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.open_window_layout);
        relativeLayout.setVisibility(View.VISIBLE);
        confirml = (Button) findViewById(R.id.btn_open_window_confirm);
        confirml.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void dealNotificationAccess() {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.notification_layout);
        relativeLayout.setVisibility(View.VISIBLE);
        confirml = (Button) findViewById(R.id.btn_guide_confirm);
        confirml.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView txt_tips = (TextView) findViewById(R.id.txt_tips);
        String appName = getResources().getString(R.string.my_app_name);
        // Formats select_accept_read_notify with the app name. The text is applied only when the
        // result is non-empty; otherwise txt_tips keeps its layout text.
        String msg = String.format(getResources().getString(R.string.select_accept_read_notify), appName);
        if (!TextUtils.isEmpty(msg)) {
            txt_tips.setText(msg);
        }
    }

    /**
     * Puts the panel type into a Bundle under operationType, which is the key onCreate reads, and
     * starts the activity from the given context.
     */
    public static void createNewAccessTipActivity(Context context, String type) {
        Intent accessTipIntent = new Intent(context, AccessTipActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(operationType, type);
        accessTipIntent.putExtras(bundle);
        context.startActivity(accessTipIntent);
    }

    /**
     * An Activity receives touches that no child view consumed, so tapping anywhere outside the
     * buttons closes the screen.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return super.onTouchEvent(event);
    }

}
