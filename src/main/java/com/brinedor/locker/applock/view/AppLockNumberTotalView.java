/*
 * Drives four-digit PIN entry for the app lock, either setting a new PIN or checking one against a
 * stored value. Taps from AppLockNumberButtonView arrive in NumberClickListener, which appends
 * digits to inputPassword and mirrors each one into AppLockNumberIndicatorView by position. It
 * acts once four digits are in. In setting mode the PIN must be typed twice and match; it is then
 * encrypted with the PASSWORD_KEY from LockerKeyStore and passed to
 * PasswordListener.onPasswordSet. After setValidatePassWord, each entry gets the same encryption
 * and is compared with the stored string.
 */
package com.brinedor.locker.applock.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.brinedor.locker.LockerKeyStore;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.CipherUtils;
import com.brinedor.locker.applock.model.AppLockNumberButtonInfo;
import com.brinedor.locker.applock.model.AppLockNumberIndicatorInfo;
import com.brinedor.locker.applock.model.AppLockNumberViewInfo;
import com.brinedor.locker.common.SharedPreferencesUtil;

import java.util.List;

public class AppLockNumberTotalView extends FrameLayout {

    /**
     * Callbacks to the owner: cancel, the encrypted new PIN, tip text, and the verification
     * outcome.
     */
    public interface PasswordListener {
        void onCancelled();

        void onPasswordSet(String password);

        void showTip(String tip);

        void onVerifyResult(boolean result);
    }

    public class NumberClickListener implements AppLockNumberButtonView.ItemClickListener {

        public NumberClickListener() {
        }

        /**
         * Digits past the fourth are ignored, and digitCount is reset to 0 after each completed
         * PIN, so the check below runs once per four digits.
         */
        @Override
        public void onNumberClick(String number, int viewType) {
            if (digitCount < 4) {
                indicatorView.setIndicatorDigit(digitCount, number, viewType);
                inputPassword += number;

                digitCount++;
            }

            boolean inputSuccess = true;
            if (digitCount == 4) {

                // Setting mode steps through mode 0 (first entry kept in firstPassword) and then
                // mode 1 (confirmation). A mismatch leaves mode at 1 and firstPassword intact, so
                // only the confirmation must be retyped; a match returns mode to 0.
                if (settingMode) {
                    Log.v("setModeNumber", "setModeNumber:" + mode);
                    if (mode == 0) {
                        if (listener != null) {
                            listener.showTip(getResources().getString(R.string.enter_password_again));
                        }
                        firstPassword = inputPassword;
                        mode++;
                    } else if (mode == 1) {
                        if (firstPassword.equals(inputPassword)) {
                            if (listener != null) {
                                listener.showTip(getResources().getString(R.string.set_password_success));
                            }
                            mode = 0;

                            if (listener != null) {
                                // save the password
                                String key = getPasswordKey();
                                // Spaces and newlines are stripped from the cipher text, and
                                // checkPassword strips them the same way, so a stored value
                                // matches only if it was saved in this exact form. Encryption and
                                // onPasswordSet happen only when a listener is set.
                                String encrypted = CipherUtils.encrypt(key, inputPassword)
                                        .replace(" ", "")
                                        .replace("\n", "");
                                listener.onPasswordSet(encrypted);
                            }

                        } else {
                            if (listener != null) {
                                listener.showTip(getResources().getString(R.string.dipassword_enter_again));
                            }
                            mode = 1;
                            inputSuccess = false;
                        }
                    }
                } else {
                    boolean valid = checkPassword(inputPassword);
                    // valid input
                    if (valid) {
                        if (listener != null) {
                            // Success is reported 400 ms later, while a failure is reported at
                            // once.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    listener.onVerifyResult(true);
                                }
                            }, 400);
                        }
                    } else {
                        if (listener != null) {
                            listener.onVerifyResult(false);
                        }

                        inputSuccess = false;
                    }
                }
                // Input is cleared immediately so new taps start a fresh PIN, while the filled
                // indicators stay visible for 300 ms.
                digitCount = 0;
                inputPassword = "";

