/*
 * Builds its whole layout in code: a FrameLayout with the blurred wallpaper at the bottom and,
 * over it, a pattern or number view chosen by mode. Both views report to one PasswordListener. The
 * view checks or collects the password and calls back, and onValidated and onPasswordSet turn
 * those callbacks into results, pref writes and finishing. Both back and the views' cancel
 * callback finish with RESULT_CANCELED.
 */
package com.brinedor.locker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.custom.CustomThemeSettings;
import com.brinedor.locker.theme.CallThemeManager;
import com.brinedor.locker.theme.views.model.ThemeInfo;
import com.brinedor.locker.views.lockpatterns.LockNumberView;
import com.brinedor.locker.views.lockpatterns.LockPatternTotalView;
import com.brinedor.locker.wallpaper.views.WallPaperBlurView;

/**
 * Enters the lock-screen password over the blurred wallpaper. Mode 1 is the number pad of the
 * current theme, mode 2 the pattern, and a mode above 2 is the id of a custom photo number style.
 * With validate the stored password is checked and RESULT_OK is returned on success. Without it a
 * new password is taken twice, stored with its mode, and ACTION_NOTICE_PASSWORD_STYLE_USE is sent.
 */
public class PasswordDetailActivity extends FullscreenActivity {

    private static final String EXTRA_PASSWORD_MODE = "PasswordMode";
    private static final String EXTRA_VALIDATE = "ValidatePassword";

    private int passwordMode;
    private boolean validate;

    public static void createPasswordDetailActivity(Activity activity, int passwordMode, boolean validate, int requestCode) {
        Intent intent = new Intent(activity, PasswordDetailActivity.class);
        intent.putExtra(EXTRA_PASSWORD_MODE, passwordMode);
        intent.putExtra(EXTRA_VALIDATE, validate);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing mode defaults to 1 (the theme number pad), and a missing validate flag
        // defaults to false, meaning a new password is set.
        passwordMode = getIntent().getIntExtra(EXTRA_PASSWORD_MODE, 1);
        validate = getIntent().getBooleanExtra(EXTRA_VALIDATE, false);

        FrameLayout root = new FrameLayout(this);
        FrameLayout.LayoutParams fill = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        root.addView(new WallPaperBlurView(this), fill);

        PasswordListener listener = new PasswordListener();
        // Null when setting a new password; the views receive it only in validate mode.
        String storedPassword = validate ? SharedPreferencesUtil.getString2(AppConstants.currentPassword, "") : null;
        if (passwordMode == 2) {
            LockPatternTotalView patternView = new LockPatternTotalView(this);
            if (validate) {
                patternView.setValidatePassWord(storedPassword);
            }
            patternView.setListener(listener);
            root.addView(patternView, fill);
        } else {
            LockNumberView numberView = new LockNumberView(this);
            ThemeInfo themeInfo = CallThemeManager.getInstance().getCurrentTheme();
            if (themeInfo != null) {
                // A custom photo style takes number info that CustomThemeSettings builds from the
                // current theme, while every mode up to 2 that reaches this branch uses the
                // theme's own numberInfo. With no current theme, no number info is set at all.
                if (passwordMode > 2) {
                    numberView.setThemeNumberInfo(CustomThemeSettings.getInstance().buildNumberInfo(themeInfo));
                } else {
                    numberView.setThemeNumberInfo(themeInfo.numberInfo);
                }
            }
            if (validate) {
                numberView.setValidatePassWord(storedPassword);
            }
            numberView.setListener(listener);
            root.addView(numberView, fill);
        }
        setContentView(root);
    }

    /** Answers both the pattern and the number view. */
    private class PasswordListener implements LockPatternTotalView.LockPatternViewListener,
            LockNumberView.LockViewListener {
        @Override
        public void isValidateSuccess(boolean isSuccess) {
            onValidated(isSuccess);
        }

        @Override
        public void isSetPassWordFinished(String password) {
            onPasswordSet(password);
        }

        @Override
        public void isCancelInput() {
            onBackPressed();
        }
    }

    private void onValidated(boolean success) {
        // A failed check sets no result and leaves the activity open for another try.
        if (success) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void onPasswordSet(String password) {
        // For example, mode 5 stores 5 both as the password mode and as the custom style id, while
        // modes 1 and 2 leave the custom style pref as it was. All prefs are written before the
        // broadcast goes out.
        SharedPreferencesUtil.putString(AppConstants.currentPassword, password);
        SharedPreferencesUtil.putInt(AppConstants.currentPasswordMode, passwordMode);
        if (passwordMode > 2) {
            SharedPreferencesUtil.putInt(AppConstants.currentCustomerPasswordStyle, passwordMode);
        }
        sendBroadcast(new Intent(AppConstants.noticePasswordStyleUseAction));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // setResult has to come before super.onBackPressed, which finishes the activity;
        // isCancelInput also comes through here.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
