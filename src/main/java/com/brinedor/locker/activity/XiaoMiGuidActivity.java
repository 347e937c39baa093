/*
 * Guide screen drawn over a blurred wallpaper, with three rows that each open a system settings
 * page through a helper and one button that leaves the guide. The auto-start and window rows also
 * schedule a tip activity 500 ms after opening settings, each passing its own key string. Each
 * init method looks up its view and attaches one click listener. The button starts MainNewActivity
 * and finishes this activity.
 */
package com.brinedor.locker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinedor.locker.R;
import com.brinedor.locker.Utils.NotificationMonitorUtils;
import com.brinedor.locker.Utils.ViewUtils;
import com.brinedor.locker.wallpaper.views.WallPaperBlurView;

public class XiaoMiGuidActivity extends FullscreenActivity {

    private static final String TAG = "XiaoMiGuidActivity";
    private TextView txtGoCoverMain;
    private RelativeLayout txtGoAutoStart;
    private RelativeLayout txtGoSetNotification;
    private RelativeLayout txtGoOpenWinow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the init methods run, because each of them looks up its
        // own view with findViewById.
        setContentView(R.layout.activity_xiaomi_guid);
        WallPaperBlurView blurBg = (WallPaperBlurView) findViewById(R.id.blur_bg);
        blurBg.showBlurBackground();
        initTxtGoOpenWinow();
        initTxtGoAutoStart();
        initTxtGoSetNotification();
        initTxtGoCoverMain();
    }


    /**
     * The notification row calls its helper directly, with no try block and no follow-up tip.
     */
    private void  initTxtGoSetNotification(){
        txtGoSetNotification = (RelativeLayout) findViewById(R.id.rel_set_Notification);
        txtGoSetNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationMonitorUtils.openNotificationAccessSettings(XiaoMiGuidActivity.this);
            }
        });
    }

    /**
     * If openAutoStartSettings throws, the catch also skips the delayed tip, because scheduling
     * comes after the call inside the same try.
     */
    private void initTxtGoAutoStart(){
        txtGoAutoStart = (RelativeLayout) findViewById(R.id.rel_auto_start);
        txtGoAutoStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ViewUtils.openAutoStartSettings(XiaoMiGuidActivity.this);
                    // The Handler is created inside onClick, on the UI thread, so the tip starts
                    // on that thread 500 ms after the settings request.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AccessTipActivity.createNewAccessTipActivity(XiaoMiGuidActivity.this,"bootStartAccess");
                        }
                    },500);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Same pattern as the auto-start row, but the helper gets the clicked view instead of the
     * activity, and the tip key differs.
     */
    private void initTxtGoOpenWinow(){
        txtGoOpenWinow = (RelativeLayout) findViewById(R.id.rel_open_window);
        txtGoOpenWinow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ViewUtils.openWindowPermissionSettings(v);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AccessTipActivity.createNewAccessTipActivity(XiaoMiGuidActivity.this,"openWindowAccess");
                        }
                    },500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initTxtGoCoverMain(){
        txtGoCoverMain = (TextView) findViewById(R.id.txt_go_covermain);
        txtGoCoverMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish removes this guide from the back stack, so Back from the main screen does
                // not return here.
                startActivity(new Intent(getApplicationContext(), MainNewActivity.class));
                finish();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
