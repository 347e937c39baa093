/*
 * Shows a full-screen lock pad that either records a new app-lock password or checks the stored
 * one, depending on the intent extras packed by start(). onCreate reads the style id, theme id and
 * mode, then looks up the matching number or pattern theme through AppLockThemeManager. It builds
 * the right input view into the content frame and picks a background from the theme's colours.
 * Number-pad results are written to SharedPreferencesUtil and lead to AppLockSettingActivity,
 * while pattern validation reports RESULT_OK or RESULT_CANCELED to the caller. Setting a pattern
 * is handed off to PatternThemeDrawActivity, and this screen closes at once.
 */
package com.brinedor.locker.applock;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.Utils.BlurUtils;
import com.brinedor.locker.Utils.FontUtils;
import com.brinedor.locker.Utils.LogUtils2;
import com.brinedor.locker.activity.FullscreenActivity;
import com.brinedor.locker.applock.model.AppLockNumThemeInfo;
import com.brinedor.locker.applock.model.AppLockPatternThemeInfo;
import com.brinedor.locker.applock.view.AppLockNumberTotalView;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;

public class NumberPasswordSetActivity extends FullscreenActivity {

    // Intent extra keys
    public static final String EXTRA_FROM_ASSETS = "FROM_ASSETS";
    /**
     * The extra keys here are written by start() and read back in onCreate, so a new option needs
     * both sides changed.
     */
    public static final String EXTRA_IS_GO_HOME = "IS_GO_HOME";
    public static final String EXTRA_PASSWORD_SHOW_THEME_ID = "PASSWORD_SHOW_THEME_ID";
    public static final String EXTRA_PASSWORD_STYLE_ID = "PASSWORD_STYLE_ID";
    public static final String EXTRA_PASSWORD_VALIDATEMODE = "PASSWORD_VALIDATEMODE";

    private static final String LOG_TAG = "AppLockPasswordDetailsActivity";
    private AppLockNumberTotalView numberPasswordView;
    /**
     * Built only for pattern style in validate mode, so it stays null otherwise; the handler
     * checks for null before using it.
     */
    private AppLockPatternTotalView patternPasswordView;
    private Context context;
    private ImageView cancelButton;
    private RelativeLayout rootLayout;
    private FrameLayout contentLayout;
    private TextView promptText;
    private ImageView backgroundImage;
    /**
     * 1 selects the pattern view and 0 the number pad; 2 and any other value build no input view.
     */
    private int passwordStyleId;
    /**
     * Overwritten in onCreate; Bundle.getInt yields 0 for a missing key, and 0 or 1 also turns on
     * the blurred icon background.
     */
    private int showThemeId = -1;
    private ImageView menuImage;
    private LinearLayout menuLayout;
    private LinearLayout forgetPasswordLayout;
    private boolean fromAssets = false;
    private boolean isGoHome = false;
    /**
     * Copied from the found theme; it feeds setThemeBg and, for pattern set mode, the flag handed
     * to PatternThemeDrawActivity.
     */
    private int fromType = 0;
    private RelativeLayout titleBar;
    private boolean validateMode = false;

