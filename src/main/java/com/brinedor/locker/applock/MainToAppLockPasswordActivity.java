/*
 * Checks the user's current app-lock password on a full-screen page before opening
 * AppLockSettingActivity. onCreate reads the stored password style and theme id from
 * SharedPreferencesUtil, looks up the matching pattern or number theme in AppLockThemeManager, and
 * adds the matching input view to contentLayout with the stored password to check against. It then
 * applies the theme's background and mask colours, sets up the title bar, prompt and menu, and may
 * swap in a blurred image background. The input view reports back through listener callbacks: a
 * correct entry opens the settings screen, a newly set password is saved with its style and theme
 * id, and a cancel goes through onBackPressed. The page finishes itself whenever it stops.
 */
package com.brinedor.locker.applock;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.brinedor.locker.LockerApplication;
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

/**
 * 更换密码的页面
 *
 */
public class MainToAppLockPasswordActivity extends FullscreenActivity {

    //blur
    private AppLockCommWallpaperView blurBackground;

    /**
     * Hidden until loadBlurredBackground has a blurred bitmap; it then takes over from
     * blurBackground.
     */
    private ImageView bgImage;

    /**
     * Holds the single input view, number or pattern, that setupNumberView or setupPatternView
     * adds.
     */
    private FrameLayout contentLayout;

    //passwordStyle
    private int passwordStyle;
    //密码Theme Id
    private int showThemeId = -1;
    /**
     * Only the view that matches passwordStyle is created, so the other one stays null.
     */
    private AppLockNumberTotalView numberView;
    private AppLockPatternTotalView patternView;
    //Content View
    private TextView informationPrompt;

    /**
     * Set in onCreate to this activity before the input views are built, because they are
     * constructed with it.
     */
    private Context context;

    private boolean isLocked = false;
    private static final String TAG = "AppLockPasswordDetailsActivity";

    // 参数：密码类型
    public static final String STYLE_ID_EXTRA = "PASSWORD_STYLE_ID";
    //验证密码的模式
    public static final String VALIDATE_MODE_EXTRA = "PASSWORD_VALIDATEMODE";
    // 参数：选择的密码
    public static final String SHOW_THEME_ID_EXTRA = "PASSWORD_SHOW_THEME_ID";

    public static final String FROM_ASSETS_EXTRA = "FROM_ASSETS";

    public static final String GO_HOME_EXTRA = "IS_GO_HOME";

    //Go to Home
    private boolean goHomeOnBack = false;

    /**
     * Filled in onCreate from AppLockThemeManager for the stored style only; stays null when no
     * theme matches, so every reader checks for null or falls back to showThemeId.
     */
    private AppLockNumThemeInfo numberTheme =null;
    private AppLockPatternThemeInfo patternTheme =null;

    /**
     * Copied from the found theme's fromType; stays 0 when no theme was found.
     */
    private int themeFromType =0;
    //是否是设置密码模式
    private boolean isSetupMode =false;


    //bg color,foreMask color
    private int bgColor =0;
    /**
     * Zero means no mask and, for bgColor, the default background, because onCreate applies only
     * non-zero values.
     */
    private int foreMaskColor =0;

