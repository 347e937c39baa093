/*
 * Lets the user choose how the lock is opened: a header offers none, number or pattern, and a list
 * below offers custom photo styles. Number and pattern open PasswordDetailActivity with modes 1
 * and 2, while none stores mode 0 under currentPasswordMode directly. reloadImage reads that
 * stored mode and lights the matching header image. It runs after the none choice and on each
 * noticePasswordStyleUseAction broadcast, through a receiver registered in onCreate and
 * unregistered in onDestroy. Tapping a custom style opens PasswordPhotoSelectorActivity, but only
 * when CustomThemeSettings holds compose state for that style.
 */
package com.brinedor.locker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.R;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.custom.CustomThemeSettings;
import com.brinedor.locker.custom.PasswordPhotoSelectorActivity;
import com.brinedor.locker.custom.PasswordStyleListAdapter;
import com.brinedor.locker.custom.PasswordStyleModel;
import com.brinedor.locker.views.PasswordTypeHeaderView;
import com.obrora.geometry.ComposeState;

import java.util.ArrayList;

/***
 * 密码设置界面
 */

public class SetPasswordActivity extends FullscreenActivity {

    private static final String TAG = "SetPasswordActivity";

    /**
     * Passed to createPasswordDetailActivity as the last argument for both the number and the
     * pattern choice.
     */
    public static final int dealPasswordComplete = 101; // 选择验证方式 回调
    public static final int selectPhotoComplete = 102; // 选择相框,照片回调

    private BroadcastReceiver broadcastReceiver;

    private PasswordStyleListAdapter passwordStyleListAdapter;

    private ImageView cancelImageView;

    private ListView listCustomerStyle;
    private PasswordTypeHeaderView headerView;