    private AppLockNumThemeInfo numberTheme = null;
    private AppLockPatternThemeInfo patternTheme = null;
    /**
     * Toggled by the menu icon and forced back to false by any tap on the root layout.
     */
    boolean menuOpened = false;
    /**
     * 0 means the theme gave no colour, which sends onCreate to the default or theme-id background
     * instead.
     */
    private int bgColor = 0;
    /**
     * Applied only when non-zero, so a theme without a mask leaves the wallpaper view untouched.
     */
    private int foreMaskColor = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_applock_password_set);
        AppLockCommWallpaperView _blurView = (AppLockCommWallpaperView) findViewById(R.id.blur_bg);
        backgroundImage = (ImageView) findViewById(R.id.img_bg);
        contentLayout = (FrameLayout) findViewById(R.id.fra_content);
        cancelButton = (ImageView) findViewById(R.id.iv_cancle);
        promptText = (TextView) findViewById(R.id.information_prompt);

        context = this;

        // Requires extras, as start() always supplies; a plain launch without them would fail on
        // the next line.
        Bundle extras = getIntent().getExtras();
        passwordStyleId = extras.getInt(EXTRA_PASSWORD_STYLE_ID);
        LogUtils2.debug(LOG_TAG, "passwordStyleId:" + passwordStyleId);
        showThemeId = extras.getInt(EXTRA_PASSWORD_SHOW_THEME_ID);
        fromAssets = extras.getBoolean(EXTRA_FROM_ASSETS);
        isGoHome = extras.getBoolean(EXTRA_IS_GO_HOME);
        validateMode = extras.getBoolean(EXTRA_PASSWORD_VALIDATEMODE);

        // In validate mode the prompt keeps whatever visibility the layout gives it.
        if (!validateMode) {
            promptText.setVisibility(View.VISIBLE);
        }

        // When the theme lookup returns null, fromType, bgColor and foreMaskColor keep their 0
        // defaults.
        if (passwordStyleId == 1) {
            patternTheme = AppLockThemeManager.getInstance().findPatternTheme(showThemeId);
            if (patternTheme != null) {
                fromType = patternTheme.fromType;
                bgColor = patternTheme.colorbg;
                foreMaskColor = patternTheme.foreMaskColor;
            }
            // Runs after the theme fields are filled because setup reads patternTheme; in set mode
            // it finishes the activity, yet onCreate still runs to the end.
            setupPatternPassword(validateMode);
        } else if (passwordStyleId == 0) {

            numberTheme = AppLockThemeManager.getInstance().findNumTheme(showThemeId);
            if (numberTheme != null) {
                fromType = numberTheme.fromType;
                bgColor = numberTheme.colorbg;
                foreMaskColor = numberTheme.foreMaskColor;
            }
            setupNumberPassword(validateMode);

        } else if (passwordStyleId == 2) {

        }

        //set background
        if (validateMode) {
            if (bgColor != 0) {
                _blurView.setBgColor(bgColor);
            } else {
                _blurView.setDefaultBg();
            }
        } else {

            if (bgColor != 0) {
                _blurView.setBgColor(bgColor);
            } else {
                _blurView.setThemeBg(showThemeId, fromType);
            }

        }
        if (foreMaskColor != 0) {
            _blurView.setForeMaskColor(foreMaskColor);
        }


        // initViews must run before bindClickListeners, which attaches listeners to the views it
        // looks up; it also replaces the prompt text.
        initViews();
        bindClickListeners();
        setBlurredBackground();
    }

    /**
     * Only theme ids 0 and 1 get the blurred icon; the work is posted so it runs after the image
     * view has been attached and laid out.
     */
    public void setBlurredBackground() {
        if (showThemeId == 0 || showThemeId == 1) {
            backgroundImage.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_locker);
                        if (mBitmap != null) {
                            // Blur radius 50; a null result leaves the background image hidden.
                            mBitmap = BlurUtils.blur(NumberPasswordSetActivity.this, mBitmap, 50);
                            if (mBitmap != null) {
                                int width = TCommUtil.screenWidth(NumberPasswordSetActivity.this);
                                int height = TCommUtil.screenHeight(NumberPasswordSetActivity.this);
                                // For a 1080x1920 screen this is 1920*1.5 - 1080*0.5 = 2340, so
                                // the image spreads 2340 px past each side and 1920 px above and
                                // below.
                                int leftDistance = (int) (height * 1.5 - width * 0.5);
                                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) backgroundImage.getLayoutParams();
                                lp.leftMargin = -leftDistance;
                                lp.rightMargin = -leftDistance;
                                lp.topMargin = -height;
                                lp.bottomMargin = -height;
                                backgroundImage.setLayoutParams(lp);

                                // CENTER_CROP keeps the small blurred icon filling that oversized
                                // frame without distortion.
                                backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                backgroundImage.setImageBitmap(mBitmap);
                                backgroundImage.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        // Any decode or blur failure is only printed, and the screen keeps its
                        // existing background.
                        e.printStackTrace();
                    }

                }
            });
        }

    }

    /**
     * Looks up the menu and title views and sets the first prompt; pattern style starts blank
     * because its view shows its own tips.
     */
    private void initViews() {
        forgetPasswordLayout = (LinearLayout) findViewById(R.id.lin_forget_password);
        menuLayout = (LinearLayout) findViewById(R.id.lin_menu);
        rootLayout = (RelativeLayout) findViewById(R.id.ly_root);
        menuImage = (ImageView) findViewById(R.id.img_menu);
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);

        if (!validateMode) {
            // The menu icon is hidden in both modes; only the title bar differs.
            menuImage.setVisibility(View.GONE);
            titleBar.setVisibility(View.GONE);

            if (passwordStyleId == 1) {
                promptText.setText("");

            } else {
                // Number set mode asks for a new password, while validate mode below asks for the
                // current one.
                promptText.setText(R.string.enter_password);
            }

        } else {
            menuImage.setVisibility(View.GONE);
            titleBar.setVisibility(View.VISIBLE);
            if (passwordStyleId == 1) {

                promptText.setText("");
            } else {
                promptText.setText(R.string.present_password);
            }

        }


    }


    /**
     * Wires the menu toggle, the tap-outside-to-close on the root layout, and the cancel icon.
     */
    private void bindClickListeners() {
        menuImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (menuOpened) {
                    animateMenu(false, menuLayout);
                    menuOpened = false;
                } else {
                    animateMenu(true, menuLayout);
                    menuOpened = true;
                }
            }
        });

        rootLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Runs the close animation even when the menu is already closed.
                animateMenu(false, menuLayout);
                menuOpened = false;
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Goes through onBackPressed, so cancel also opens the settings screen instead of
                // simply closing.
                onBackPressed();
            }
        });
    }

    /**
     * Opening makes the view visible, then starts four animators together with 300 ms durations:
     * scale from 0 to 1, X moving left and Y moving down; closing runs the same moves in reverse.
     */
    private void animateMenu(boolean open, View view) {

        try {
            if (open) {

                // Set visible before scaling starts so the growth can be seen; the close branch
                // never hides it and leaves it at scale 0.
                view.setVisibility(View.VISIBLE);

                ObjectAnimator oasx = ObjectAnimator.ofFloat(view, "scaleX", 0, 1f);
                AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
                oasx.setInterpolator(accelerateDecelerateInterpolator);
                oasx.setDuration(300);
                oasx.start();

                ObjectAnimator oasy = ObjectAnimator.ofFloat(view, "scaleY", 0, 1f);
                AccelerateDecelerateInterpolator accelerateDecelerateInterpolator1 = new AccelerateDecelerateInterpolator();
                oasy.setInterpolator(accelerateDecelerateInterpolator1);
                oasy.setDuration(300);
                oasy.start();

                int screenW = AppUtils.getScreenWidth(getApplicationContext());
                // X goes from screenW minus the 90 dp offset to screenW minus the 160 dp offset;
                // at 1080 px wide and 3x density that is 810 to 600 px.
                ObjectAnimator oax = ObjectAnimator.ofFloat(view, "X", screenW - AppUtils.dip2px(getApplicationContext(), 90.0F), screenW - AppUtils.dip2px(getApplicationContext(), 160.0F));
                AccelerateDecelerateInterpolator accelerateDecelerateInterpolator2 = new AccelerateDecelerateInterpolator();
                oax.setInterpolator(accelerateDecelerateInterpolator2);
                oax.setDuration(300);
                oax.start();

                // Y goes from the 25 dp offset down to the 50 dp offset, so the menu grows out
                // from near the top-right corner.
                ObjectAnimator oay = ObjectAnimator.ofFloat(view, "Y", AppUtils.dip2px(getApplicationContext(), 25.0F), AppUtils.dip2px(getApplicationContext(), 50.0F));
                AccelerateDecelerateInterpolator accelerateDecelerateInterpolator3 = new AccelerateDecelerateInterpolator();
                oay.setInterpolator(accelerateDecelerateInterpolator3);
                oay.setDuration(300);
                oay.start();

            } else {
                ObjectAnimator oasx = ObjectAnimator.ofFloat(view, "scaleX", 1, 0f);
                AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
                oasx.setInterpolator(accelerateDecelerateInterpolator);
                oasx.setDuration(300);
                oasx.start();
                ObjectAnimator oasy = ObjectAnimator.ofFloat(view, "scaleY", 1, 0f);
                AccelerateDecelerateInterpolator accelerateDecelerateInterpolator1 = new AccelerateDecelerateInterpolator();
                oasy.setInterpolator(accelerateDecelerateInterpolator1);
                oasy.setDuration(300);
                oasy.start();
                int screenW = AppUtils.getScreenWidth(getApplicationContext());
                ObjectAnimator oax = ObjectAnimator.ofFloat(view, "X", screenW - AppUtils.dip2px(getApplicationContext(), 160.0F), screenW - AppUtils.dip2px(getApplicationContext(), 90.0F));
                AccelerateDecelerateInterpolator accelerateDecelerateInterpolator2 = new AccelerateDecelerateInterpolator();
                oax.setInterpolator(accelerateDecelerateInterpolator2);
                oax.start();
                ObjectAnimator oay = ObjectAnimator.ofFloat(view, "Y", AppUtils.dip2px(getApplicationContext(), 50.0F), AppUtils.dip2px(getApplicationContext(), 25.0F));
                AccelerateDecelerateInterpolator accelerateDecelerateInterpolator3 = new AccelerateDecelerateInterpolator();
                oay.setInterpolator(accelerateDecelerateInterpolator3);
                oay.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Packs every argument into the extras onCreate reads; requestCode comes back to the caller
     * through onActivityResult.
     */
    public static void start(Activity context, int passwordStyleId, boolean validateMode, int requestCode, int showThemeId, boolean isFromAssets, boolean isGoHome) {

        Intent intent = new Intent(context, NumberPasswordSetActivity.class);

        Bundle bundle = new Bundle();

        bundle.putInt(EXTRA_PASSWORD_STYLE_ID, passwordStyleId);
        bundle.putInt(EXTRA_PASSWORD_SHOW_THEME_ID, showThemeId);
        bundle.putBoolean(EXTRA_PASSWORD_VALIDATEMODE, validateMode);
        bundle.putBoolean(EXTRA_FROM_ASSETS, isFromAssets);
        bundle.putBoolean(EXTRA_IS_GO_HOME, isGoHome);

        intent.putExtras(bundle);

        context.startActivityForResult(intent, requestCode);
        // Called straight after launching so the new screen enters with a centre scale while the
        // caller stays put.
        context.overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
    }

    /**
     * Builds the number pad, applying the theme's tip colour and font when the theme has
     * numberInfo, and passes null numberInfo otherwise.
     */
    private void setupNumberPassword(boolean validateMode) {
        numberPasswordView = new AppLockNumberTotalView(context);
        if (numberTheme != null && numberTheme.numberInfo != null) {
            promptText.setTextColor(numberTheme.numberInfo.tipTextColor);
            Typeface mTypeface = FontUtils.getTypeface(NumberPasswordSetActivity.this);
            promptText.setTypeface(mTypeface);
        }
        numberPasswordView.setThemeNumberInfo(numberTheme != null ? numberTheme.numberInfo : null);
        numberPasswordView.setClickable(true);
        contentLayout.addView(numberPasswordView);

        if (validateMode) {
            // An empty string is used when no password has been stored yet.
            String editString = SharedPreferencesUtil.getString2(AppConstants.appLockCurrentPassword, "");
            numberPasswordView.setValidatePassWord(editString);
        }

        numberPasswordView.setListener(new AppLockNumberTotalView.PasswordListener() {
            @Override
            public void onVerifyResult(boolean result) {
                // Only a correct entry leaves the screen, opening settings; a wrong one keeps the
                // pad open for another try.
                if (result) {
                    startActivity(new Intent(NumberPasswordSetActivity.this, AppLockSettingActivity.class));
                    finish();
                    overridePendingTransition(R.anim.hold, R.anim.fade_out);

                }
            }

            @Override
            public void onPasswordSet(String password) {
                // Saves the password, the style id as the password type, and the theme id, falling
                // back to showThemeId when no theme was found.
                SharedPreferencesUtil.putString(AppConstants.appLockCurrentPassword, password);
                SharedPreferencesUtil.putInt(AppConstants.appLockCurrentPasswordType, passwordStyleId);
                SharedPreferencesUtil.putInt(AppConstants.appLockCurrentPasswordId, numberTheme != null ? numberTheme.themeId : showThemeId);

                Toast.makeText(context, getResources().getString(R.string.set_number_password_success), Toast.LENGTH_SHORT).show();

                startActivity(new Intent(NumberPasswordSetActivity.this, AppLockSettingActivity.class));
                finish();
                overridePendingTransition(R.anim.hold, R.anim.fade_out);

            }

            @Override
            public void onCancelled() {
                // onBackPressed then opens settings and finishes, so the caller receives
                // RESULT_CANCELED.
                setResult(RESULT_CANCELED);
                onBackPressed();
            }

            @Override
            public void showTip(String tip) {
                // Empty tips are ignored, so the prompt keeps its previous text.
                if (!TextUtils.isEmpty(tip)) {
                    promptText.setText(tip);
                }
            }


        });
    }


    /**
     * Validate mode builds a pattern view styled from showThemeId; set mode delegates drawing to
     * PatternThemeDrawActivity.
     */
    private void setupPatternPassword(boolean validateMode) {
        if (validateMode) {
            patternPasswordView = new AppLockPatternTotalView(context);
            patternPasswordView.setStyleByThemeId(showThemeId);
            patternPasswordView.setTipsColorByThemeId(showThemeId);

            contentLayout.addView(patternPasswordView);
            patternPasswordView.setClickable(true);

            if (validateMode) {
                String editString = SharedPreferencesUtil.getString2(AppConstants.appLockCurrentPassword, "");
                // The stored password, or an empty string, becomes the pattern the view checks
                // against.
                patternPasswordView.setValidatePassWord(editString);
            }
            if (patternTheme != null && patternTheme.numberInfo != null) {
                promptText.setTextColor(patternTheme.numberInfo.tipTextColor);
                Typeface mTypeface = FontUtils.getTypeface(NumberPasswordSetActivity.this);
                promptText.setTypeface(mTypeface);
            }
            patternPasswordView.setListener(new AppLockPatternTotalView.PatternListener() {
                @Override
                public void onVerifyResult(boolean result) {
                    // Success returns RESULT_OK to the caller; failure records RESULT_CANCELED but
                    // leaves the view open to retry.
                    if (result) {
                        setResult(RESULT_OK);
                        finish();
                        overridePendingTransition(R.anim.hold, R.anim.fade_out);
                    } else {
                        setResult(RESULT_CANCELED);
                    }
                }

                @Override
                public void onPasswordSet(String password) {
                    // Needs patternTheme to be non-null; the broadcast fires when the stored theme
                    // id (-1 if none) differs, and it is checked before the new id is written
                    // below.
                    if (SharedPreferencesUtil.getInt2(AppConstants.appLockCurrentPasswordId, -1) != patternTheme.themeId) {
                        // change password theme
                        Intent intent = new Intent();
                        intent.setAction(AppConstants.usePasswordThemeDone);
                        sendBroadcast(intent);
                    }
                    SharedPreferencesUtil.putString(AppConstants.appLockCurrentPassword, password);
                    SharedPreferencesUtil.putInt(AppConstants.appLockCurrentPasswordType, passwordStyleId);
                    SharedPreferencesUtil.putInt(AppConstants.appLockCurrentPasswordId, patternTheme.themeId);
                    Toast.makeText(context, getResources().getString(R.string.set_pattern_password_success), Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                    overridePendingTransition(R.anim.hold, R.anim.fade_out);

                }

                @Override
                public void onCancelled() {
                    setResult(RESULT_CANCELED);
                    onBackPressed();

                }

                @Override
                public void showTip(String tip) {
                    if (!TextUtils.isEmpty(tip)) {
                        promptText.setText(tip);
                    }
                }
            });
        } else {
            // Passes 1, false, 1, showThemeId and whether fromType equals 1, matching this
            // screen's pattern set-mode request.
            PatternThemeDrawActivity.start(this, 1,
                    false, 1, showThemeId, fromType == 1);
            // Closes this screen right after the handoff, so the drawing screen replaces it on the
            // back stack.
            finish();
        }


    }

    /**
     * Resets the prompt when a message with what of 0 or less arrives; positive values change
     * nothing.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Uses the stored password type, not this screen's passwordStyleId, to decide which
            // text to reset.
            int passwordType = SharedPreferencesUtil.getInt2(AppConstants.appLockCurrentPasswordType, -1);

            if (msg.what <= 0) {
                if (passwordType == 1) {
                    if (patternPasswordView != null) {
                        // Pattern passwords show the draw prompt inside the pattern view's own
                        // tips text.
                        patternPasswordView.tipsView.setText(getResources().getString(R.string.draw_password));
                    }
                } else {
                    promptText.setText(getResources().getString(R.string.present_password));
                }
            }
        }
    };

    /**
     * super is not called, so back always opens the settings screen and finishes with a slide
     * transition instead of returning to the caller.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(NumberPasswordSetActivity.this, AppLockSettingActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

}
