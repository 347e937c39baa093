/*
 * Builds the whole pattern-password layout in code and routes every finished drawing from the grid
 * through patternListener. There it is either stepped through the two-drawing setting flow or
 * checked against the stored password. The state shared between these methods is settingMode,
 * setStep, firstPattern and validatePassword. setValidatePassWord must be called before the user
 * draws for a drawing to be verified rather than taken as a new password. Results reach the host
 * only through the optional PatternListener.
 */
package com.brinedor.locker.applock;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.LockerKeyStore;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.CipherUtils;
import com.brinedor.locker.Utils.FontUtils;
import com.brinedor.locker.applock.model.AppLockPatternThemeInfo;
import com.brinedor.locker.common.SharedPreferencesUtil;

import java.util.List;

/**
 * Pattern password of the app lock: a title, a hint line, the pattern grid and a tip line.
 * While no password to check is given it runs in setting mode (draw twice, at least 4 cells, the
 * encrypted pattern goes to onPasswordSet); otherwise each pattern is checked against it.
 */
public class AppLockPatternTotalView extends FrameLayout {

    /**
     * Each call to these callbacks below is guarded by a null check on listener, so a host may
     * leave the listener unset.
     */
    public interface PatternListener {
        void onCancelled();

        void showTip(String tip);

        void onVerifyResult(boolean result);

        void onPasswordSet(String password);
    }

    /**
     * These are public so a host can change their text; setTipsColorByThemeId recolours all three
     * together.
     */
    public TextView titleText;
    public TextView hintText;
    public TextView tipsView;

    private AppLockPatternView patternView;
    private PatternListener listener;

    /**
     * 0 waits for the first drawing, 1 for the confirming one.
     */
    private int setStep = 0;
    /**
     * This flag only ever goes from true to false, in setValidatePassWord; no code here sets it
     * back to true.
     */
    private boolean settingMode = true;
    /**
     * Holds the plain pattern string of the first drawing, not encrypted, until the confirmation
     * matches or resetPattern runs.
     */
    private String firstPattern = "";
    /**
     * Holds the encrypted form with spaces and newlines removed, because checkPassword compares it
     * with encrypt(pattern).
     */
    private String validatePassword = "";

    public AppLockPatternTotalView(Context context) {
        super(context);
        initView();
    }