    private RelativeLayout titleBar;
    private ImageView menuImage;
    /**
     * Lets the menu button toggle between open and closed; a click on the root layout resets it to
     * false.
     */
    boolean menuOpened=false;
    private LinearLayout menuLayout;
    private RelativeLayout rootLayout;
    private LinearLayout forgetPasswordLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_to_applock_password);

        blurBackground = (AppLockCommWallpaperView)findViewById(R.id.blur_bg);
        bgImage =(ImageView)findViewById(R.id.img_bg);
        contentLayout =(FrameLayout)findViewById(R.id.fra_content);
        informationPrompt =(TextView)findViewById(R.id.information_prompt);




        // Must be set before setupPatternView or setupNumberView runs, since both construct views
        // with it.
        context =this;

        // 获取密码的风格，默认为圆圈
        passwordStyle = SharedPreferencesUtil.getInt2(AppConstants.appLockCurrentPasswordType,1);
        // With nothing stored, the style reads 1 (pattern) and the theme id reads 0, so a fresh
        // install takes the pattern branch and gets the blurred icon background.
        showThemeId = SharedPreferencesUtil.getInt2(AppConstants.appLockCurrentPasswordId,0);

        LogUtils2.logDebug(TAG,"passwordStyle:"+passwordStyle+"//showThemeId:"+showThemeId);
        //默认是进入的设置模式
        isSetupMode =true;

        //设置主背景
        if (passwordStyle==1) {
            // A null result leaves bgColor, foreMaskColor and themeFromType at 0, so the default
            // background is used below.
            patternTheme = AppLockThemeManager.getInstance().findPatternTheme(showThemeId);
            if (patternTheme!=null){
                themeFromType =patternTheme.fromType;
                bgColor =patternTheme.colorbg;
                foreMaskColor =patternTheme.foreMaskColor;
            }
            // isSetupMode is true at this point, so setupPatternView builds the view and checks
            // input against the stored password.
            setupPatternView(isSetupMode);
        }else if (passwordStyle==0){
            numberTheme = AppLockThemeManager.getInstance().findNumTheme(showThemeId);
            if (numberTheme!=null){
                themeFromType =numberTheme.fromType;
                bgColor =numberTheme.colorbg;
                foreMaskColor =numberTheme.foreMaskColor;
            }
            setupNumberView(isSetupMode);
        }else if (passwordStyle==2){
        }

        // A bgColor of 0 means the theme gave no colour, or no theme was found, so the wallpaper
        // view falls back to its default.
        if (isSetupMode) {
            if (bgColor != 0) {
                blurBackground.setBgColor(bgColor);
            } else {
                blurBackground.setDefaultBackground();
            }
        }

        if (foreMaskColor!=0){
            blurBackground.setForeMaskColor(foreMaskColor);
        }

        //初始化Views,并设置监听
        setupViews();
        // Must run after the style-specific setup, because it overwrites informationPrompt: for
        // the number style it replaces the text set in setupNumberView with present_password, and
        // for the pattern style it clears the text.
        bindClickListeners();
        //加载模糊背景
        loadBlurredBackground();
    }

    /**
     * Applies only to theme ids 0 and 1. The work is posted to bgImage, so it runs on the main
     * thread after onCreate returns, and the decode and blur both happen there.
     */
    public void loadBlurredBackground(){
        if(showThemeId == 0 || showThemeId == 1) {
            bgImage.post(new Runnable() {
                @Override
                public void run() {
                    try{
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_locker);

                        if(bitmap!=null){
                            // Blurs the app icon with a radius of 50. A null result at either step
                            // leaves blurBackground showing the colours set in onCreate.
                            Bitmap blurBitmap = BlurUtils.blurBitmap(MainToAppLockPasswordActivity.this, bitmap, 50);
                            if(blurBitmap!=null){
                                int w = TCommUtil.screenWidth(MainToAppLockPasswordActivity.this);
                                int h = TCommUtil.screenHeight(MainToAppLockPasswordActivity.this);
                                // The negative margins push the image well past the screen edges.
                                // For example, on a 1080x1920 screen, gap = 1920*1.5 - 1080*0.5 =
                                // 2880 - 540 = 2340, so the left and right margins are -2340 and
                                // the top and bottom margins are -1920; CENTER_CROP then shows the
                                // middle of the enlarged blur.
                                int gap = (int) (h * 1.5 - w * 0.5);

                                RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) bgImage.getLayoutParams();
                                rl.leftMargin = -gap;
                                rl.rightMargin = -gap;
                                rl.topMargin = -h;
                                rl.bottomMargin = -h;
                                bgImage.setLayoutParams(rl);
                                bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                bgImage.setImageBitmap(blurBitmap);

                                // The swap happens only after the bitmap is in place, so a failure
                                // anywhere above leaves the coloured background visible.
                                blurBackground.setVisibility(View.GONE);
                                bgImage.setVisibility(View.VISIBLE);
                            }
                        }
                    }catch (Exception e){
                        // Any decode, blur or layout-parameter exception is swallowed, and the
                        // coloured background stays.
                        e.printStackTrace();
                    }

                }
            });
        }
    }


    /**
     * The menu image is hidden in both modes. The title bar is shown only in setup mode, and the
     * prompt text depends on the password style.
     */
    private void setupViews(){
        //forget the password
        forgetPasswordLayout =(LinearLayout)findViewById(R.id.lin_forget_password);

        menuLayout =(LinearLayout)findViewById(R.id.lin_menu);
        rootLayout =(RelativeLayout)findViewById(R.id.ly_root);
        menuImage =(ImageView)findViewById(R.id.img_menu);
        titleBar =(RelativeLayout)findViewById(R.id.title_bar);

        if (!isSetupMode){
            menuImage.setVisibility(View.GONE);
            titleBar.setVisibility(View.GONE);

            // The pattern style leaves the shared prompt empty, because the pattern view has its
            // own tipsView for messages, as the handler below shows.
            if (passwordStyle==1){
                informationPrompt.setText("");
            }else {
                informationPrompt.setText(R.string.enter_password);
            }
        }else {
            menuImage.setVisibility(View.GONE);
            titleBar.setVisibility(View.VISIBLE);
            if (passwordStyle==1){
                informationPrompt.setText("");
            }else {
                informationPrompt.setText(R.string.present_password);
            }
        }
    }

    /**
     * Must run after setupViews, which looks up menuImage, rootLayout and menuLayout.
     */
    private void bindClickListeners() {

        menuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuOpened) {
                    animateMenu(false, menuLayout);
                    menuOpened=false;
                } else {
                    animateMenu(true, menuLayout);
                    menuOpened=true;
                }
            }

        });
        // A click on the root that no child handles always plays the closing animation and clears
        // the flag, even if the menu is already closed.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateMenu(false, menuLayout);
                menuOpened = false;
            }
        });

    }


    /**
     * Opening scales the menu from 0 to 1 while moving it from (screen width - 90dp, 25dp) to
     * (screen width - 160dp, 50dp) over 300 ms; closing runs the reverse. Animation errors are
     * caught and printed.
     */
    private void animateMenu(final boolean opening, final View v) {
        try {
            if (opening) {
                // The menu is made visible before it grows so the growth can be seen. Closing only
                // scales it to 0 and leaves it VISIBLE.
                v.setVisibility(View.VISIBLE);
                ObjectAnimator appearAnimatorX = ObjectAnimator.ofFloat(v, "scaleX", 0.0f, 1.0f);
                appearAnimatorX.setInterpolator(new AccelerateDecelerateInterpolator());
                appearAnimatorX.setDuration(300);
                appearAnimatorX.start();
                ObjectAnimator appearAnimatorY = ObjectAnimator.ofFloat(v, "scaleY", 0.0f, 1.0f);
                appearAnimatorY.setInterpolator(new AccelerateDecelerateInterpolator());
                appearAnimatorY.setDuration(300);
                appearAnimatorY.start();

                //位移动画
                int screenWidth = AppUtils.getScreenWidth(getApplicationContext());
                ObjectAnimator appearAnimatorXoffset = ObjectAnimator.ofFloat(v, "X",
                        screenWidth - AppUtils.dip2px(getApplicationContext(),90), screenWidth - AppUtils.dip2px(getApplicationContext(),160));
                appearAnimatorXoffset.setInterpolator(new AccelerateDecelerateInterpolator());
                appearAnimatorXoffset.setDuration(300);
                appearAnimatorXoffset.start();

                ObjectAnimator appearAnimatorYoffset = ObjectAnimator.ofFloat(v, "Y",
                        AppUtils.dip2px(getApplicationContext(),25), AppUtils.dip2px(getApplicationContext(),50));
                appearAnimatorYoffset.setInterpolator(new AccelerateDecelerateInterpolator());
                appearAnimatorYoffset.setDuration(300);
                appearAnimatorYoffset.start();
            } else {
                ObjectAnimator disappearAnimatorX = ObjectAnimator.ofFloat(v, "scaleX", 1.0f, 0.0f);
                disappearAnimatorX.setInterpolator(new AccelerateDecelerateInterpolator());
                disappearAnimatorX.setDuration(300);
                disappearAnimatorX.start();
                ObjectAnimator disappearAnimatorY = ObjectAnimator.ofFloat(v, "scaleY", 1.0f, 0.0f);
                disappearAnimatorY.setInterpolator(new AccelerateDecelerateInterpolator());
                disappearAnimatorY.setDuration(300);
                disappearAnimatorY.start();

                //位移动画
                int screenWidth = AppUtils.getScreenWidth(getApplicationContext());
                ObjectAnimator disappearAnimatorXoffset = ObjectAnimator.ofFloat(v, "X",
                        screenWidth - AppUtils.dip2px(getApplicationContext(),160), screenWidth - AppUtils.dip2px(getApplicationContext(),90));
                disappearAnimatorXoffset.setInterpolator(new AccelerateDecelerateInterpolator());
                // The two closing movement animators have no setDuration, so they use
                // ObjectAnimator's default of 300 ms, the same as the scale animators.
                disappearAnimatorXoffset.start();
                ObjectAnimator disappearAnimatorYoffset = ObjectAnimator.ofFloat(v, "Y",
                        AppUtils.dip2px(getApplicationContext(),50), AppUtils.dip2px(getApplicationContext(),25));
                disappearAnimatorYoffset.setInterpolator(new AccelerateDecelerateInterpolator());
                disappearAnimatorYoffset.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the number keypad view, colours the prompt from the theme's numberInfo, and, in check
     * mode, gives the view the stored password, which defaults to an empty string when nothing is
     * saved.
     */
    private void setupNumberView(boolean isValidate) {//数字密码主题
        numberView = new AppLockNumberTotalView(context);//new出view
        if (numberTheme!=null){
            if (numberTheme.numberInfo!=null) {
                informationPrompt.setTextColor(numberTheme.numberInfo.tipTextColor);
                informationPrompt.setTypeface(FontUtils.getTypeface(this));

                // setupViews later replaces this text with present_password, because it runs after
                // this method.
                informationPrompt.setText(R.string.enter_password);
            }
        }
        if (numberTheme!=null) {
            // Without a theme, the keypad keeps whatever default look AppLockNumberTotalView has.
            numberView.setThemeNumberInfo(numberTheme.numberInfo);//设置主题
        }
        numberView.setClickable(true);
        contentLayout.addView(numberView);//添加到父布局
        if (isValidate) {
            numberView.setValidatePassWord(SharedPreferencesUtil.getString2(AppConstants.appLockCurrentPassword, ""));//获取数字密码
        }
        numberView.setListener(new AppLockNumberTotalView.PasswordListener() {//设置监听
            @Override
            public void onVerifyResult(boolean isSuccess) {//验证密码结果
                // A correct entry replaces this page with the settings screen. A wrong entry only
                // records RESULT_CANCELED and keeps the page open for another try.
                if(isSuccess){
                    startActivity(new Intent(MainToAppLockPasswordActivity.this, AppLockSettingActivity.class));
                    finish();
                   // 退出动画
                    overridePendingTransition(R.anim.hold, R.anim.fade_out);
                }else {
                    setResult(RESULT_CANCELED);
                }

            }

            @Override
            public void onPasswordSet(String pwd) {//设置密码

                // Falls back to the id read from preferences when no number theme was found.
                int themeId = numberTheme != null ? numberTheme.themeId : showThemeId;
                // Broadcasts only when the stored theme id differs from the one being saved, and
                // -1 is read when none is stored. For example, stored 3 and new 5 sends the
                // broadcast; stored 5 and new 5 does not.
                if (SharedPreferencesUtil.getInt2(AppConstants.appLockCurrentPasswordId, -1) != themeId) {
                    Intent intent = new Intent();
                    intent.setAction(AppConstants.usePasswordThemeDone);//更改密码成功
                    sendBroadcast(intent);
                }

                //保存应用锁新密码和属性
                SharedPreferencesUtil.putString(AppConstants.appLockCurrentPassword, pwd);//保存数字密码
                SharedPreferencesUtil.putInt(AppConstants.appLockCurrentPasswordType, passwordStyle);//保存密码锁类型
                SharedPreferencesUtil.putInt(AppConstants.appLockCurrentPasswordId, themeId);//保存主题id

                Toast.makeText(context, getResources().getString(R.string.set_number_password_success), Toast.LENGTH_SHORT).show();//设置数字密码成功toast
                setResult(RESULT_OK);
                finish();
               // 退出动画
                overridePendingTransition(R.anim.hold, R.anim.fade_out);

            }

            @Override
            public void onCancelled() {//取消
                setResult(RESULT_CANCELED);
                // Going through onBackPressed lets goHomeOnBack decide between going to the home
                // screen and simply finishing.
                onBackPressed();
            }

            @Override
            public void showTip(String tips) {//显示提示
                // Empty tips are ignored, so the previous prompt text stays.
                if (!TextUtils.isEmpty(tips)) {
                    informationPrompt.setText(tips);
                }
            }
        });
    }

    /** Setup Pattern View */
    private void setupPatternView(boolean isValidate) {
        // In check mode this builds the pattern view. Otherwise it hands off to
        // PatternThemeDrawActivity, which reads patternTheme's fields directly and so needs a
        // theme to have been found.
        if (isValidate) {
            patternView = new AppLockPatternTotalView(context);//初始化
            // Styling is keyed on showThemeId rather than patternTheme, so the view is themed even
            // when the lookup returned null.
            patternView.setStyleByThemeId(showThemeId);//设置主题
            patternView.setTipsColorByThemeId(showThemeId);//设置提示颜色
            contentLayout.addView(patternView);//添加Pattern view
            patternView.setClickable(true);//设置可点击

            if (isValidate) {//验证密码
                patternView.setValidatePassWord(SharedPreferencesUtil.getString2(AppConstants.appLockCurrentPassword, ""));
            }

            // Pattern themes also keep their tip colour in numberInfo, so the shared prompt
            // follows the theme.
            if (patternTheme!=null) {
                if (patternTheme.numberInfo!=null) {
                    informationPrompt.setTextColor(patternTheme.numberInfo.tipTextColor);
                    informationPrompt.setTypeface(FontUtils.getTypeface(this));
                }
            }

            patternView.setListener(new AppLockPatternTotalView.PatternListener() {
                @Override
                public void onVerifyResult(boolean isSuccess) {
                    // Same result handling as the number view: success moves on to settings, and
                    // failure stays open for a retry.
                    if(isSuccess){  // 密码验证成功，进入设置界面
                        startActivity(new Intent(MainToAppLockPasswordActivity.this, AppLockSettingActivity.class));
                        finish();
                       // 退出动画
                        overridePendingTransition(R.anim.hold, R.anim.fade_out);
                    }else {
                        setResult(RESULT_CANCELED);
                    }
                }

                @Override
                public void onPasswordSet(String pwd) {
                    // The same save-and-broadcast rule as the number view, but it shows the
                    // pattern-specific success toast.
                    int themeId = patternTheme != null ? patternTheme.themeId : showThemeId;
                    if (SharedPreferencesUtil.getInt2(AppConstants.appLockCurrentPasswordId, -1) != themeId) {
                        Intent intent = new Intent();
                        intent.setAction(AppConstants.usePasswordThemeDone);//更改密码成功
                        sendBroadcast(intent);
                    }
                	
                    SharedPreferencesUtil.putString(AppConstants.appLockCurrentPassword, pwd);//保存绘制密码
                    SharedPreferencesUtil.putInt(AppConstants.appLockCurrentPasswordType, passwordStyle); //保存密码锁类型
                    SharedPreferencesUtil.putInt(AppConstants.appLockCurrentPasswordId, themeId);//保存主题id

                    Toast.makeText(context, getResources().getString(R.string.set_pattern_password_success), Toast.LENGTH_SHORT).show();//设置绘制密码成功

                    setResult(RESULT_OK);//修改密码
                    finish();
                   // 退出动画
                    overridePendingTransition(R.anim.hold, R.anim.fade_out);
                }

                @Override
                public void onCancelled() {
                    setResult(RESULT_CANCELED);
                    onBackPressed();
                }

                @Override
                public void showTip(String tips) {
                    if (!TextUtils.isEmpty(tips)) {
                        informationPrompt.setText(tips);
                    }
                }
            });
        } else {
            // Passes the theme id and whether the theme's fromType equals 1, then finishes so this
            // page does not stay underneath.
            PatternThemeDrawActivity.start(this, 1, false,1,patternTheme.themeId,patternTheme.fromType==1 );
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // goHomeOnBack starts false, so by default back just finishes. The fade transition is
        // applied on both paths.
        if(goHomeOnBack) {
            goToHome();
        } else {
            finish();
        }
        // 退出动画
        overridePendingTransition(R.anim.hold, R.anim.fade_out);
    }

    /**
     * Clears LockerApplication.isAppLockActive before launching the launcher home screen in a new
     * task. If startActivity throws, the exception is printed and finish is skipped.
     */
    private void goToHome(){
        try{
            LockerApplication.isAppLockActive = false;
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            finish();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop(){
        super.onStop();
        // Leaving the page for any reason, such as another activity or the home screen, ends it,
        // so coming back always needs a fresh check.
        finish();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    /**
     * Messages whose what is 0 or less reset the prompt to its starting text, and other messages
     * change nothing. It reads the password type fresh from preferences instead of passwordStyle,
     * and with pattern type it writes to the pattern view's tipsView only if that view exists.
     */
    @SuppressLint("HandlerLeak")
    Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int passwordType = SharedPreferencesUtil.getInt2(AppConstants.appLockCurrentPasswordType,-1);
            if(msg.what<=0){
                if (passwordType ==1) {
                    if (patternView!=null){
                        patternView.tipsView.setText(getResources().getString(R.string.draw_password));
                    }
                }else {
                    informationPrompt.setText(getResources().getString(R.string.present_password));
                }

            }
        }
    };
}