    private PasswordStyleModel currentOnclickModel;
    /**
     * 是否是从盒子界面跳转过来
     */
    private boolean isFromBox = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set_password);

        listCustomerStyle = (ListView) this.findViewById(R.id.list_customer_style);

        initCancel();
        initCustomerPassowrdStyle();

        // Registered after initCustomerPassowrdStyle, because reloadImage uses headerView and
        // passwordStyleListAdapter, which that method creates.
        broadcastReceiver = new Receiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppConstants.noticePasswordStyleUseAction);
        registerReceiver(broadcastReceiver, intentFilter);

        try {
            Intent intent = getIntent();
            if (intent != null) {
                // Missing extra means false, so back then only closes this screen.
                isFromBox = intent.getBooleanExtra("isFromBox", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void onCustomStyleClicked(PasswordStyleModel passwordStyleModel) {

        if (passwordStyleModel != null) {
            // A style without compose state ignores the tap; otherwise its image count and id go
            // to the photo selector.
            ComposeState activeComposeInfo = CustomThemeSettings.getInstance().getComposeState(passwordStyleModel.styleId);
            if (activeComposeInfo != null) {
                Intent intent = new Intent(this, PasswordPhotoSelectorActivity.class);
                intent.putExtra("SelectedComposeInfoImageCount", activeComposeInfo.imageCount);
                intent.putExtra("SelectedStyleId", passwordStyleModel.styleId);
                startActivity(intent);
            }
        }
    }

    private void initCustomerPassowrdStyle() {

        // 添加自定义模版
        ArrayList<PasswordStyleModel> models = CustomThemeSettings.getInstance().getPasswordStyleModels();
        passwordStyleListAdapter = new PasswordStyleListAdapter(this, models);

        passwordStyleListAdapter.setOnStyleClickListener(new PasswordStyleListAdapter.OnStyleClickListener() {

            @Override
            public void onClicked(PasswordStyleModel passwordStyleModel) {
                if (passwordStyleModel != null) {
                    currentOnclickModel = null;
                    currentOnclickModel = passwordStyleModel;
                    onCustomStyleClicked(passwordStyleModel);
                }
            }
        });

        headerView = new PasswordTypeHeaderView(this);
        headerView.setHeaderClick(new PasswordTypeHeaderView.PasswordTypeHeaderClick() {

            @Override
            public void selectedPatternPassword() {
                // Mode 2 is the value reloadImage treats as pattern, and mode 1 below as number.
                PasswordDetailActivity.createPasswordDetailActivity(SetPasswordActivity.this, 2,
                        false, dealPasswordComplete);
            }

            @Override
            public void selectedNumberPassword() {
                PasswordDetailActivity.createPasswordDetailActivity(SetPasswordActivity.this, 1,
                        false, dealPasswordComplete);
            }

            @Override
            public void selectedNonePassword() {
                // None needs no further screen: mode 0 is stored at once and the header is
                // refreshed right away.
                SharedPreferencesUtil.putInt(AppConstants.currentPasswordMode, 0);
                reloadImage();
            }
        });

        // Added with isSelectable false, so list item clicks never fire for the header.
        listCustomerStyle.addHeaderView(headerView, null, false);

        // A disabled, non-selectable footer 10 dp high, converted to pixels by dip2px, gives
        // spacing below the last style.
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, TCommUtil
                .dip2px(this, 10.0F)));
        linearLayout.setEnabled(false);

        listCustomerStyle.addFooterView(linearLayout, null, false);

        listCustomerStyle.setAdapter(passwordStyleListAdapter);

    }

    /***
     * 初始化取消按钮
     */
    private void initCancel() {
        cancelImageView = (ImageView) findViewById(R.id.btn_cancel);
        cancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.hold, R.anim.fade_out);

        // When opened from the box screen, back also starts MainNewActivity; the flag is cleared
        // first so a second back press does not start it again.
        if (isFromBox) {

            try {
                isFromBox = false;
                Intent intent = new Intent(this, MainNewActivity.class);

                // FLAG_ACTIVITY_NEW_TASK is needed because the start goes through the application
                // context rather than an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LockerApplication.getAppContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps the stored mode to header images: 0 lights none, 1 number, 2 pattern, and any other
     * value leaves all three off; e.g. stored 1 turns the number image on and the other two off.
     */
    private void reloadImage() {
        passwordStyleListAdapter.notifyDataSetChanged();
        int currentPasswordMode = SharedPreferencesUtil.getInt2(
                AppConstants.currentPasswordMode, 0);

        if (currentPasswordMode == 0) {
            headerView.getNoneImageView().setImageDrawable(
                    getResources().getDrawable(R.drawable.l_setting_password_on));
            headerView.getNumberImageView().setImageDrawable(
                    getResources().getDrawable(R.drawable.l_setting_password_off));
            headerView.getPatternImageView().setImageDrawable(
                    getResources().getDrawable(R.drawable.l_setting_password_off));

        } else if (currentPasswordMode == 1) {
            headerView.getNoneImageView().setImageDrawable(
                    getResources().getDrawable(R.drawable.l_setting_password_off));
            headerView.getNumberImageView().setImageDrawable(
                    getResources().getDrawable(R.drawable.l_setting_password_on));
            headerView.getPatternImageView().setImageDrawable(
                    getResources().getDrawable(R.drawable.l_setting_password_off));

        } else if (currentPasswordMode == 2) {
            headerView.getNoneImageView().setImageDrawable(
                    getResources().getDrawable(R.drawable.l_setting_password_off));
            headerView.getNumberImageView().setImageDrawable(
                    getResources().getDrawable(R.drawable.l_setting_password_off));
            headerView.getPatternImageView().setImageDrawable(
                    getResources().getDrawable(R.drawable.l_setting_password_on));
        } else {
            headerView.getNoneImageView().setImageDrawable(
                    getResources().getDrawable(R.drawable.l_setting_password_off));
            headerView.getNumberImageView().setImageDrawable(
                    getResources().getDrawable(R.drawable.l_setting_password_off));
            headerView.getPatternImageView().setImageDrawable(
                    getResources().getDrawable(R.drawable.l_setting_password_off));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered; the exception is swallowed
        // here.
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
        }
    }

    public class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action refreshes the header, matching the single action in the filter.
            if (intent.getAction().equals(AppConstants.noticePasswordStyleUseAction)) {
                reloadImage();
            }
        }
    }
}