    public AppLockPatternTotalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AppLockPatternTotalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        Context context = getContext();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);

        titleText = createText(context, 18);
        titleText.setText(R.string.draw_password);
        hintText = createText(context, 14);
        hintText.setVisibility(View.GONE);
        tipsView = createText(context, 14);

        int margin = TCommUtil.dip2px(context, 10);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = margin;
        content.addView(titleText, textParams);
        content.addView(hintText, new LinearLayout.LayoutParams(textParams));

        patternView = new AppLockPatternView(context);
        // 260dp, 300dp on screens wider than 720px, and 3/5 of very wide screens.
        int size = TCommUtil.dip2px(context, 260);
        int screenWidth = TCommUtil.screenWidth(context);
        if (screenWidth > 720) {
            size = TCommUtil.dip2px(context, 300);
        }
        // Worked example: if 300dp comes to 450px on a 1600px-wide screen, then 1600 > 900 and the
        // grid becomes 1600 * 3 / 5 = 960px square.
        if (screenWidth > size * 2) {
            size = screenWidth * 3 / 5;
        }
        LinearLayout.LayoutParams patternParams = new LinearLayout.LayoutParams(size, size);
        patternParams.topMargin = margin;
        content.addView(patternView, patternParams);
        // The tip line sits below the grid and the hint line above it; each takes its own copy of
        // textParams with the same top margin.
        content.addView(tipsView, new LinearLayout.LayoutParams(textParams));

        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(content, contentParams);

        // Haptic feedback stays on unless the user has turned off this preference.
        patternView.setTactileFeedbackEnabled(SharedPreferencesUtil.getBoolean2("ApplockPasswordVibrate", true));
        patternView.setOnPatternListener(patternListener);
    }

    private TextView createText(Context context, int sizeSp) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(FontUtils.getTypeface(context));
        return textView;
    }

    /**
     * Null or empty is ignored and the view stays in setting mode.
     */
    public void setValidatePassWord(String password) {
        if (!TextUtils.isEmpty(password)) {
            validatePassword = password;
            settingMode = false;
        }
    }

    public void setListener(PatternListener listener) {
        this.listener = listener;
    }

    public AppLockPatternView getPatternView() {
        return patternView;
    }

    /**
     * Clears the grid and restarts the setting flow from the first drawing.
     */
    public void resetPattern() {
        setStep = 0;
        firstPattern = "";
        patternView.clearPattern();
        tipsView.setText("");
    }

    public void setStyleByThemeId(int themeId) {
        patternView.setPatternStyleByThemeId(themeId);
    }

    /**
     * Uses the tip colour of the pattern theme; a theme without one keeps white.
     */
    public void setTipsColorByThemeId(int themeId) {
        AppLockPatternThemeInfo theme = AppLockThemeManager.getInstance().findPatternTheme(themeId);
        int color = Color.WHITE;
        if (theme != null && theme.numberInfo != null && theme.numberInfo.tipTextColor != 0) {
            color = theme.numberInfo.tipTextColor;
        }
        titleText.setTextColor(color);
        hintText.setTextColor(color);
        tipsView.setTextColor(color);
    }

    private void showTip(int resId) {
        String tip = getResources().getString(resId);
        // hintText only gets text in setting mode, while tipsView and the listener get every tip.
        if (settingMode) {
            hintText.setText(tip);
        }
        tipsView.setText(tip);
        if (listener != null) {
            listener.showTip(tip);
        }
    }

    private final AppLockPatternView.OnPatternListener patternListener = new AppLockPatternView.OnPatternListener() {
        @Override
        public void onPatternStart() {
        }

        @Override
        public void onPatternCleared() {
        }

        @Override
        public void onPatternCellAdded(List<AppLockPatternView.Cell> pattern) {
        }

        @Override
        public void onPatternDetected(List<AppLockPatternView.Cell> pattern) {
            if (settingMode) {
                // A drawing of fewer than four cells is rejected at either step without changing
                // setStep. At step 1 the first pattern is therefore kept.
                if (pattern.size() < 4) {
                    showTip(R.string.least_four);
                } else if (setStep == 0) {
                    firstPattern = PatternThemeDrawActivity.patternToString(pattern);
                    setStep = 1;
                    showTip(R.string.again_draw);
                } else {
                    String second = PatternThemeDrawActivity.patternToString(pattern);
                    if (firstPattern.equals(second)) {
                        // The state is cleared before the callback, so the view is already back at
                        // step 0 when the host receives the password.
                        setStep = 0;
                        firstPattern = "";
                        showTip(R.string.draw_password_success);
                        if (listener != null) {
                            listener.onPasswordSet(encrypt(second));
                        }
                    } else {
                        showTip(R.string.diff_again_draw);
                    }
                }
            } else {
                // A wrong drawing shows a tip, and the listener receives the result whether the
                // drawing was right or wrong.
                boolean correct = checkPassword(PatternThemeDrawActivity.patternToString(pattern));
                if (!correct) {
                    showTip(R.string.draw_password_unsuccess);
                }
                if (listener != null) {
                    listener.onVerifyResult(correct);
                }
            }
            // The grid is cleared after every detected drawing, whatever the outcome.
            patternView.clearPattern();
        }
    };

    /**
     * CipherUtils encodes with Base64.DEFAULT, which breaks its output into lines. Stripping
     * spaces and newlines gives one form that is used both for storing and for comparing. A failed
     * encryption yields "".
     */
    private String encrypt(String pattern) {
        return CipherUtils.encrypt(LockerKeyStore.getKey("PASSWORD_KEY"), pattern)
                .replace(" ", "").replace("\n", "");
    }

    private boolean checkPassword(String pattern) {
        // An empty pattern always fails. So does a missing stored password, which
        // setValidatePassWord never stores as empty.
        if (TextUtils.isEmpty(validatePassword) || TextUtils.isEmpty(pattern)) {
            return false;
        }
        return encrypt(pattern).equals(validatePassword);
    }
}