                // The delayed reset starts at the current digitCount, so digits typed during the
                // 300 ms are kept: if one new digit came in, digitCount is 1 and only indicators 1
                // to 3 are cleared. The null check covers release having run before the delay
                // ends.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (indicatorView != null) {
                            for (int i = digitCount; i < 4; i++) {
                                indicatorView.resetIndicator(i);
                            }
                        }
                    }
                }, 300);

                // A confirmation mismatch and a failed check both shake the indicators; a first
                // entry and a success do not.
                if (!inputSuccess) {
                    indicatorView.playShakeAnimations();
                }

            }
        }

        @Override
        public void onCancelClick() {
            if (listener != null) {
                listener.onCancelled();
            }

        }

        /**
         * Steps back one digit, clamped to 0..3. With "12" entered, digitCount goes from 2 to 1,
         * inputPassword becomes "1" and indicator 1 is cleared. With nothing entered, digitCount
         * stays 0 and indicator 0 is reset.
         */
        @Override
        public void onDeleteClick() {
            digitCount--;
            digitCount = digitCount <= 3 ? digitCount : 3;
            digitCount = digitCount < 0 ? 0 : digitCount;

            inputPassword = !inputPassword.equals("") ? inputPassword.substring(0, inputPassword.length() - 1)
                    : inputPassword;

            indicatorView.resetIndicator(digitCount);
        }
    }

    // 0 while entering a new password, 1 while confirming it
    private int mode = 0;
    /**
     * Number of digits entered for the current PIN, 0 to 4; it is also the position of the next
     * indicator to fill.
     */
    private int digitCount = 0;

    private String inputPassword = "";

    /**
     * Starts true; setValidatePassWord with a non-empty value switches to verification, and
     * nothing in this class switches it back.
     */
    private boolean settingMode = true;

    private String firstPassword = "";
    /**
     * Encrypted, space- and newline-free form of the saved PIN that checkPassword compares
     * against.
     */
    private String validatePassword = "";

    private AppLockNumberIndicatorView indicatorView;
    private AppLockNumberButtonView buttonView;
    private AppLockNumberViewInfo themeInfo;

    private PasswordListener listener;

    public AppLockNumberTotalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public AppLockNumberTotalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AppLockNumberTotalView(Context context) {
        super(context);
        initViews();
    }

    /**
     * An empty or null value is ignored, which leaves the view in setting mode.
     */
    public void setValidatePassWord(String password) {
        if (!TextUtils.isEmpty(password)) {
            validatePassword = password;
            settingMode = false;
        }
    }

    /**
     * A null info is stored, but nothing is applied to the child views.
     */
    public void setThemeNumberInfo(AppLockNumberViewInfo info) {
        themeInfo = info;
        if (themeInfo != null) {
            List<AppLockNumberButtonInfo> btnInfos = themeInfo.numberInfos;

            int[] selectBgColor = themeInfo.selectBgColor;
            buttonView.setThemeInfo(info, selectBgColor);

            List<AppLockNumberIndicatorInfo> indicatorInfos = themeInfo.indicatorInfos;
            indicatorView.setInfos(indicatorInfos);
        }
    }

    public void setListener(PasswordListener listener) {
        this.listener = listener;
    }

    public AppLockNumberButtonView getButtonView() {
        return buttonView;
    }

    public AppLockNumberIndicatorView getIndicatorView() {
        return indicatorView;
    }

    /**
     * Restarts PIN setup from the first entry; settingMode and validatePassword are left
     * unchanged.
     */
    public void reset() {
        mode = 0;
        firstPassword = "";
        clearInput();
    }

    /**
     * Never intercepts, so touches reach the child views.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Inflates view_app_lock_number into this frame and takes the button and indicator views from
     * it. Tactile feedback follows the ApplockPasswordVibrate preference, which defaults to on.
     */
    public void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_app_lock_number, this, true);
        buttonView = (AppLockNumberButtonView) findViewById(R.id.lock_number_view);
        indicatorView = (AppLockNumberIndicatorView) findViewById(R.id.forIndicator);

        buttonView.setItemClickListener(new NumberClickListener());

        if (buttonView != null) {
            boolean useVibrate = SharedPreferencesUtil.getBoolean2("ApplockPasswordVibrate",
                    true);
            buttonView.setTactileFeedbackEnabled(useVibrate);
        }
    }

    /**
     * Releases the button view and refreshes the indicators, then drops both references; the
     * delayed indicator reset checks for that null.
     */
    public void release() {
        if (buttonView != null) {
            buttonView.release();
            buttonView = null;
        }

        if (indicatorView != null) {
            indicatorView.refreshIndicators();
            indicatorView = null;
        }
    }

    /**
     * Clears typed digits and every indicator without touching mode or firstPassword, so a
     * confirmation in progress stays in mode 1.
     */
    public void clearInput() {
        digitCount = 0;
        inputPassword = "";
        if (indicatorView != null) {
            indicatorView.resetIndicators();
        }
    }

    /**
     * Returns false when either the stored value or the entry is empty. Otherwise it encrypts the
     * entry with the current PASSWORD_KEY and compares cipher strings instead of decrypting the
     * stored value.
     */
    private boolean checkPassword(String ps) {
        if (!TextUtils.isEmpty(validatePassword) && !TextUtils.isEmpty(ps)) {
            String key = getPasswordKey();
            String decodeStr = CipherUtils.encrypt(key, ps).replace(" ", "").replace("\n", "");
            return decodeStr.equals(validatePassword);
        }

        return false;
    }

    private String getPasswordKey() {
        return LockerKeyStore.getKey("PASSWORD_KEY");
    }
}
