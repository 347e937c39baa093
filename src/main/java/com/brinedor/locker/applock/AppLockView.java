/*
 * Full-screen lock overlay for a protected app. Construction reads the stored password type and
 * theme id, builds a number pad or a pattern view inside passwordContainer, and colours the
 * background from the theme; callers then pass the locked app's details through setAppInfo and
 * optionally a wallpaper through setWallpaper. Verified input, the back key, cancel and the home
 * key are all reported through AppLockListener. The header switches between a large app icon and a
 * small logo plus name (showAppIcon/showAppName) as a native ad loads or the unlock tip events
 * arrive on EventBus. The broadcast receiver, analytics session and EventBus registration made in
 * initView are undone in onDetachedFromWindow, while release() frees views and bitmaps.
 */
package com.brinedor.locker.applock;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.brinedor.adcommon.AdListener;
import com.brinedor.adcommon.entity.AbsNativeAd;
import com.brinedor.adcommon.view.AdView;
import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.Utils.BlurUtils;
import com.brinedor.locker.UsageEventLogger;
import com.brinedor.locker.activity.TWebRedirectViewActivity;
import com.brinedor.locker.analytics.EventLogger;
import com.brinedor.locker.applock.unlock.UnlockChecker;
import com.brinedor.locker.applock.model.AppLockEvent;
import com.brinedor.locker.applock.model.AppLockNumThemeInfo;
import com.brinedor.locker.applock.model.AppLockNumberViewInfo;
import com.brinedor.locker.applock.model.AppLockPatternThemeInfo;
import com.brinedor.locker.applock.view.AppLockNumberTotalView;
import com.brinedor.locker.applock.view.TipUnlockedListView;
import com.brinedor.locker.applock.view.TipUnlockedView;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.service.AppLockService;
import com.brinedor.locker.theme.LockConfigManager;
import com.brinedor.locker.theme.views.TLockerView;
import com.brinedor.weather.base.format.Analytics;
import com.brinedor.weather.settings.WeatherSettings;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppLockView extends FrameLayout {

    /**
     * Only one of these two is created, matching the stored password type; the other stays null.
     */
    AppLockPatternTotalView patternView;
    AppLockNumberTotalView numberView;


    /**
     * Host for whichever password view setupPasswordView builds.
     */
    FrameLayout passwordContainer;
    /**
     * Filled by the theme lookup in initView; at most one of the two theme fields is set, and
     * release() clears both.
     */
    AppLockNumThemeInfo numberThemeInfo;
    AppLockPatternThemeInfo patternThemeInfo;
    /**
     * Receives unlock and dismiss results; every path in this view calls onUnlockChanged before
     * onDismiss.
     */
    AppLockListener listener;
    SystemDialogReceiver receiver;
    ImageView appIconView;
    ImageView logoView;
    ImageView adLogoView;
    TextView appNameView;
    /**
     * Set only by setAppInfo, and read again whenever the header switches between icon mode and
     * name mode.
     */
    Drawable appIcon;
    String appName;

    ImageView giftView;

    //ad
    RelativeLayout adLayout;
    AdView adView;
    FrameLayout adViewParent;

    /**
     * Kept as a field so the posted blur task reads it and release() can detach its callback.
     */
    Drawable wallpaper;

    private AppLockCommWallpaperView commWallpaperView;
    /**
     * Zero means the theme supplied no colour, so initView falls back to the default background
     * and no mask.
     */
    int bgColor = 0;
    private int maskColor = 0;

    boolean dismissed = false;

    /**
     * Purchase flag: hides the gift and ad logo and blocks ad requests in setAppInfo.
     */
    private boolean adDisabled = false;
    String giftUrl = "";
    /**
     * Makes sure requestAd runs once per view; later setAppInfo calls only resume the existing ad.
     */
    private boolean adRequested = false;
    private FrameLayout tipContainer;
    private TipUnlockedView tipUnlockedView;
    /**
     * Set by the tip event; onWindowFocusChanged uses it to scale the tip once layout is measured.
     */
    private boolean tipShown;
    /**
     * Set when the unlocked-apps list opens and cleared by its close event.
     */
    private boolean tipListShown;


    public AppLockView(Context context) {
        super(context);
        initView(context);
    }

    public AppLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AppLockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setAppLockerViewListener(AppLockListener listener) {
        this.listener = listener;
    }

    private void initView(Context context) {
        // The analytics session and EventBus registration sit in a swallowed try, so a failure
        // there still lets the layout inflate.
        try {


            FlurryAgent.onStartSession(context, "YOUR_FLURRY_API_KEY");
            EventBus.getDefault().register(this);
        } catch (Exception e) {

        }


        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_app_lock, this, true);

        adView = (AdView) findViewById(R.id.ad_weather);
        adViewParent = (FrameLayout) findViewById(R.id.adview_parent);
        appIconView = (ImageView) findViewById(R.id.img_app_icon);
        passwordContainer = (FrameLayout) findViewById(R.id.fra_password);
        logoView = (ImageView) findViewById(R.id.img_logo);
        appNameView = (TextView) findViewById(R.id.txt_app_name);
        commWallpaperView = (AppLockCommWallpaperView) findViewById(R.id.view_comm_bg);
        giftView = (ImageView) findViewById(R.id.img_gift);
        adLayout = (RelativeLayout) findViewById(R.id.fra_ad);
        adLogoView = (ImageView) findViewById(R.id.img_ad_logo);
        tipContainer = (FrameLayout) findViewById(R.id.flTipContainer);

        // Read before setupGiftView, which hides ad elements based on this value.
        adDisabled = SharedPreferencesUtil.getBoolean2(AppConstants.hasPurchase, false);


        // A -1 default means no password is stored; the switch is skipped, no password view is
        // built and the default background is used.
        int pwdType = SharedPreferencesUtil.getInt2(AppConstants.appLockCurrentPasswordType, -1);
        int pwdId = SharedPreferencesUtil.getInt2(AppConstants.appLockCurrentPasswordId, -1);

        if (pwdType != -1) {
            // Type 0 is a number pad, type 1 a pattern, and type 2 builds nothing here.
            switch (pwdType) {
                case 0:
                    //number password
                    numberThemeInfo = AppLockThemeManager.getInstance().findNumTheme(pwdId);
                    // When the theme id is not found, colours stay 0 and setupPasswordView still
                    // builds the view with its default look.
                    if (numberThemeInfo == null) {
                        if (listener != null) {
                            listener.onDismiss(true);
                        }
                    } else {
                        bgColor = numberThemeInfo.colorbg;
                        maskColor = numberThemeInfo.foreMaskColor;
                    }
                    // setupPasswordView reads the same preference again, so it builds the view
                    // matching this case.
                    setupPasswordView();
                    break;
                case 1:
                    //pattern password
                    patternThemeInfo = AppLockThemeManager.getInstance().findPatternTheme(pwdId);
                    if (patternThemeInfo == null) {
                        if (listener != null) {
                            listener.onDismiss(true);
                        }
                    } else {
                        bgColor = patternThemeInfo.colorbg;
                        maskColor = patternThemeInfo.foreMaskColor;
                    }
                    setupPasswordView();
                    break;
                case 2:
                    //image password
                    break;
            }
        }


        if (bgColor != 0) {
            commWallpaperView.setBgColor(bgColor);
        } else {
            commWallpaperView.setDefaultBg();
        }

        if (maskColor != 0) {
            commWallpaperView.setMaskColor(maskColor);
        }

        // Watches close-system-dialogs broadcasts so a home-key press dismisses the lock;
        // unregistered in onDetachedFromWindow.
        receiver = new SystemDialogReceiver();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        getContext().registerReceiver(receiver, intentFilter);


        setupGiftView();
        // Logs the raw stored values, including -1 when no password is set.
        UsageEventLogger.logThemeUsage(pwdType, pwdId);
    }

    private void setupGiftView() {
        // nextInt(2) returns 0 or 1, choosing one of the two branches below.
        int n = new Random().nextInt(2);
        if (n == 0) {
            //ad1
            giftView.setBackgroundResource(R.drawable.keyboard_applock_icon);
            giftUrl = "https://ad.apps.fm/_-xzj4BcTZsezQ7qDOiDEa5px440Px0vtrw1ww5B54zY4NlYw3LGXK8XrIj9oRONVtvlMXI1aI_8NepcG9n-SD0hHLvYER3XxsMt2nL6VQXyPgKKMJzV6welSSI4ko7-0EBbbxphpu_GHoB5DVgsXw";
        } else {
            //ad2
            giftView.setBackgroundResource(R.drawable.keyboard_applock_icon);
            giftUrl = "https://ad.apps.fm/_-xzj4BcTZsezQ7qDOiDEa5px440Px0vtrw1ww5B54zY4NlYw3LGXK8XrIj9oRONVtvlMXI1aI_8NepcG9n-SD0hHLvYER3XxsMt2nL6VQXyPgKKMJzV6welSSI4ko7-0EBbbxphpu_GHoB5DVgsXw";
        }

        // Opening the link and logging the click share one swallowed try, so a failed open cannot
        // crash the lock screen.
        giftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    AppUtils.openUrl(giftUrl, getContext());
                    FlurryAgent.logEvent("ClickGift");
                    EventLogger.logEvent("ClickGift");
                } catch (Exception e) {

                }
            }
        });

        // Only visibility changes; the click listener stays attached but cannot be reached while
        // the view is gone.
        if (adDisabled) {
            giftView.setVisibility(View.GONE);
            adLogoView.setVisibility(View.GONE);
        }

    }

    @SuppressLint("NewApi")
    private void showAppIcon() {
        if (adViewParent != null) {
            adViewParent.setVisibility(View.GONE);
        }
        if (appIconView != null && this.appIcon != null) {
            appIconView.setVisibility(View.VISIBLE);
            // setBackground exists only from API 16 (Jelly Bean), so older devices set the icon as
            // the image content instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                appIconView.setBackground(this.appIcon);
            } else {
                appIconView.setImageDrawable(this.appIcon);
            }
        }
        if (logoView != null && appNameView != null) {
            logoView.setBackgroundResource(R.drawable.icon_locker);
            appNameView.setText(R.string.my_app_name);
        }
    }

    @SuppressLint("NewApi")
    private void showAppName() {
        if (appIconView != null) {
            appIconView.setVisibility(View.GONE);
        }
        // Without both an icon and a non-empty name, the logo row keeps whatever it showed before.
        if (logoView != null && appNameView != null && appIcon != null && !TextUtils.isEmpty(appName)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                logoView.setBackground(appIcon);
            } else {
                logoView.setImageDrawable(appIcon);
            }
            appNameView.setText(appName);
        }
    }

    public void setAppInfo(Drawable appIcon, String appName, String packageName) {
        // Missing icon or name returns before any state changes, so no header update and no ad
        // request happen.
        if (appIcon == null || TextUtils.isEmpty(appName)) {
            return;
        }

        this.appName = appName;
        this.appIcon = appIcon;
        showAppIcon();

        // Ads and the remote config are only attempted with a network connection.
        if (TCommUtil.checkNetWorkConnection(getContext())) {

            // An app already reported unlocked by UnlockChecker gets no ad.
            boolean isUnlock = UnlockChecker.getInstance().isUnlocked(AppLockService.instance, packageName);

            if (adView != null && !adDisabled && !isUnlock && !WeatherSettings.isAdClosed()) {

                try {
                    if (!adRequested) {
                        adRequested = true;
                        adView.requestAd(false, LockerApplication.getInstance().getResources().getString(R.string.ad_position_piplocker_app_lock), WeatherSettings.isAdClosed(), adViewParent);

                        adView.setOnAdListener(new AdListener() {

                            // A loaded ad occupies the large icon slot, so the header switches to
                            // name mode.
                            @Override
                            public void onAdLoaded(AbsNativeAd arg0) {
                                adViewParent.setVisibility(View.VISIBLE);
                                adView.setVisibility(View.VISIBLE);
                                showAppName();
                            }

                            @Override
                            public void onClickAd(AbsNativeAd arg0) {
                                // Tapping the ad also unlocks the locker view.
                                TLockerView.unlockLocker();
                            }

                            @Override
                            public void onError(AbsNativeAd arg0, Object arg1) {

                            }
                        });
                    } else {
                        adView.resume();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs whenever the network is connected, even when the ad conditions above fail.
            LockConfigManager.getInstance().loadConfig();
        }
    }

    /**
     * Delivered on the main thread, so view changes here are allowed; event names are compared
     * case-insensitively.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppLockEvent info) {
        if ("LockView_Tip".equalsIgnoreCase(info.name)) {
            switch (info.type) {
                // Type 13 shows the unlock guide: the header goes to name mode, a single
                // TipUnlockedView is created lazily and reused, and the show time is stored.
                case 13:
                    tipShown = true;
                    //显示applicon
                    showAppName();

                    if (tipUnlockedView == null) {
                        tipUnlockedView = new TipUnlockedView(getContext());
                    }
                    tipContainer.addView(tipUnlockedView);
                    tipContainer.setVisibility(VISIBLE);
                    SharedPreferencesUtil.putLong("LAST_SHOW_TIME_UNLOCKED_GUIDE", System.currentTimeMillis());
                    Analytics.logEventWithParam("ZS-UnlockPage-Guide-Show", "type", "applock");
                    break;
            }
        } else if ("TipUnlockedView_Go".equalsIgnoreCase(info.name)) {
            //显示列表图标
            TipUnlockedListView tipUnlockedListView = new TipUnlockedListView(getContext());
            // The list is added to this whole view rather than tipContainer and is filled from the
            // tip view's app list.
            tipUnlockedListView.setData(tipUnlockedView.getAppinfoList());
            addView(tipUnlockedListView);

            tipListShown = true;
            showAppIcon();

            // The tip view is hidden and removed 350 ms later instead of at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tipUnlockedView.setVisibility(GONE);
                    tipContainer.removeView(tipUnlockedView);
                }
            }, 350);


        } else if ("TipUnlockedListView_close".equalsIgnoreCase(info.name)) {
            tipListShown = false;
        }
    }

    /**
     * By the time focus changes the layout is measured, so adLayout's height is known;
     * wallpaperScaled limits the scaling to the first call.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.i("aaa", "onWindowFocusChanged:" + hasFocus);
        if (tipShown) {
            scaleTipView(adLayout.getMeasuredHeight());
        }
    }


    private boolean wallpaperScaled;

    /**
     * Scale is the ad area height over 240 dp, clamped to 0.9–1.4. Example with 240 dp = 720 px:
     * height 900 gives 1.25; height 1200 gives 1.67, capped to 1.4; height 500 gives 0.69, so 0.9
     * is used.
     */
    private void scaleTipView(int height) {

        float sc2 = 0.9f;
        if (!wallpaperScaled) {
            wallpaperScaled = true;
            float sc1 = ((float) height) / AppUtils.dip2px(getContext(), 240.0f);
            if (sc1 > 1.4) {
                sc1 = 1.4f;
            }
            if (!(sc1 < 0.9f)) {
                sc2 = sc1;
            }
            Log.i("aaa", "sc2:" + sc2);

            // Only the first child of tipContainer is scaled; the container is shown either way.
            if (tipContainer.getChildAt(0) != null) {
                tipContainer.getChildAt(0).setScaleY(sc2);
                tipContainer.getChildAt(0).setScaleX(sc2);
            }

            tipContainer.setVisibility(View.VISIBLE);
        }

    }

    public void setWallpaper(Drawable wallpaper) {
        // Defaults to 0 here, unlike initView, so with no stored type the wallpaper is still
        // applied.
        int pwdType = SharedPreferencesUtil.getInt2(AppConstants.appLockCurrentPasswordType, 0);


        if (pwdType == 0 || pwdType == 1) {
            this.wallpaper = wallpaper;
            // Posted to the background image view so the blur and layout change run on the UI
            // thread after that view is in the hierarchy.
            commWallpaperView.getBgImageView().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bitmap bm = AppUtils.drawableToBitmap(AppLockView.this.wallpaper);

                        // A null bitmap from conversion or from blurring stops the task and leaves
                        // the current background in place.
                        if (bm == null) {
                            return;
                        }

                        bm = BlurUtils.blur(getContext(), bm, 30);

                        if (bm == null) {
                            return;
                        }

                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) commWallpaperView.getBgImageView().getLayoutParams();


                        int screenh = TCommUtil.screenHeight(getContext());
                        int screenw = TCommUtil.screenWidth(getContext());

                        // Negative margins make the image box a centred square 1.4 × screen height
                        // on each side. For 1920×1080: disv = 384 and dish = 960 + 384 − 540 =
                        // 804, so the box is 1080 + 1608 = 2688 wide and 1920 + 768 = 2688 tall.
                        int disv = (int) ((screenh * 0.2f));
                        int dish = (int) (screenh / 2.0f + disv - screenw * 0.5);

                        lp.leftMargin = -dish;
                        lp.rightMargin = -dish;
                        lp.topMargin = -disv;
                        lp.bottomMargin = -disv;
                        commWallpaperView.getBgImageView().setLayoutParams(lp);


                        // CENTER_CROP fills that oversized square, so the blurred image covers the
                        // screen without distortion.
                        commWallpaperView.getBgImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
                        commWallpaperView.getBgImageView().setImageBitmap(bm);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

    }


    /**
     * 根据存储的密码，配置passwordview
     */
    private void setupPasswordView() {
        // The default of 1 differs from initView, but initView calls this only after reading 0 or
        // 1 from the same key.
        int pwdType = SharedPreferencesUtil.getInt2(AppConstants.appLockCurrentPasswordType, 1);
        switch (pwdType) {
            case 0:
                //number password
                numberView = new AppLockNumberTotalView(getContext());
                // Without a stored theme the pad keeps its default look.
                AppLockNumberViewInfo nvInfo = numberThemeInfo != null ? numberThemeInfo.numberInfo : null;
                numberView.setThemeNumberInfo(nvInfo);
                setupNumberView(numberView);
                passwordContainer.addView(numberView);
                break;
            case 1:
                //pattern password
                patternView = new AppLockPatternTotalView(getContext());

                // Without a found theme the pattern view keeps its built-in style and tip colour.
                if (patternThemeInfo != null) {
                    patternView.setStyleByThemeId(patternThemeInfo.themeId);
                    patternView.setTipsColorByThemeId(patternThemeInfo.themeId);
                }
                setupPatternView(patternView);
                passwordContainer.addView(patternView);
                break;
        }
    }

    /**
     * Loads the stored password (empty when none is stored) into the pad, which does its own
     * checking and calls back with the result.
     */
    private void setupNumberView(final AppLockNumberTotalView numberTotalView) {

        String pwd = SharedPreferencesUtil.getString2(AppConstants.appLockCurrentPassword, "");
        numberTotalView.setValidatePassWord(pwd);

        numberTotalView.setListener(new AppLockNumberTotalView.PasswordListener() {
            @Override
            public void onCancelled() {
                //goto home
                goHome();
            }

            @Override
            public void showTip(String tip) {

            }

            @Override
            public void onVerifyResult(boolean passed) {
                // A failed entry does nothing here; number-pad tips are ignored too.
                if (passed && listener != null) {
                    //解锁成功
                    listener.onUnlockChanged(true);
                    listener.onDismiss(true);
                }
            }

            @Override
            public void onPasswordSet(String password) {

            }
        });
    }


    /**
     * Same flow as the number pad, except that non-empty tip messages show as a short toast at the
     * top centre.
     */
    private void setupPatternView(final AppLockPatternTotalView patternTotalView) {
        String pwd = SharedPreferencesUtil.getString2(AppConstants.appLockCurrentPassword, "");
        patternTotalView.setValidatePassWord(pwd);

        patternTotalView.setListener(new AppLockPatternTotalView.PatternListener() {
            @Override
            public void onCancelled() {
                //goto home
                goHome();
            }

            @Override
            public void showTip(String message) {
                if (!TextUtils.isEmpty(message)) {
                    Toast validatePatternToast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
                    validatePatternToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                    validatePatternToast.show();
                }
            }

            @Override
            public void onVerifyResult(boolean result) {
                if (result && listener != null) {
                    listener.onUnlockChanged(true);
                    listener.onDismiss(true);
                }
            }

            @Override
            public void onPasswordSet(String password) {

            }
        });
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a view's context start an activity, and CLEAR_TASK clears any
     * task the redirect activity already has.
     */
    private void openWebPage() {
        Intent intent = new Intent(getContext(), TWebRedirectViewActivity.class);
        intent.putExtra("webUriString", "https://ad.apps.fm/teYmnXx2CCLO_yUZAQQkaq5px440Px0vtrw1ww5B54zY4NlYw3LGXK8XrIj9oRONhCedpvA3qpmN50dKK69j8K7dXxyOB6Au3bsdEMN8laewJAPS0sdgc2x11bna-rTiZU-1hZU7oMTXKOVupH4r6g");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shared by cancel and the back key: shows the launcher, then reports locked and dismisses.
     * The listener calls share the try, so they are skipped if startActivity throws.
     */
    private void goHome() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            getContext().startActivity(intent);
            if (listener != null) {
                listener.onUnlockChanged(false);
                listener.onDismiss(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class SystemDialogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // The "homekey" reason dismisses without changing unlock state; "recentapps" and a
            // missing reason change nothing.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    if (reason.equals("homekey")) {
                        if (listener != null) {
                            listener.onDismiss(true);
                        }
                    } else if (reason.equals("recentapps")) {
                    }
                }
            }
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acting only on ACTION_UP gives one goHome per press; the matching ACTION_DOWN goes to
        // the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            //capture BACK key
            goHome();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    public void onHide() {

    }

    public void pauseAd() {
        // The ad is paused only while ads are not globally closed.
        if (!WeatherSettings.isAdClosed()) {
            adView.pause();
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            pauseAd();
            getContext().unregisterReceiver(receiver);
            FlurryAgent.onEndSession(getContext());
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Explicit teardown, separate from detaching. It recycles the blurred background bitmap, so
     * this view must not be drawn again afterwards.
     */
    public void release() {
        try {
            // Only the number view has a release method called; the pattern view is just dropped.
            if (numberView != null) {
                numberView.release();
                numberView = null;
            }

            if (patternView != null) {
                patternView = null;
            }

            if (commWallpaperView != null) {
                Drawable bgDrawable = commWallpaperView.getBgImageView().getDrawable();
                if (bgDrawable != null && bgDrawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) bgDrawable).getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }

            if (wallpaper != null) {
                // Clearing the callback stops the wallpaper drawable from keeping a reference to a
                // view.
                wallpaper.setCallback(null);
            }

            removeAllViews();

            numberThemeInfo = null;
            patternThemeInfo = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every onDismiss call in this view passes true; onUnlockChanged gets true after verified
     * input and false from goHome.
     */
    public interface AppLockListener {
        void onDismiss(boolean finishApp);

        void onUnlockChanged(boolean unlocked);
    }
}
