/*
 * Builds and runs a full-screen lock screen: a ViewPager of pages, a bottom tool panel pulled up
 * from the bottom edge, and a camera drag from the bottom-right corner. Construction reads
 * preferences and the current theme, then adds pages in a fixed order: the password or game-list
 * page, the theme page, the weather page and the widget page. It also registers EventBus and two
 * broadcast receivers, which onDetachedFromWindow unregisters. Touches go through
 * dispatchTouchEvent, which sorts each down position and feeds a GestureDetector whose listener
 * moves layout margins; on ACTION_UP the finish methods animate to an end state. Unlocking ends in
 * dismissLocker, which tells the LockerCallback and broadcasts a close action.
 */
package com.brinedor.locker.theme.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.brinedor.adcommon.AdManager;
import com.brinedor.comlib.TCommUtil;
import com.brinedor.games.container.GamesContainerView;
import com.brinedor.games.view.LockerGameListView;
import com.brinedor.games.view.LockerListener;
import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.R;
import com.brinedor.locker.UsageEventLogger;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.Utils.FontUtils;
import com.brinedor.locker.Utils.NotificationMonitorUtils;
import com.brinedor.locker.Utils.NotificationUtils;
import com.brinedor.locker.activity.CameraActivity;
import com.brinedor.locker.activity.MainNewActivity;
import com.brinedor.locker.analytics.EventLogger;
import com.brinedor.locker.applock.model.AppLockEvent;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.custom.CustomThemeSettings;
import com.brinedor.locker.lockwidget.LockScreenWidgetView;
import com.brinedor.locker.lockwidget.search.LockScreenWebView;
import com.brinedor.locker.lockwidget.widget.WidgetEvent;
import com.brinedor.locker.service.LockerService;
import com.brinedor.locker.theme.CallThemeManager;
import com.brinedor.locker.theme.LockConfigManager;
import com.brinedor.locker.theme.views.model.ThemeInfo;
import com.brinedor.locker.theme.views.model.ThemeNumberViewInfo;
import com.brinedor.locker.views.CleanMemoryTipViewForBottom;
import com.brinedor.locker.views.CustomViewPager;
import com.brinedor.locker.views.LockerMessageView;
import com.brinedor.locker.views.NewsView.LeftPageNewsView;
import com.brinedor.locker.views.TBottomActionView;
import com.brinedor.locker.views.TBottomToolView;
import com.brinedor.locker.views.TFlipClockNumView;
import com.brinedor.locker.views.TFlipClockView;
import com.brinedor.locker.views.TSlideTextView;
import com.brinedor.locker.views.VPIndicatorForCircle;
import com.brinedor.locker.views.WallpaperLockerView;
import com.brinedor.locker.views.WeatherView;
import com.brinedor.locker.views.lockpatterns.LockNumberView;
import com.brinedor.locker.views.lockpatterns.LockPatternTotalView;
import com.brinedor.locker.wallpaper.WallPaperDragView;
import com.brinedor.weather.base.message.Message2;
import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.view.acitivity.EditLocationsActivity;
import com.brinedor.weather.view.acitivity.OtherSettingActivity;
import com.brinedor.weather.view.widget.WeatherViewCompat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * LockerView
 */
public class TLockerView extends RelativeLayout implements LockerListener {

    /**
     * Unlock by paging left to page 0. Setup reads the unlockType preference: 1 selects
     * MODE_SLIDE_UP and any other value, including a missing one, selects this mode.
     */
    public final static int MODE_SLIDE_RIGHT = 0;
    public final static int MODE_SLIDE_UP = 1;
    public static final String TAG = "TLockerView";
    private BroadcastReceiver screenReceiver;
    /**
     * False while the action button's wallpaper overlay covers the pager. Screen-off or a
     * TLockView event with code 68 sets it back to true. Camera drags, theme slides and a second
     * wallpaper click all require it to be true.
     */
    boolean pageEnabled = true;
    /**
     * True while the LockerMessageView is visible. resetToHome and unlockScreen leave the
     * wallpaper blur alone when it is set, and it is passed to updateChildAlpha.
     */
    boolean messageShowing = false;
    /**
     * Cleared and set by EventBus events around the clean-memory tips. A bottom-edge drag only
     * starts while this flag and bottomSwipeEnabled are both true.
     */
    boolean topSwipeEnabled = true;
    boolean bottomSwipeEnabled = true;
    boolean purchased = false;
    int unlockMode = MODE_SLIDE_RIGHT;
    /**
     * Y of the last ACTION_DOWN. finishThemeSlide compares it with the release point to measure
     * how far the theme was pushed up.
     */
    float touchStartY = 0;
    /**
     * Set through setLisener. dismissLocker is the only caller, and onPageSelected only dismisses
     * on page 0 when it is non-null.
     */
    LockerCallback callback;
    /**
     * In slide-up mode this holds the password view. While it is visible, bottom-edge drags and
     * theme slides are refused and the pager is hidden.
     */
    FrameLayout passwordContainer;
    /**
     * 0 means no password, 1 a number pad, 2 a pattern, and above 2 a number pad styled by custom
     * theme settings. setupPages fills it, so the analytics later in setup see the real value.
     */
    int passwordType;
    ThemeInfo themeInfo;
    /**
     * Backing list for LockerPagerAdapter. Setup adds the entries in order, so index 0 is the
     * password or game page and index 1 is the theme page whenever a theme view exists.
     */
    ArrayList<View> pages;
    ImageView newsTipIcon;
    ImageView gameTipLeft;
    LinearLayout newsTipLayout;
    ImageView gameTipArrow;
    LinearLayout gameTipLayout;
    ImageView gameTipIcon;
    TranslateAnimation newsTipAnimation;
    TranslateAnimation gameTipAnimation;
    ImageView weatherTipIcon;
    ImageView weatherGuideIcon;
    /**
     * Bottom-panel drag state. onScroll sets swipeStarted and the direction flags. On release,
     * swipeUpPending decides whether the panel finishes opening or closing.
     */
    boolean swipeStarted;
    boolean swipeDownPending;
    boolean swipeUpPending;
    /**
     * True only while a 200ms bottom-panel ValueAnimator runs. dispatchTouchEvent swallows every
     * event in that window, and the animate methods refuse to start a second run.
     */
    boolean animating;
    boolean bottomSwipeArea;
    boolean cameraSwipeArea;
    /**
     * Decided when a camera drag is released and read in the animation end callback, so the camera
     * opens only after the view has finished sliding away.
     */
    boolean cameraTriggered;
    boolean themeSlideUp;
    /**
     * True when the down touch fell outside both bottom areas. A slide-up theme drag can only
     * begin from such a touch.
     */
    boolean passThroughTouch;
    /**
     * Set once onScroll has actually moved the theme view. finishThemeSlide does nothing unless it
     * is set, so plain taps never start an unlock animation.
     */
    boolean slideStartPending;
    /**
     * True from the start of the theme release animation to its end, so a new drag cannot move the
     * theme view mid-animation.
     */
    boolean themeSliding;
    boolean ignoreScroll;
    /**
     * Tracks a horizontal pager drag so that a vertical theme slide does not start while the pages
     * are being swiped.
     */
    boolean pageScrolling;
    /**
     * The panel height in pixels (300dp): the panel is hidden at bottomMargin -slideDistance and
     * fully shown at 0. For example, at density 3 this gives 900px.
     */
    int slideDistance;
    private BroadcastReceiver batteryReceiver;
    private boolean appsRecommOpen = false;
    CustomViewPager viewPager;
    ThemeWallPaperView backgroundView;
    ThemeBaseView themeView;
    LockNumberView numberView;
    LockPatternTotalView patternView;
    LockerGameListView gameListView;
    WeatherViewCompat weatherView;
    LockScreenWidgetView widgetView;
    LockScreenWebView searchWebView;
    PageChangeListener pageChangeListener;
    GestureListener gestureListener;
    FrameLayout maskLayout;
    FrameLayout bottomActionContainer;
    TBottomToolView bottomToolView;
    CleanMemoryTipViewForBottom cleanMemoryTipBottom;
    WallpaperLockerView wallpaperLockerView;
    FrameLayout rootLayout;
    FrameLayout memoryClearTip;
    TextView memoryNumberText;
    LockerMessageView messageView;
    LeftPageNewsView newsView;
    GestureDetector gestureDetector;
    VPIndicatorForCircle indicator;

    /**
     * Each constructor ends in setup, so a view inflated from XML is fully built, with receivers
     * registered, as soon as it exists.
     */
    public TLockerView(Context context) {
        super(context);
        setup(context);
    }

    public TLockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public TLockerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context);
    }

    /**
     * Order matters here: the layout is inflated before any findViewById, themeInfo is loaded
     * before setupPages reads its numberInfo, and setupPages runs before the theme frame is added
     * so its page takes index 0. The weather and widget pages are appended last, and only then is
     * the adapter attached.
     */
    private void setup(Context context) {

        // The EventBus registration is paired with the unregister in onDetachedFromWindow. Any
        // exception is swallowed, so construction goes on without event delivery.
        try {
            FlurryAgent.onStartSession(context, "YOUR_FLURRY_API_KEY");
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }

        // Hides the status and navigation bars in sticky immersive mode. dismissLocker replaces
        // these flags with visible ones when the lock closes.
        this.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.locker_show_view, this, true);
        int un = SharedPreferencesUtil.getInt2(AppConstants.unlockType, 0);
        unlockMode = un == 1 ? MODE_SLIDE_UP : MODE_SLIDE_RIGHT;
        viewPager = (CustomViewPager) findViewById(R.id.viewpager);
        maskLayout = (FrameLayout) findViewById(R.id.ly_mask);
        rootLayout = (FrameLayout) findViewById(R.id.ly_root);
        FrameLayout bgContainer = (FrameLayout) findViewById(R.id.ly_bg);
        memoryClearTip = (FrameLayout) findViewById(R.id.fra_memory_clear_tip);
        memoryNumberText = (TextView) findViewById(R.id.txt_memory_number);
        passwordContainer = (FrameLayout) findViewById(R.id.fra_password);
        gameTipLeft = (ImageView) findViewById(R.id.icon_game_tip_left_long);
        weatherTipIcon = (ImageView) findViewById(R.id.icon_tip_weather_long);
        indicator = (VPIndicatorForCircle) findViewById(R.id.indicator);
        // Starts on index 1 to match the theme page that setCurrentItem(1) selects further down.
        indicator.pageSelectedAtIndex(1);
        backgroundView = new ThemeWallPaperView(this.getContext());
        FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        bgParams.gravity = Gravity.TOP | Gravity.LEFT;
        backgroundView.setLayoutParams(bgParams);
        // Inserted at child index 0 so that the wallpaper draws beneath everything else in the
        // background container.
        bgContainer.addView(backgroundView, 0);
        purchased = SharedPreferencesUtil.getBoolean2(AppConstants.hasPurchase, false);
        setupBottomTool();
        setupGestureDetector();
        pages = new ArrayList<View>();

        themeInfo = CallThemeManager.getInstance().getCurrentTheme();
        String imageUrl = CallThemeManager.getInstance().getWallpaperPath();
        // The blur strength and the fore mask colour come from the theme. The EventBus code-50
        // path reloads the wallpaper with the same values.
        backgroundView.loadWallpaperAsync(imageUrl, themeInfo.blur);
        backgroundView.setForeMaskColor(themeInfo.foreMaskColor);

        int width = this.getContext().getResources().getDisplayMetrics().widthPixels;
        // The theme is laid out for the full display width in pixels.
        themeView = ThemeWidgetFactory.createTheme(this.getContext(), themeInfo, width);
        // setupPages adds exactly one page in every branch: an empty frame, a password view or the
        // game list. That page therefore sits at index 0, ahead of the theme frame.
        setupPages();
        if (themeView != null) {

            // set child view click listener
            themeView.setChildViewClickLisener(new ThemeBaseView.OnChildClickListener() {
                @Override
                public void onChildClick(View childView) {
                    if (childView != null) {
                        // A tap on a flip clock or a weather child jumps to page 2, which is the
                        // weather page while the theme frame occupies index 1.
                        if ((childView instanceof TFlipClockView) || (childView instanceof WeatherView) || childView instanceof TFlipClockNumView) {
                            if (viewPager != null)
                                viewPager.setCurrentItem(2);
                        }
                    }
                }
            });

            // The theme is wrapped in a FrameLayout so its layout params are
            // FrameLayout.LayoutParams. onScroll and finishThemeSlide cast them to that type when
            // they shift its margins.
            FrameLayout frameLayout = new FrameLayout(getContext());
            frameLayout.addView(themeView);
            pages.add(frameLayout);
        }

        // The weather page and then the widget page follow the theme, giving four pages in all
        // when a theme exists.
        setupWeatherView();
        setupWidgetView();

        // The adapter is attached only after every page is in the list, because getCount reads
        // pages.size() live.
        LockerPagerAdapter adapt = new LockerPagerAdapter();
        viewPager.setAdapter(adapt);
        pageChangeListener = new PageChangeListener();
        viewPager.setOnPageChangeListener(pageChangeListener);

        // With only one page there is no index 1, so the pager stays on page 0.
        if (pages.size() > 1) {
            viewPager.setCurrentItem(1);
        }

        // The mask covers the screen while the bottom panel is out, and returning true keeps those
        // touches from reaching the pages. Only touches above the bottom 200dp close the panel: on
        // a 1920px screen at density 3, that means y below 1320.
        maskLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.v(TAG, "TLockerView  lyMask onTouch");

                int height = TCommUtil.screenHeight(getContext());
                if (event.getY() < height - TCommUtil.dip2px(getContext(), 200)) {
                    showBottomPanel();
                }
                return true;
            }
        });
        setupMessageView();
        setupActionButton();
        registerScreenReceiver();
        setupWeatherTip();

        try {
            int saveCount = SharedPreferencesUtil.getInt2("OpenTLockView", 0);
            // The counter is read before being incremented, so the value 10 is first seen on the
            // eleventh creation. The notice flag is saved before the notification is sent, which
            // limits it to one showing, and it is skipped once InitAppLock is set.
            if (saveCount > 9 && !SharedPreferencesUtil.getBoolean2(AppConstants.hasShownNoticeForApplock, false) && !SharedPreferencesUtil.getBoolean2("InitAppLock", false)) {
                SharedPreferencesUtil.putBoolean(AppConstants.hasShownNoticeForApplock, true);
                try {
                    FlurryAgent.logEvent("Notice_for_Applock_应用锁推荐_通知栏消息发送");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                NotificationUtils.showDefaultNotification(getContext());
            }
            saveCount++;
            SharedPreferencesUtil.putInt("OpenTLockView", saveCount);
            UsageEventLogger.logLockViewDetails(saveCount);

            // This sits inside the same try as the counter, so an exception there also skips the
            // lock config and ad config loads.
            LockConfigManager lockConfigManager = LockConfigManager.getInstance();
            lockConfigManager.loadConfig();
            // load ad config info
            AdManager.instance(getContext()).fetchAdConfigInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (themeInfo != null) {
            // An unset theme type reads as 0 and is logged as "ObroRa".
            int themeType = SharedPreferencesUtil.getInt2(AppConstants.currentThemeType, 0);
            int themeId = themeInfo.themeId;
            String type = (themeType == 1) ? "WallPaper" : "ObroRa";
            try {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("themeType", type);
                hashMap.put("themeId", String.valueOf(themeId));
                FlurryAgent.logEvent("UsingTheme_使用模板_锁屏界面", hashMap);
                EventLogger.logEventWithAttributes("UsingTheme_使用模板_锁屏界面", hashMap);
            } catch (Exception e) {

            }

            try {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                // passwordType is already set by setupPages at this point.
                hashMap.put("passwordType", String.valueOf(passwordType));
                FlurryAgent.logEvent("UsingPassword_使用密码_锁屏界面", hashMap);
            } catch (Exception e) {

            }

        }

        try {
            // With skip-password in slide-right mode, page 0 is made invisible. onPageSelected
            // then dismisses as soon as it is reached, and screen-off makes the page visible
            // again.
            if (LockerApplication.skipPassword && unlockMode == MODE_SLIDE_RIGHT) {
                pages.get(0).setVisibility(INVISIBLE);
            }
            themeView.cacheChildViews();

            HashMap<String, String> m = new HashMap<>();
            if (unlockMode == MODE_SLIDE_UP) {
                m.put("UnLockMode", "slideup");
            } else if (unlockMode == MODE_SLIDE_RIGHT) {
                m.put("UnLockMode", "slideright");
            }
            // Each password type (0, 1, 2 and any other value) gets its own label in the
            // unlock-mode event.
            if (passwordType == 0) {
                m.put("has_password", "无密码");
            } else if (passwordType == 1) {
                m.put("has_password", "数字");
            } else if (passwordType == 2) {
                m.put("has_password", "手势");
            } else {
                m.put("has_password", "自定义");
            }
            EventLogger.logEventWithAttributes("NEWPIP_UNLOCK_MODE", m);


            // The app version is appended to the event name, so open counts are split per version.
            EventLogger.logEvent("NEWPIP_MAIN_LOCKSCREEN_OPENTIME_" + TCommUtil.getVersion(getContext()));

        } catch (Throwable e) {
            e.printStackTrace();
        }

        registerBatteryReceiver();
    }

    /**
     * Sets up hint icons for the weather page and, in slide-up mode, the game page. While the
     * unlock_weather_news_guide1 counter is below 3, it adds shaking hint layouts and increments
     * the counter; from then on it shows the static icons straight away. For example, a counter of
     * 2 gives one more shake and becomes 3, and every later open shows the static icons.
     */
    private void setupWeatherTip() {
        if (themeView != null) {
            int saveCount = SharedPreferencesUtil.getInt2("unlock_weather_news_guide1", 0);

            // The left-edge game hint exists only in slide-up mode, where page 0 is the game list.
            if (unlockMode == MODE_SLIDE_UP) {


                gameTipLeft.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (viewPager != null && pages != null && pages.size() > 2) {
                                viewPager.setCurrentItem(0);
                            }
                        } catch (Exception e) {

                        }
                    }
                });

            }

            weatherTipIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The blur and weather layers are set to full at once so the background
                        // already matches the weather page before the scroll callbacks catch up.
                        if (viewPager != null && backgroundView != null && pages != null && pages.size() > 2) {
                            viewPager.setCurrentItem(2);
                            backgroundView.setBlurAlpha(1);
                            backgroundView.setWeatherAlpha(1);
                        }

                        FlurryAgent.logEvent("WeatherGuid_天气引导点击");

                    } catch (Exception e) {

                    }
                }
            });


            if (saveCount >= 3) {
                weatherTipIcon.setVisibility(VISIBLE);
                if (unlockMode == MODE_SLIDE_UP) {
                    gameTipLeft.setVisibility(VISIBLE);
                }
            } else {
                addNewsTip(themeView);
                if (unlockMode == MODE_SLIDE_UP) {
                    addGameTip(themeView);
                }
                saveCount++;
                SharedPreferencesUtil.putInt("unlock_weather_news_guide1", saveCount);
                if (newsTipLayout != null) {

                    // The shake amplitude is half of 65dp. At density 2.0, dip2px gives 130px, so
                    // the tip moves between -65px and +65px. With 1000ms per leg and three
                    // reversed repeats, the shake runs four legs, about 4s.
                    newsTipAnimation = createShakeAnimation(AppUtils.dip2px(getContext(), 65) / 2, 1000);
                    // The news tip keeps its last offset after the shake, and its end callback
                    // hides it anyway.
                    newsTipAnimation.setFillAfter(true);
                    newsTipAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                            // The icon fades over 3 seconds while the longer shake is still
                            // running.
                            newsTipIcon.animate().alpha(0.0f).setDuration(3000).start();
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            // When the shake ends, the moving hint is replaced by the static
                            // weather icon, which opens the weather page when tapped.
                            if (newsTipIcon != null) {
                                newsTipIcon.setVisibility(GONE);
                            }
                            if (newsTipLayout != null) {
                                newsTipLayout.setVisibility(GONE);
                            }
                            if (weatherGuideIcon != null) {
                                weatherGuideIcon.setVisibility(GONE);
                            }
                            if (weatherTipIcon != null) {
                                weatherTipIcon.setVisibility(VISIBLE);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    newsTipLayout.startAnimation(newsTipAnimation);
                }
                if (gameTipLayout != null) {
                    gameTipAnimation = createShakeAnimation(AppUtils.dip2px(getContext(), 65) / 2, 1000);
                    // The game hint snaps back after the shake; its end callback hides it and
                    // shows the static left icon.
                    gameTipAnimation.setFillAfter(false);
                    gameTipAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {


                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            if (gameTipIcon != null) {
                                gameTipIcon.setVisibility(GONE);
                            }
                            if (gameTipLayout != null) {
                                gameTipLayout.setVisibility(GONE);
                            }
                            if (gameTipArrow != null) {
                                gameTipArrow.setVisibility(GONE);
                            }
                            if (gameTipLeft != null) {
                                gameTipLeft.setVisibility(VISIBLE);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    gameTipLayout.startAnimation(gameTipAnimation);
                }
            }
        }
    }

    /**
     * Builds the right-edge hint: an arrow and a weather icon side by side in a 50dp-wide row,
     * centred vertically. The negative 30dp right margin pushes part of the row past the right
     * edge, so only about 20dp shows at rest before the shake moves it.
     */
    private void addNewsTip(RelativeLayout parent) {
        newsTipLayout = new LinearLayout(getContext());
        newsTipLayout.setOrientation(LinearLayout.HORIZONTAL);
        newsTipIcon = new ImageView(getContext());
        newsTipIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        newsTipIcon.setImageResource(R.drawable.news_right);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(AppUtils.dip2px(getContext(), 15), AppUtils.dip2px(getContext(), 15));
        iconParams.gravity = Gravity.CENTER_VERTICAL;
        iconParams.rightMargin = AppUtils.dip2px(getContext(), 10);
        newsTipLayout.addView(newsTipIcon, iconParams);
        weatherGuideIcon = new ImageView(getContext());
        weatherGuideIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        weatherGuideIcon.setImageResource(R.drawable.weather_guid_new);
        LinearLayout.LayoutParams weatherIconParams = new LinearLayout.LayoutParams(AppUtils.dip2px(getContext(), 25), AppUtils.dip2px(getContext(), 19));
        weatherIconParams.gravity = Gravity.CENTER_VERTICAL;
        newsTipLayout.addView(weatherGuideIcon, weatherIconParams);
        RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(AppUtils.dip2px(getContext(), 50), RelativeLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.rightMargin = -AppUtils.dip2px(getContext(), 30);
        linearLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        linearLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        parent.addView(newsTipLayout, linearLayoutParams);
    }

    /**
     * Mirror of addNewsTip for the left edge. It uses the same arrow drawable rotated 180 degrees
     * so it points the other way, and a negative left margin so the row pokes in from the left.
     */
    private void addGameTip(RelativeLayout parent) {
        gameTipLayout = new LinearLayout(getContext());
        gameTipLayout.setOrientation(LinearLayout.HORIZONTAL);
        gameTipIcon = new ImageView(getContext());
        gameTipIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        gameTipIcon.setImageResource(R.drawable.icon_left_game);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(AppUtils.dip2px(getContext(), 25), AppUtils.dip2px(getContext(), 25));
        iconParams.gravity = Gravity.CENTER_VERTICAL;
        gameTipLayout.addView(gameTipIcon, iconParams);
        gameTipArrow = new ImageView(getContext());
        gameTipArrow.setRotation(180);
        gameTipArrow.setScaleType(ImageView.ScaleType.CENTER_CROP);
        gameTipArrow.setImageResource(R.drawable.news_right);
        LinearLayout.LayoutParams iconParams2 = new LinearLayout.LayoutParams(AppUtils.dip2px(getContext(), 15), AppUtils.dip2px(getContext(), 15));
        iconParams2.gravity = Gravity.CENTER_VERTICAL;
        iconParams2.leftMargin = AppUtils.dip2px(getContext(), 10);
        gameTipLayout.addView(gameTipArrow, iconParams2);
        RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(AppUtils.dip2px(getContext(), 50), RelativeLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.leftMargin = -AppUtils.dip2px(getContext(), 30);
        linearLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        parent.addView(gameTipLayout, linearLayoutParams);
    }


    /**
     * 设置消息界面
     */
    private void setupMessageView() {

        // The view starts hidden. Its listener keeps messageShowing, the theme's visibility, the
        // hint layouts and the wallpaper blur in step as messages open and close.
        messageView = new LockerMessageView(getContext());
        Typeface typeface = FontUtils.getTypeface(getContext());
        messageView.setTag("lockerMessageView");
        messageView.setVisibility(View.GONE);
        messageView.setTextColorForTFClock(Color.WHITE);
        messageView.setTextSizeForTFlipClock(80);
        messageView.setTextColorForTFlipClock(Color.WHITE);
        messageView.setTextSizeForTFClock(14);
        messageView.setFormatForYearView("EEEE");
        messageView.setFormatForWeekView("MMMdd");
        messageView.setTypefaceForTFlipClock(typeface);
        RelativeLayout.LayoutParams messageViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        messageView.setLayoutParams(messageViewParams);
        messageView.setLockerMeesgaeLisener(new LockerMessageView.LockerMeesgaeLisener() {
            @Override
            public void hideView() {
                try {
                    messageShowing = false;
                    messageView.setVisibility(View.GONE);
                    FrameLayout.LayoutParams panelParams = null;

                    if (bottomActionContainer != null) {
                        panelParams = (FrameLayout.LayoutParams) bottomActionContainer.getLayoutParams();
                    }
                    // The theme view and hint layouts come back only when the bottom panel is not
                    // fully open (bottomMargin not 0). An open panel keeps them hidden.
                    if (panelParams != null && panelParams.bottomMargin != 0) {
                        themeView.setThemeViewVisible(true);
                        if (newsTipLayout != null) {
                            newsTipLayout.setVisibility(VISIBLE);
                        }
                        if (gameTipLayout != null) {
                            gameTipLayout.setVisibility(VISIBLE);
                        }
                    }
                    backgroundView.restoreWallpaper();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void showView() {
                try {
                    messageShowing = true;
                    messageView.setVisibility(View.VISIBLE);
                    themeView.setThemeViewVisible(false);
                    // A blurred wallpaper sits behind the message list. resetToHome and
                    // unlockScreen check messageShowing so they do not undo it.
                    backgroundView.showBlurBitmap();
                    if (newsTipLayout != null) {
                        newsTipLayout.setVisibility(INVISIBLE);
                    }
                    if (gameTipLayout != null) {
                        gameTipLayout.setVisibility(INVISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void unlockView() {
                try {
                    unlockScreen();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void hasAdAndBatteryIsShow(boolean isHide) {

            }
        });
        // The message view lives inside the theme view, so it is never attached when no theme was
        // created.
        if (themeView != null) {
            themeView.addLockerMessageView(messageView);
        }

    }

    private void setupWeatherView() {
        // The weatherSpeedy flag is cleared on every creation of the lock view.
        SharedPreferencesUtil.putBoolean(AppConstants.weatherSpeedy, false);
        weatherView = new WeatherViewCompat(getContext());
        weatherView.setAdTypeFormActivity(false);
        weatherView.setClickListener(new WeatherViewCompat.OnWeatherViewCompatClickListener() {
            @Override
            public void onJumpToSetCityClicked() {
                Intent in = new Intent(getContext(), EditLocationsActivity.class);
                in.putExtra("INTENT_KEY_DATA", 0);
                // NEW_TASK lets the activity start from the view's context. unlockScreen then
                // removes the lock so the activity becomes visible.
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(in);
                unlockScreen();
            }

            @Override
            public void onSettingClicked() {


                Intent in = new Intent(getContext(), OtherSettingActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Combined with NEW_TASK, CLEAR_TASK clears any existing task of the settings
                // activity before it starts.
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getContext().startActivity(in);
                unlockScreen();
            }

            @Override
            public void onBackClicked() {
                if (viewPager != null) {
                    // The weather page's back button returns to the theme page at index 1.
                    viewPager.setCurrentItem(1);
                }


            }
        });
        pages.add(weatherView);
    }

    /**
     * The widget page follows the weather page; a search opens the in-lock browser.
     */
    private void setupWidgetView() {
        widgetView = new LockScreenWidgetView(getContext());
        widgetView.setSearchCallback(url -> {
            // The in-lock browser is created on the first search and reused for later ones.
            if (searchWebView == null) {
                searchWebView = new LockScreenWebView(getContext());
            }
            searchWebView.loadUrl(url);
            searchWebView.show();
        });
        pages.add(widgetView);
    }


    /**
     * The screen receiver listens for screen on and off and for the alarm action. On screen-off it
     * returns the lock to its home state: the theme page is selected, a wallpaper overlay is
     * undone, page 0 is shown again, the slide-text animation stops, and resetToHome runs. On
     * screen-on it restarts the first slide-text animation it finds.
     */
    private void registerScreenReceiver() {
        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent.getAction().equals("com.android.alarmclock.ALARM_ALERT")) {
                    // An alarm only opens the camera activity in alarm-clock mode while the lock
                    // is showing.
                    if (LockerService.isLockShowing()) {
                        CameraActivity.createNewCameraActivity(getContext(), CameraActivity.alarmClock);
                        Log.v("TLockerView", "TLockerView   alarmClock");
                    }
                } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(1);
                        //重置WallPaperView联系
                        if (!pageEnabled) {
                            try {
                                pageEnabled = true;
                                viewPager.setVisibility(VISIBLE);

                                if (rootLayout != null) {
                                    // Only the first WallPaperDragView is removed. The loop breaks
                                    // right after removing, because the removal shifts the indices
                                    // of the remaining children.
                                    for (int i = 0; i < rootLayout.getChildCount(); i++) {
                                        if (rootLayout.getChildAt(i) instanceof WallPaperDragView) {
                                            rootLayout.removeView(rootLayout.getChildAt(i));
                                            break;
                                        }
                                    }
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }

                        try {
                            // This undoes the hiding done in setup for skip-password, so page 0 is
                            // visible again the next time the screen turns on.
                            if (pages.get(0).getVisibility() != VISIBLE) {
                                pages.get(0).setVisibility(VISIBLE);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                    }
                    try {
                        if (themeView != null) {
                            for (int j = 0; j < themeView.getChildCount(); j++) {
                                View childView = themeView.getChildAt(j);
                                if (childView instanceof TSlideTextView) {
                                    ((TSlideTextView) childView).stopAnimation();
                                    break;
                                }
                            }
                        }
                        resetToHome();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }


                } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    try {
                        if (themeView != null) {

                            for (int j = 0; j < themeView.getChildCount(); j++) {
                                View childView = themeView.getChildAt(j);
                                if (childView instanceof TSlideTextView) {
                                    ((TSlideTextView) childView).startAnimation(false);
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.alarmclock.ALARM_ALERT");
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // Unregistered in onDetachedFromWindow. The battery receiver also hears screen on and off,
        // but it only forwards them to RxBus.
        getContext().registerReceiver(screenReceiver, filter);

    }


    /**
     * 设置横向的action button
     */
    private void setupActionButton() {

        // The loop does not break, so if the theme has several TBottomActionView children the last
        // one wins.
        TBottomActionView actionView = null;
        for (int j = 0; themeView != null && j < themeView.getChildCount(); j++) {
            View childView = themeView.getChildAt(j);

            if (childView instanceof TBottomActionView) {
                actionView = (TBottomActionView) childView;
                Log.v(TAG, "TLockerView    获得TBottomActionView");
            }
        }

        if (actionView != null) {
            actionView.setLisener(new TBottomActionView.ActionButtonClickListener() {

                @Override
                public void onActionButtonClicked(int buttonIndex) {

                    // Only button index 0, the wallpaper button, does anything here.
                    if (buttonIndex == 0) {
                        //wallpaper button click event
                        if (pageEnabled) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            viewPager.setVisibility(View.INVISIBLE);
                            pageEnabled = false;

                            // The mode preference defaults to 1. Mode 1 hides the pager and
                            // overlays a WallpaperLockerView built from the blurred wallpaper
                            // bitmap. Mode 0 opens the main activity, unlocks, and turns paging
                            // back on.
                            int wallpaperMode = SharedPreferencesUtil.getInt2(AppConstants.wallpaperMode, 1);
                            if (wallpaperMode == 1) {
                                wallpaperLockerView = new WallpaperLockerView(getContext());
                                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
                                wallpaperLockerView.setLayoutParams(lp);
                                wallpaperLockerView.setBackgroundImage(backgroundView.getBlurBitmap());
                                rootLayout.addView(wallpaperLockerView);
                                map.put("style", "classic");
                            } else if (wallpaperMode == 0) {
                                Intent intent = new Intent(getContext(), MainNewActivity.class);
                                intent.putExtra("isFromBox", true);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                getContext().startActivity(intent);

                                unlockScreen();
                                pageEnabled = true;

                                map.put("style", "pip");
                            }
                            // The click time is saved for both modes.
                            SharedPreferencesUtil.putLong(AppConstants.saveDailyWallpaperLastTime, Calendar.getInstance().getTimeInMillis());
                            EventLogger.logEventWithAttributes("NEWPIP_LOCKSCREEN_WALLPAPERICON_CLICK", map);
                        }
                    }
                }
            });
        }
    }

    /**
     * Wires the bottom tool panel that slides up inside bottomActionContainer. The unlock button
     * snaps the panel closed without animation and then unlocks. A title tap closes an open panel,
     * and a memory clean shows a result tip for one second.
     */
    private void setupBottomTool() {
        bottomActionContainer = (FrameLayout) findViewById(R.id.ly_bottom_action);
        bottomToolView = (TBottomToolView) findViewById(R.id.bottomToolView);
        slideDistance = TCommUtil.dip2px(getContext(), 300);
        bottomToolView.setButtomToolClickListener(new TBottomToolView.ButtomToolClickListener() {

            @Override
            public void unlockView() {

                if (bottomActionContainer != null && maskLayout != null) {
                    FrameLayout.LayoutParams panelParams = (FrameLayout.LayoutParams) bottomActionContainer.getLayoutParams();
                    // This sets the hidden end state that animateBottomPanelHide would reach, but
                    // does it at once instead of animating.
                    panelParams.bottomMargin = -slideDistance;
                    bottomActionContainer.setLayoutParams(panelParams);
                    maskLayout.setAlpha(0.0f);
                    maskLayout.setVisibility(View.GONE);
                }

                if (backgroundView != null && viewPager != null) {
                    // The blur is cleared only on the theme page; the other pages manage their own
                    // blur through the page listeners.
                    if (viewPager.getCurrentItem() == 1) {
                        backgroundView.setBlurAlpha(0);
                    }
                }

                try {
                    if (themeView != null) {
                        themeView.updateChildAlpha(true, messageShowing);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // reset bottomMargin to Zero
                if (maskLayout != null) {
                    ViewGroup.LayoutParams maskParams = maskLayout.getLayoutParams();
                    ((FrameLayout.LayoutParams) maskParams).bottomMargin = 0;
                    maskLayout.setLayoutParams(maskParams);
                }
                unlockScreen();

            }

            @Override
            public void onClickTitleLayout() {
                showBottomPanel();
            }

            @Override
            public void onClearMemory(long avail, long total) {

                // Shows total minus avail. Only a result above 10 shows the figure, with the
                // styled span starting where the N placeholder stood and running to the end of the
                // text. For example, total 900 and avail 850 give 50, which replaces N. A template
                // without N gives start -1, setSpan throws, and the catch hides the tip.
                final long number = (long) total - avail;
                memoryClearTip.setVisibility(View.VISIBLE);
                try {
                    if (number > 10) {
                        String text = getResources().getString(R.string.memory_clear_number);
                        int start = text.indexOf("N");
                        text = text.replace("N", "" + number);
                        SpannableString sps = new SpannableString(text);
                        sps.setSpan(new TextAppearanceSpan(getContext(), R.style.clear_memeory_number), start, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        memoryNumberText.setText(sps);
                    } else {
                        String text = getResources().getString(R.string.acceleration_best);
                        memoryNumberText.setText(text);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    memoryClearTip.setVisibility(View.GONE);
                }

                // The Handler is bound to the calling thread's looper and hides the tip 1000ms
                // after it appeared.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        memoryClearTip.setVisibility(View.GONE);
                    }
                }, 1000);

            }


            @Override
            public void startRocketAnim(long avail, int progress) {

            }

            @Override
            public void endRocketAnim() {
            }
        });
    }

    /**
     * 设置多个可选的包含页面
     */
    private void setupPages() {
        // passwordType is read here and used for the rest of setup. In slide-right mode the
        // password view becomes page 0, so swiping left reveals it. In slide-up mode page 0 is the
        // game list, and the password view goes into passwordContainer, which unlockScreen shows.
        passwordType = SharedPreferencesUtil.getInt2(AppConstants.currentPasswordMode, 0);
        if (unlockMode == MODE_SLIDE_RIGHT) {
            switch (passwordType) {
                case 0:
                    // With no password, page 0 is an empty frame. Reaching it in slide-right mode
                    // dismisses at once via onPageSelected.
                    FrameLayout frameLayout = new FrameLayout(getContext());
                    pages.add(frameLayout);
                    break;
                case 1:
                    numberView = new LockNumberView(getContext());
                    ThemeNumberViewInfo numberViewInfo = themeInfo.numberInfo;
                    numberView.setThemeNumberInfo(numberViewInfo);
                    setupNumberPassword(numberView);
                    pages.add(numberView);
                    break;
                case 2:
                    patternView = new LockPatternTotalView(getContext());
                    setupPatternPassword(patternView);
                    pages.add(patternView);
                    break;
                default:
                    // The default branch sees any value other than 0, 1 and 2. Values above 2
                    // build their number-pad look from the theme through CustomThemeSettings, and
                    // negative values fall back to an empty page.
                    if (passwordType > 2) {
                        numberView = new LockNumberView(getContext());
                        ThemeNumberViewInfo customNumberViewInfo = CustomThemeSettings.getInstance().buildNumberInfo(themeInfo);
                        numberView.setThemeNumberInfo(customNumberViewInfo);
                        setupNumberPassword(numberView);
                        pages.add(numberView);
                    } else {
                        FrameLayout frameLayout2 = new FrameLayout(getContext());
                        pages.add(frameLayout2);
                    }
                    break;
            }
        } else if (unlockMode == MODE_SLIDE_UP) {
            gameListView = new LockerGameListView(getContext());
            pages.add(gameListView);
            switch (passwordType) {
                // With no password the container stays empty, and unlockScreen dismisses right
                // away for type 0.
                case 0:
                    break;
                case 1:
                    numberView = new LockNumberView(getContext());
                    ThemeNumberViewInfo numberViewInfo = themeInfo.numberInfo;
                    numberView.setThemeNumberInfo(numberViewInfo);
                    setupNumberPassword(numberView);
                    passwordContainer.addView(numberView);
                    break;
                case 2:
                    patternView = new LockPatternTotalView(getContext());
                    setupPatternPassword(patternView);
                    passwordContainer.addView(patternView);
                    break;
                default:
                    if (passwordType > 2) {
                        numberView = new LockNumberView(getContext());
                        ThemeNumberViewInfo customNumberViewInfo = CustomThemeSettings.getInstance().buildNumberInfo(themeInfo);
                        numberView.setThemeNumberInfo(customNumberViewInfo);
                        setupNumberPassword(numberView);
                        passwordContainer.addView(numberView);
                    } else {
                        FrameLayout frameLayout = new FrameLayout(getContext());
                        passwordContainer.addView(frameLayout);
                    }
                    break;
            }
        }
    }

    private void setupPatternPassword(LockPatternTotalView patternPassword) {
        // The stored password defaults to an empty string when none was saved. A correct entry
        // dismisses the lock, and cancelling returns to the home state.
        String currentPassword = SharedPreferencesUtil.getString2(AppConstants.currentPassword, "");
        patternPassword.setValidatePassWord(currentPassword);
        patternPassword.setListener(new LockPatternTotalView.LockPatternViewListener() {

            @Override
            public void isValidateSuccess(boolean isSuccess) {
                Log.v(TAG, "TLockerView  isValidateSuccess isSuccess:" + isSuccess);
                if (isSuccess) {
                    dismissLocker();
                }
            }

            @Override
            public void isSetPassWordFinished(String PassWord) {
                Log.v(TAG, "TLockerView password:" + PassWord);

            }

            @Override
            public void isCancelInput() {
                Log.v(TAG, "TLockerView isCancelInput:");
                resetToHome();
            }
        });
    }

    private void setupNumberPassword(LockNumberView numberPassword) {
        // Same wiring as the pattern password: the stored password is validated, success
        // dismisses, and cancel runs resetToHome.
        String currentPassword = SharedPreferencesUtil.getString2(AppConstants.currentPassword, "");
        numberPassword.setValidatePassWord(currentPassword);
        numberPassword.setListener(new LockNumberView.LockViewListener() {
            @Override
            public void isValidateSuccess(boolean isSuccess) {
                Log.v(TAG, "TLockerView  isValidateSuccess isSuccess:" + isSuccess);
                if (isSuccess) {
                    dismissLocker();
                }
            }

            @Override
            public void isSetPassWordFinished(String PassWord) {
                Log.v(TAG, "TLockerView password:" + PassWord);

            }

            @Override
            public void isCancelInput() {
                Log.v(TAG, "TLockerView isCancelInput:");
                resetToHome();
            }
        });

    }

    /**
     * Reverses what unlockScreen does. In slide-right mode it returns to the theme page. In
     * slide-up mode it hides the password container, shows the pager, tips and indicator again,
     * and restores the sharp wallpaper unless the message view still needs the blur.
     */
    private void resetToHome() {
        if (unlockMode == MODE_SLIDE_RIGHT) {
            viewPager.setCurrentItem(1);
        } else if (unlockMode == MODE_SLIDE_UP) {
            passwordContainer.setVisibility(INVISIBLE);
            viewPager.setVisibility(VISIBLE);
            if (!messageShowing) {
                backgroundView.restoreWallpaper();
            }
            setTipsVisibility(VISIBLE);
            if (indicator != null) {
                indicator.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * In slide-right mode this never dismisses directly: it pages to 0 and lets onPageSelected
     * decide whether to dismiss or show the password page. In slide-up mode, type 0 dismisses,
     * while other types swap the pager for the password container over a blurred wallpaper and
     * hide tips and indicator.
     */
    private void unlockScreen() {
        if (unlockMode == MODE_SLIDE_RIGHT) {
            viewPager.setVisibility(VISIBLE);
            viewPager.setCurrentItem(0);
        } else if (unlockMode == MODE_SLIDE_UP) {
            if (passwordType == 0) { // no password: dismiss right away, delayed on old platforms

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    dismissLocker();
                } else {
                    // On API 15 and below, the dismiss is posted through a 1ms Rx timer on the
                    // main thread instead of running inside the current call.
                    Observable.timer(1, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).map(new Func1<Long, Object>() {
                        @Override
                        public Object call(Long value) {
                            return dismissLockerAsync(value);
                        }
                    }).subscribe();
                }
            } else {
                if (LockerApplication.skipPassword) {
                    dismissLocker();
                }

                passwordContainer.setVisibility(VISIBLE);
                viewPager.setVisibility(INVISIBLE);
                if (!messageShowing) {
                    backgroundView.showBlurBitmap();
                }
                setTipsVisibility(GONE);
                if (indicator != null) {
                    indicator.setVisibility(INVISIBLE);
                }
            }
        }
    }

    /**
     * Adapter for the Func1 used by the Rx timer. The null result is ignored, because the
     * subscription has no handlers.
     */
    Object dismissLockerAsync(Long value) {
        dismissLocker();
        return null;
    }

    /**
     * Password success, slide-up unlocks and reaching page 0 in slide-right mode all finish here.
     * The system bars are made visible again, the callback is told the lock was unlocked, and a
     * broadcast asks listeners of that action to close.
     */
    private void dismissLocker() {
        this.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (callback != null) {
            callback.onLockerClosed(true);
        }
        Intent intent = new Intent();
        intent.setAction("action_close_transparent_activity");
        getContext().sendBroadcast(intent);
    }

    /**
     * Tears the view down: it recycles the wallpaper bitmaps, empties the pager and pages, drops
     * listeners, removes every child, destroys the ad manager and requests garbage collection.
     * Receivers and the EventBus registration are not touched here; onDetachedFromWindow handles
     * them.
     */
    public void release() {
        if (backgroundView != null) {
            FrameLayout bgContainer = (FrameLayout) findViewById(R.id.ly_bg);
            if (bgContainer != null) {
                bgContainer.removeView(backgroundView);
                backgroundView.recycleBitmaps();
                backgroundView = null;
            }
        }
        if (viewPager != null) {
            // The adapter is detached before pages is cleared, so the pager no longer reads the
            // list being emptied.
            viewPager.setAdapter(null);
            viewPager.removeAllViews();
            this.removeView(viewPager);
        }
        if (pages != null) {
            pages.clear();
        }
        if (numberView != null) {
            numberView.recyleView();
            numberView = null;
        }
        if (themeView != null) {
            themeView.clearChildViews();
            themeView = null;
        }
        if (patternView != null) {
            patternView = null;
        }
        if (bottomToolView != null) {
            bottomToolView.setButtomToolClickListener(null);
            bottomToolView = null;
        }
        if (weatherView != null) {
            weatherView.setClickListener(null);
            weatherView = null;
        }
        if (gestureDetector != null) {
            gestureDetector = null;
        }
        if (gestureListener != null) {
            gestureListener = null;
        }
        if (pageChangeListener != null) {
            pageChangeListener = null;
        }
        if (messageView != null) {
            messageView.setLockerMeesgaeLisener(null);
            messageView = null;
        }
        if (bottomToolView != null) {
            bottomToolView.setButtomToolClickListener(null);
            bottomToolView = null;
        }
        if (bottomActionContainer != null) {
            bottomActionContainer.removeAllViews();
        }
        AppUtils.release(getContext());
        this.removeAllViews();
        themeInfo = null;
        AdManager.instance(getContext()).destory();
        // System.gc is only a request; the runtime may ignore it.
        System.gc();
    }

    /**
     * Only one callback is held, so a later call replaces the earlier one.
     */
    public void setLisener(LockerCallback callback) {
        this.callback = callback;
    }

    /**
     * The detector is built once; calling this again does nothing. Its listener receives scroll
     * distances as previous minus current position, so distanceY is positive when the finger moves
     * up.
     */
    private void setupGestureDetector() {
        if (gestureDetector == null) {
            gestureListener = new GestureListener();
            gestureDetector = new GestureDetector(getContext(), gestureListener);
        }
    }

    /**
     * Runs before any child sees a touch. While a panel animation runs, every event is swallowed.
     * On ACTION_DOWN it sorts the touch into the bottom-panel strip, the camera corner, or
     * neither. On ACTION_UP it finishes panel, camera and theme drags. The event then goes to the
     * detector, to the children, or to both, depending on the area and the page.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = false;
        if (animating) {
            handled = true;
        } else {
            if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
                // Example on a 1080x1920 screen at density 3, where 15dp is 45px. The panel strip
                // is x between 150 and 810 (1080/4*3) with y above 1875. The camera corner is x
                // above 864 (1080 minus 1080/5) in the same bottom band.
                int screenWidth = TCommUtil.screenWidth(getContext());
                int screenHeight = TCommUtil.screenHeight(getContext());
                bottomSwipeArea = false;
                FrameLayout.LayoutParams panelParams = null;
                if (bottomActionContainer != null) {
                    panelParams = (FrameLayout.LayoutParams) bottomActionContainer.getLayoutParams();
                }
                // Edge areas count only while the panel is not fully open, both swipe flags are
                // on, and no password container is showing.
                if (panelParams != null && panelParams.bottomMargin != 0 && topSwipeEnabled && bottomSwipeEnabled && passwordContainer.getVisibility() != VISIBLE) {
                    // touch along the bottom edge opens the bottom panel
                    if (ev.getX() > 150 && ev.getX() < screenWidth / 4 * 3 && screenHeight - ev.getY() < AppUtils.dip2px(getContext(), 15)) {
                        bottomSwipeArea = true;
                    }
                    cameraSwipeArea = false;
                    // touch in the bottom right corner drags up the camera
                    if (screenWidth - ev.getX() < screenWidth / 5 && screenHeight - ev.getY() < AppUtils.dip2px(getContext(), 15) && isTopPage() && pageEnabled) {
                        cameraSwipeArea = true;
                    }
                }
                if (!cameraSwipeArea && !bottomSwipeArea) {
                    passThroughTouch = true;
                } else {
                    passThroughTouch = false;
                }
                touchStartY = ev.getY();
            }
            // A cancelled gesture still settles the panel, opening or closing it by the direction
            // of the last scroll step.
            if (ev != null && ev.getAction() == MotionEvent.ACTION_CANCEL) {
                animateBottomPanel(swipeUpPending);
            }
            if (ev != null && ev.getAction() == MotionEvent.ACTION_UP) {
                Log.v(TAG, "TLockerView  MyGestureListener ACTION_UP");
                // The panel is settled only if a vertical drag really started in the bottom strip.
                // The flags are then reset for the next gesture.
                if (swipeStarted && bottomSwipeArea) {
                    animateBottomPanel(swipeUpPending);
                    swipeStarted = false;
                    swipeUpPending = false;
                    swipeDownPending = false;
                    bottomSwipeArea = false;
                }
                Log.v(TAG, "TLockerView  ev:" + ev.getY());
                // Both finish methods run on every release; each checks its own flag and returns
                // without effect when no drag of its kind is in progress.
                finishCameraDrag(ev);
                finishThemeSlide(ev, touchStartY);
            }
            // A camera-corner touch goes to the detector alone, so the pages never see it.
            if (cameraSwipeArea && gestureDetector != null) {
                try {
                    handled = gestureDetector.onTouchEvent(ev);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (isTopPage() && gestureDetector != null) {
                try {
                    // Because of the short circuit, children miss any event the detector consumes.
                    // This happens when onScroll moved the bottom panel. Otherwise the event goes
                    // to the children as usual.
                    if (!gestureDetector.onTouchEvent(ev) && !super.dispatchTouchEvent(ev)) {
                        return handled;
                    }
                    handled = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    handled = super.dispatchTouchEvent(ev);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return handled;
    }

    @Override
    public void onLock(boolean isAnimating) {
        // Called by the game list. While isAnimating is true the indicator is hidden, and the
        // pager's lockPage receives the opposite value. onPageSelected calls it with true when a
        // game detail is open.
        viewPager.lockPage(!isAnimating);

        if (indicator != null) {
            if (!isAnimating) {
                indicator.setVisibility(VISIBLE);
            } else {
                indicator.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Receives onLockerClosed(true) from dismissLocker.
     */
    public interface LockerCallback {

        /**
         * In this class it is only called with true, from dismissLocker.
         */
        public void onLockerClosed(boolean unlocked);

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface UnlockMode {
    }

    // gesture listener
    public class GestureListener implements GestureDetector.OnGestureListener {
        /**
         * Returning false from onDown makes the detector report the down event as unhandled, so
         * dispatchTouchEvent still passes it to the children.
         */
        private static final String TAG = "MyGestureListener";


        public boolean onDown(MotionEvent e) {
            Log.v(TAG, "MyGestureListener  MyGestureListener onDown");
            return false;
        }


        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Log.v(TAG, "MyGestureListener  MyGestureListener onFling:velocityY:" + velocityY + "    velocityX:" + velocityX + "    (e1.getY() - e2.getY():" + (e1.getY() - e2.getY()));
            return false;
        }


        public void onLongPress(MotionEvent e) {
            Log.v(TAG, "MyGestureListener  MyGestureListener onLongPress");
        }


        /**
         * Tracks one drag in up to three ways. It marks a bottom-strip drag as started once it is
         * clearly vertical. It shifts rootLayout for a camera drag, or shifts the theme view for a
         * slide-up unlock. It also moves the bottom panel. It returns true only when the panel
         * moved, which keeps that event from the children.
         */
        public boolean onScroll(MotionEvent mFirstDown, MotionEvent e2, float distanceX, float distanceY) {

            boolean handled = false;
            if (mFirstDown != null && e2 != null) {
                Log.v(TAG, "MyGestureListener distanceX: " + distanceX + "distanceY :" + distanceY);

                float y = 0, x = 0;
                try {
                    y = e2.getY() - mFirstDown.getY();
                    x = e2.getX() - mFirstDown.getX();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.v(TAG, "MyGestureListener y: " + y + "   x:" + x);
                // A drag counts as a panel swipe once it has moved more vertically than
                // horizontally and by less than 200px sideways.
                if (Math.abs(x) < 200 && Math.abs(y) > Math.abs(x) && bottomSwipeArea) {
                    swipeStarted = true;
                }

                if (cameraSwipeArea && gestureDetector != null) {
                    // The bottom margin accumulates distanceY, and the top margin mirrors it
                    // negatively, so the layout moves up without resizing. The margin is clamped
                    // at 0, so it cannot be pulled below rest. For example, moving up 30px and
                    // then 20px gives bottom 50 and top -50.
                    ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
                    ((FrameLayout.LayoutParams) params).bottomMargin += (int) distanceY;
                    ((FrameLayout.LayoutParams) params).topMargin = -((FrameLayout.LayoutParams) params).bottomMargin;
                    if (((FrameLayout.LayoutParams) params).bottomMargin < 0) {
                        ((FrameLayout.LayoutParams) params).bottomMargin = 0;
                    }
                    if (((FrameLayout.LayoutParams) params).topMargin > 0) {
                        ((FrameLayout.LayoutParams) params).topMargin = 0;
                    }
                    rootLayout.setLayoutParams(params);
                }
                // A theme slide needs a touch that started outside both edge areas, slide-up mode,
                // paging enabled, no horizontal page drag, no slide already animating, and no
                // password container showing.
                if (!themeSliding && !pageScrolling && passThroughTouch && unlockMode == MODE_SLIDE_UP && pageEnabled && !ignoreScroll && bottomSwipeEnabled && passwordContainer.getVisibility() != VISIBLE) {
                    slideStartPending = true;
                    if (themeView.gettBottomActionView() != null && themeView.gettBottomActionView().getVisibility() == VISIBLE) {
                        themeView.gettBottomActionView().setVisibility(INVISIBLE);
                    }
                    ViewGroup.LayoutParams params = themeView.getLayoutParams();
                    ((FrameLayout.LayoutParams) params).bottomMargin += (int) distanceY;
                    ((FrameLayout.LayoutParams) params).topMargin = -((FrameLayout.LayoutParams) params).bottomMargin;
                    if (((FrameLayout.LayoutParams) params).bottomMargin < 0) {
                        ((FrameLayout.LayoutParams) params).bottomMargin = 0;
                    }
                    if (((FrameLayout.LayoutParams) params).topMargin > 0) {
                        ((FrameLayout.LayoutParams) params).topMargin = 0;
                    }
                    themeView.setLayoutParams(params);

                    if (themeView.getSlideTextView() != null) {

                        // Fades the slide text and hint layouts as the theme rises. At density 2,
                        // 120dp is 240px: a margin of 120 gives alpha 0.5, and 240 or more gives
                        // 0.
                        float alpha = 1.f - (float) ((FrameLayout.LayoutParams) params).bottomMargin / AppUtils.dip2px(getContext(), 120);

                        if (alpha < 0) alpha = 0;
                        if (alpha > 1) alpha = 1;

                        themeView.getSlideTextView().setAlpha(alpha);

                        if (gameTipLayout != null) {
                            gameTipLayout.setAlpha(alpha);
                        }
                        if (newsTipLayout != null) {
                            newsTipLayout.setAlpha(alpha);
                        }


                        Log.i("getSlideTextView", "onScroll: " + alpha);
                    }
                }

                if (swipeStarted && bottomSwipeArea) {
                    // The direction comes from the latest step only, so a drag that ends by moving
                    // down closes the panel on release.
                    if (distanceY > 0) {
                        swipeUpPending = true;
                        swipeDownPending = false;
                    } else {
                        swipeDownPending = true;
                        swipeUpPending = false;
                    }
                    moveBottomPanel(distanceY);
                    handled = true;
                }
            }
            return handled;
        }


        public void onShowPress(MotionEvent e) {

        }


        public boolean onSingleTapUp(MotionEvent e) {
            Log.v(TAG, "MyGestureListener  MyGestureListener onSingleTapUp");
            return false;
        }

    }

    /**
     * Settles a camera drag on release. If the finger lifts more than a third of the screen height
     * above the bottom, rootLayout slides off the top and the camera opens. Otherwise it slides
     * back by its current margin. For example, on a 1920px screen a release at y 1000 is 920px up,
     * more than 640, so with margin 400 it moves by -1520.
     */
    private void finishCameraDrag(MotionEvent ev) {
        if (cameraSwipeArea && gestureDetector != null) {

            rootLayout.clearAnimation();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
            float endy = 0;
            if (AppUtils.getScreenHeight(getContext()) - ev.getY() > AppUtils.getScreenHeight(getContext()) / 3) {
                endy = -(AppUtils.getScreenHeight(getContext()) - layoutParams.bottomMargin);
                cameraTriggered = true;
            } else {
                endy = layoutParams.bottomMargin;
                cameraTriggered = false;
            }

            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, endy);
            translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            translateAnimation.setDuration(500);
            translateAnimation.setFillAfter(true);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
                    if (cameraTriggered) {
                        layoutParams.bottomMargin = AppUtils.getScreenHeight(getContext());
                        layoutParams.topMargin = -layoutParams.bottomMargin;
                        if (layoutParams.topMargin > 0) {
                            layoutParams.topMargin = 0;
                        }
                        // The camera activity opens only after the 500ms slide completes, and the
                        // drag-up open is logged.
                        CameraActivity.createNewCameraActivity(getContext(), CameraActivity.camera);
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("type", "dragup");
                        FlurryAgent.logEvent("OpenCamera_打开相机", hashMap);
                    } else {
                        // A short drag returns the layout to its rest margins when the animation
                        // ends.
                        layoutParams.bottomMargin = 0;
                        layoutParams.topMargin = 0;
                        rootLayout.setLayoutParams(layoutParams);
                    }
                    rootLayout.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            rootLayout.startAnimation(translateAnimation);
        }
    }

    /**
     * Settles a slide-up theme drag. A lift more than 120dp above the down point slides the theme
     * off the top and then unlocks; anything shorter slides it back. For example, at density 3
     * (360px), a down at 1500 and an up at 1000 is 500px and unlocks.
     */
    private void finishThemeSlide(MotionEvent ev, float pre) {

        if (slideStartPending) {

            slideStartPending = false;
            float endy = 0;
            if (themeView != null) {
                themeView.clearAnimation();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) themeView.getLayoutParams();
                Log.i("dp", "pre:" + pre + "   ev.getY():" + ev.getY());

                if (pre - ev.getY() > 0 && Math.abs(pre - ev.getY()) > AppUtils.dip2px(getContext(), 120)) {
                    endy = -(AppUtils.getScreenHeight(getContext()) - layoutParams.bottomMargin);
                    themeSlideUp = true;
                } else {
                    endy = layoutParams.bottomMargin;
                    themeSlideUp = false;
                }

            }


            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, endy);
            translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            translateAnimation.setDuration(300);
            translateAnimation.setFillAfter(true);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    try {
                        if (themeView != null) {
                            if (themeView.gettBottomActionView() != null && themeView.gettBottomActionView().getVisibility() != VISIBLE) {
                                themeView.gettBottomActionView().setVisibility(VISIBLE);
                            }
                            // Margins and alphas are reset even after an unlocking slide, so the
                            // theme is in place if the lock is shown again.
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) themeView.getLayoutParams();
                            layoutParams.bottomMargin = 0;
                            layoutParams.topMargin = 0;
                            themeView.setLayoutParams(layoutParams);
                            themeView.clearAnimation();
                            themeSliding = false;
                            if (themeView.getSlideTextView() != null) {
                                themeView.getSlideTextView().setAlpha(1);
                            }
                            if (gameTipLayout != null) {
                                gameTipLayout.setAlpha(1);
                            }
                            if (newsTipLayout != null) {
                                newsTipLayout.setAlpha(1);
                            }
                            if (themeSlideUp) {
                                unlockScreen();
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            if (themeView != null) {
                themeView.startAnimation(translateAnimation);
            } else {
                // Without a theme view there is nothing to animate, so the unlock happens at once
                // and is logged.
                unlockScreen();
                EventLogger.logEvent("上滑解锁主题为null");
            }
            // Set after the animation starts and cleared in its end callback, which blocks new
            // theme drags until then.
            themeSliding = true;
        }
    }


    /**
     * With three or more pages, only page 1 counts as the top page; with two pages, every page
     * does. Camera drags and the detector path both depend on this.
     */
    private boolean isTopPage() {
        return (pages.size() >= 3 && viewPager.getCurrentItem() == 1) || pages.size() == 2;
    }

    private void setTipsVisibility(int visibility) {
        if (unlockMode == MODE_SLIDE_UP) {
            // The static icons change only when the matching shaking hint is gone or was never
            // created, so they never appear on top of a running shake.
            if (gameTipLayout == null || !(gameTipLayout.getVisibility() == VISIBLE)) {
                gameTipLeft.setVisibility(visibility);
            }
        }

        if (newsTipLayout == null || !(newsTipLayout.getVisibility() == VISIBLE)) {
            weatherTipIcon.setVisibility(visibility);
        }
    }

    /**
     * Moves the panel by one scroll step (positive is up), clamped between -slideDistance and 0.
     * Opacity is (1 - |margin|/slideDistance) * 2.1, clamped to 0..1, so it is full once the panel
     * is about 48% open. For example, with slideDistance 900 and margin -600, opacity is 0.333 *
     * 2.1 = 0.7.
     */
    private void moveBottomPanel(float diff) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bottomActionContainer.getLayoutParams();
        int margin = lp.bottomMargin + (int) diff;
        if (margin <= -slideDistance) {
            margin = -slideDistance;
        }
        if (margin > 0) {
            margin = 0;
        }
        lp.bottomMargin = margin;
        bottomActionContainer.setLayoutParams(lp);

        float opacity = (1.0f - Math.abs(margin) / ((float) slideDistance)) * 2.1f;
        if (opacity >= 1.0) {
            opacity = 1.0f;
        }
        if (opacity <= 0.0) {
            opacity = 0.0f;
        }
        backgroundView.setBlurAlphaWithOutForeMask(opacity);

        lp = (FrameLayout.LayoutParams) maskLayout.getLayoutParams();
        // The mask's bottom margin equals the visible panel height, so the mask ends where the
        // panel begins. For example, a margin of -600 of 900 gives 300.
        lp.bottomMargin = slideDistance - Math.abs(margin);
        maskLayout.setLayoutParams(lp);
        maskLayout.setVisibility(View.VISIBLE);
        maskLayout.setAlpha(opacity);

        try {
            if (themeView != null) {
                // updateChildAlpha receives true only when the panel is fully hidden.
                themeView.updateChildAlpha(margin <= -slideDistance, messageShowing);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 底部的panel完全显示时将其隐藏
     */
    private void showBottomPanel() {

        // Acts only when the panel is exactly fully open (margin 0); a partly dragged panel is
        // left as it is.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bottomActionContainer.getLayoutParams();

        if (layoutParams.bottomMargin == 0) {
            // already shown: hide
            animateBottomPanelHide(slideDistance);
        }

    }

    /**
     * Settles the panel after a drag. Opening moves it by |currentMargin| up to 0, and closing
     * moves it by slideDistance + currentMargin down to -slideDistance. For example, with
     * slideDistance 900 and margin -300, opening moves 300 and closing moves 600.
     */
    private void animateBottomPanel(boolean pendingShow) {
        if (!animating) {
            int distance = slideDistance;
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bottomActionContainer.getLayoutParams();
            int currentMargin = lp.bottomMargin;
            if (pendingShow) {
                //将显示底部的panel
                animateBottomPanelShow(currentMargin);
            } else {
                //将隐藏底部panel
                animateBottomPanelHide(distance + currentMargin);
            }
        }
    }

    /**
     * Animates the panel and mask down together over 200ms from their starting margins. The end
     * callback sets the fully hidden state whatever distance was passed, hides the mask, clears
     * the theme page blur and resets the mask margin to 0.
     */
    private void animateBottomPanelHide(final int distance) {
        if (!animating) {
            animating = true;
            bottomActionContainer.clearAnimation();
            maskLayout.clearAnimation();
            FrameLayout.LayoutParams marginParams = (FrameLayout.LayoutParams) maskLayout.getLayoutParams();
            final int currentMargin = marginParams.bottomMargin;
            FrameLayout.LayoutParams panelParams = (FrameLayout.LayoutParams) bottomActionContainer.getLayoutParams();
            final int panelBottomMargin = panelParams.bottomMargin;
            // Math.abs keeps the animated value counting up; it is subtracted from both starting
            // margins on each frame.
            ValueAnimator animator = ValueAnimator.ofFloat(0, Math.abs(distance));
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float v = (Float) animation.getAnimatedValue();
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) maskLayout.getLayoutParams();
                    FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) bottomActionContainer.getLayoutParams();
                    lp.bottomMargin = (int) (currentMargin - v);
                    maskLayout.setLayoutParams(lp);
                    p.bottomMargin = (int) (panelBottomMargin - v);
                    bottomActionContainer.setLayoutParams(p);
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clearing animating lets touches through again, and the swipe flags are reset
                    // for the next drag.
                    animating = false;
                    swipeStarted = false;
                    swipeDownPending = false;

                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bottomActionContainer.getLayoutParams();
                    lp.bottomMargin = -slideDistance;
                    bottomActionContainer.setLayoutParams(lp);
                    maskLayout.setAlpha(0);
                    maskLayout.setVisibility(View.GONE);
                    if (viewPager.getCurrentItem() == 1) {
                        if (backgroundView != null) {
                            backgroundView.setBlurAlpha(0);
                        }
                    }

                    try {
                        if (themeView != null) {
                            themeView.updateChildAlpha(true, messageShowing);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // reset mask margin
                    FrameLayout.LayoutParams marginParams = (FrameLayout.LayoutParams) maskLayout.getLayoutParams();
                    marginParams.bottomMargin = 0;
                    maskLayout.setLayoutParams(marginParams);

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.setDuration(200);
            animator.start();

        }
    }

    /**
     * Mirror of the hide animation: it adds the animated value to both margins. The end callback
     * pins the panel at 0, the mask at full alpha with bottom margin slideDistance, and the theme
     * page blur at full.
     */
    private void animateBottomPanelShow(final int distance) {
        if (!animating) {
            animating = true;
            bottomActionContainer.clearAnimation();
            maskLayout.clearAnimation();
            FrameLayout.LayoutParams marginParams = (FrameLayout.LayoutParams) maskLayout.getLayoutParams();
            final int currentMargin = marginParams.bottomMargin;
            FrameLayout.LayoutParams panelParams = (FrameLayout.LayoutParams) bottomActionContainer.getLayoutParams();
            final int panelBottomMargin = panelParams.bottomMargin;
            ValueAnimator animator = ValueAnimator.ofFloat(0, Math.abs(distance));
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float v = (Float) animation.getAnimatedValue();
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) maskLayout.getLayoutParams();
                    FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) bottomActionContainer.getLayoutParams();
                    lp.bottomMargin = (int) (currentMargin + v);
                    maskLayout.setLayoutParams(lp);
                    p.bottomMargin = (int) (panelBottomMargin + v);
                    bottomActionContainer.setLayoutParams(p);
                }
            });

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                    swipeStarted = false;
                    swipeUpPending = false;
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bottomActionContainer.getLayoutParams();
                    lp.bottomMargin = 0;
                    bottomActionContainer.setLayoutParams(lp);
                    maskLayout.setAlpha(1.0f);
                    if (viewPager.getCurrentItem() == 1) {
                        if (backgroundView != null) {
                            backgroundView.setBlurAlphaWithOutForeMask(1.0f);
                        }
                    }
                    FrameLayout.LayoutParams marginParams = (FrameLayout.LayoutParams) maskLayout.getLayoutParams();
                    marginParams.bottomMargin = slideDistance;
                    maskLayout.setLayoutParams(marginParams);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.setDuration(200);
            animator.start();

        }
    }


    /**
     * Returns to the theme page without a scroll animation. It needs at least two pages so that
     * index 1 exists.
     */
    public void showHomePage() {
        if (viewPager != null && pages.size() >= 2) {
            if (viewPager.getCurrentItem() != 1) {
                viewPager.setCurrentItem(1, false);
            }
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // Window flags are applied again whenever the view is attached, and any failure is
            // ignored.
            AppUtils.applyWindowFlags(TLockerView.this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // They are applied once more on every focus change, so changes made while the view lacked
        // focus are overwritten.
        AppUtils.applyWindowFlags(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        boolean handled = false;
        // Only the release of the back key is handled here, and it is always reported as consumed;
        // every other key event goes to the normal dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // While the apps recommendation view is open, back only posts an event for it to
            // handle.
            if (appsRecommOpen) {
                AppLockEvent sb = new AppLockEvent();
                sb.name = "AppsRecommViewClickBack";
                EventBus.getDefault().post(sb);
                handled = true;
            } else {
                // Every other back press is broadcast first, before the in-lock panels below get
                // their chance.
                Intent intent = new Intent("PressBackKey");
                getContext().sendBroadcast(intent);

                try {
                    if (viewPager != null) {
                        // A game opened from the game widget lies over the lock as its last child: it closes first.
                        View top = getChildAt(getChildCount() - 1);
                        if (top instanceof GamesContainerView) {
                            ((GamesContainerView) top).toClose();
                            return true;
                        }
                        // An open news panel gets first claim on the back key: it hides.
                        if (newsView != null && newsView.getVisibility() == VISIBLE && newsView.onKeyDown(event.getKeyCode(), event)) {
                            return true;
                        }
                        if (viewPager.getCurrentItem() != 1) {
                            // On the game page, the game list may consume back, for example to
                            // leave a detail view.
                            if (viewPager.getCurrentItem() == 0 && gameListView != null && gameListView.onKeyDown(event.getKeyCode(), event)) {
                                return true;
                            }
                            // On the widget page, an open search gets first claim.
                            if (pages.get(viewPager.getCurrentItem()) == widgetView && widgetView.isSearching()) {
                                return true;
                            }

                            // Any page other than the theme page falls back to it.
                            viewPager.setCurrentItem(1);
                        }
                    }

                    // A fully open bottom panel is closed by the same back press.
                    if (bottomActionContainer != null) {
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bottomActionContainer.getLayoutParams();

                        if (lp != null) {
                            if (lp.bottomMargin == 0) {
                                showBottomPanel();
                            }
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                handled = true;
            }
        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    /**
     * 创建抖动动画
     *
     * @param counts 起始点
     */
    private TranslateAnimation createShakeAnimation(int counts, long duration) {
        // Slides horizontally from -counts to +counts pixels. REVERSE with three repeats makes the
        // run go back and forth. The caller attaches listeners and starts it.
        TranslateAnimation translateAnimation = new TranslateAnimation(-counts, counts, 0, 0);
        translateAnimation.setDuration(duration);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.setRepeatMode(Animation.REVERSE);
        translateAnimation.setRepeatCount(3);
        return translateAnimation;
    }

    /**
     * A widget of the widget page asks to open an app: it starts and the screen unlocks. Asked for
     * more news, the lock's news panel slides up over the lock; its back arrow slides it away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWidgetEvent(WidgetEvent event) {
        // An open-app request needs a data bundle holding the Intent. NEW_TASK lets it start from
        // the view's context, and unlockScreen then removes the lock.
        if (event.code == WidgetEvent.CODE_OPEN_APP && event.data != null) {
            Intent in = event.data.getParcelable(WidgetEvent.KEY_OPEN_APP);
            if (in != null) {
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(in);
                unlockScreen();
            }
        } else if (event.code == WidgetEvent.CODE_MORE_NEWS) {
            // The news panel is built once, added as the top child so it covers the lock, and
            // shown again on later requests.
            if (newsView == null) {
                newsView = new LeftPageNewsView(getContext());
                newsView.setClickable(true);
                newsView.setOnBackArrowClickListener(v -> newsView.hide(() -> {}));
                addView(newsView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            newsView.show();
        }
    }

    /**
     * EventBus  Method
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppLockEvent sb) {
        // Names are compared without case, and empty names match nothing. Several names simply
        // unlock; the rest toggle swipe flags, the apps recommendation view, the memory-clean tip
        // or the wallpaper.
        Log.i("aaa", "eventbus receiveName:" + sb.name);
        if (!TextUtils.isEmpty(sb.name) && sb.name.equalsIgnoreCase("unLockView")) {
            try {
                unlockScreen();
            } catch (Throwable e) {
            }
        } else if (!TextUtils.isEmpty(sb.name) && sb.name.equalsIgnoreCase("unLockViewForDragView")) {
            try {
                unlockScreen();
            } catch (Throwable e) {
            }

        } else if (!TextUtils.isEmpty(sb.name) && sb.name.equalsIgnoreCase("unLockViewForCleanMemory")) {//解锁
            try {
                unlockScreen();
                // Unlocking after a memory clean also turns both edge swipes back on.
                topSwipeEnabled = true;
                bottomSwipeEnabled = true;
            } catch (Throwable e) {
            }


        } else if (!TextUtils.isEmpty(sb.name) && sb.name.equalsIgnoreCase("QueryOverBGApp")) {
            // Turning off the top swipe also blocks bottom-strip drags, because dispatchTouchEvent
            // requires both flags.
            topSwipeEnabled = false;
        } else if (!TextUtils.isEmpty(sb.name) && sb.name.equalsIgnoreCase("CloseCleanMemoryTipView")) {
            topSwipeEnabled = true;
        } else if (!TextUtils.isEmpty(sb.name) && sb.name.equalsIgnoreCase("CloseCleanMemoryTipViewBottom")) {
            bottomSwipeEnabled = true;
        } else if (!TextUtils.isEmpty(sb.name) && sb.name.equalsIgnoreCase("openAppsRecommView")) {//打开推荐应用界面
            try {
                if (viewPager != null) {
                    viewPager.setScrollable(false);
                    appsRecommOpen = true;
                }
            } catch (Throwable e) {
            }
        } else if (!TextUtils.isEmpty(sb.name) && sb.name.equalsIgnoreCase("closeAppsRecommView")) {
            try {
                if (viewPager != null) {
                    viewPager.setScrollable(true);
                    appsRecommOpen = false;
                }
            } catch (Throwable e) {
            }
        } else if (!TextUtils.isEmpty(sb.name) && sb.name.equalsIgnoreCase("ClickMemoryForTBottomTool")) {
            // The bottom memory tip is created hidden on first use. The later
            // QueryOverBGAppForTBottomToolView event shows it only if this step already created
            // it.
            if (cleanMemoryTipBottom == null) {
                cleanMemoryTipBottom = new CleanMemoryTipViewForBottom(getContext());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                cleanMemoryTipBottom.setLayoutParams(params);
                cleanMemoryTipBottom.setVisibility(GONE);
                addView(cleanMemoryTipBottom);
            }
            cleanMemoryTipBottom.killBgAppAndReAd();
        } else if (!TextUtils.isEmpty(sb.name) && sb.name.equalsIgnoreCase("QueryOverBGAppForTBottomToolView")) {
            if (cleanMemoryTipBottom != null) {
                // The open panel is closed first. Bottom drags stay blocked until
                // CloseCleanMemoryTipViewBottom or unLockViewForCleanMemory arrives.
                showBottomPanel();
                bottomSwipeEnabled = false;
                cleanMemoryTipBottom.setVisibility(VISIBLE);
                cleanMemoryTipBottom.startAniexecute();
            }
        } else if (!TextUtils.isEmpty(sb.name) && sb.name.equalsIgnoreCase("gameAdClick")) {
            try {
                unlockScreen();
            } catch (Throwable e) {
            }
        } else if (!TextUtils.isEmpty(sb.name) && sb.name.equalsIgnoreCase("TLockView") && sb.code == 68) {
            try {
                pageEnabled = true;
                viewPager.setVisibility(VISIBLE);
                // Code 68 undoes the wallpaper overlay added by the action button, turning paging
                // back on.
                rootLayout.removeView(wallpaperLockerView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(sb.name) && sb.name.equalsIgnoreCase("TLockView") && sb.code == 50) {
            try {
                String imageUrl = CallThemeManager.getInstance().getWallpaperPath();

                if (themeInfo != null) {
                    backgroundView.loadWallpaperAsync(imageUrl, themeInfo.blur);
                    backgroundView.setForeMaskColor(themeInfo.foreMaskColor);
                } else {
                    // Without theme info the wallpaper is reloaded with a blur of 18 and the fore
                    // mask is left unchanged.
                    backgroundView.loadWallpaperAsync(imageUrl, 18);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Receiver fields are set to null after unregistering, so a second detach does not
        // unregister them again.
        try {
            if (batteryReceiver != null) {
                getContext().unregisterReceiver(batteryReceiver);
                batteryReceiver = null;
            }
            if (screenReceiver != null) {
                getContext().unregisterReceiver(screenReceiver);
                screenReceiver = null;
            }
            FlurryAgent.onEndSession(getContext());
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Can be called from anywhere without a view reference. Each registered TLockerView gets the
     * event on the main thread and unlocks.
     */
    public static void unlockLocker() {
        AppLockEvent sb = new AppLockEvent();
        sb.name = "unLockView";
        EventBus.getDefault().post(sb);
    }

    /**
     * A click on an ad shown on the lock screen (e.g. the game ad widget) unlocks so the ad's
     * target can open.
     */
    public static void onAdClicked() {
        unlockLocker();
    }

    /**
     * LockerViewPagerAdapter
     */
    class LockerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The count is read live from pages, so it drops to 0 once release clears the list.
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page view serves as its own key object.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(pages.get(position));
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return super.getPageTitle(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View pageView = pages.get(position);

            // Page 0 receives this view as its listener whenever it is created, and onPageSelected
            // repeats this in slide-up mode.
            if (position == 0) {
                if (gameListView != null) {
                    gameListView.setLockerListener(TLockerView.this);
                }
            }
            ((ViewPager) container).addView(pages.get(position));
            return pages.get(position);
        }
    }

    /**
     * ViewPager Change LIstener
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
            // Pager state 1 is dragging, and states 2 (settling) and 0 (idle) end the drag.
            if (arg0 == 1) {
                pageScrolling = true;
            } else if (arg0 == 2 || arg0 == 0) {
                pageScrolling = false;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // Between pages 0 and 1 the blur follows 1 - offset, and values at or below 0.1 snap
            // to 0. For example, offset 0.5 gives 0.5, and offset 0.95 gives 0.05, which becomes
            // 0.
            if (arg0 == 0) {
                float alpha = 1.0f - arg1;
                if (alpha >= 1.0) {
                    alpha = 1.0f;
                }
                if (alpha <= 0.1) {
                    alpha = 0.0f;
                }
                if (pages.size() > 1) {
                    backgroundView.setBlurAlpha(alpha);
                }
                setTipsVisibility(GONE);
            } else if (arg0 == 1) {
                // Between pages 1 and 2 the weather and blur layers reach full at the halfway
                // point. For example, offset 0.25 gives 0.5.
                float alpha = 2 * arg1;
                if (alpha >= 1.0) {
                    alpha = 1.0f;
                }
                if (alpha <= 0) {
                    alpha = 0.f;
                }
                if (pages.size() > 1) {
                    backgroundView.setWeatherAlpha(alpha);
                    backgroundView.setBlurAlpha(alpha);
                }
                // Tips appear only when the pager rests exactly on page 1.
                if (arg1 == 0) {
                    setTipsVisibility(VISIBLE);
                } else {
                    setTipsVisibility(GONE);

                }
            }
        }

        @Override
        public void onPageSelected(int arg0) {
            if (arg0 == 0) {
                // In slide-right mode, reaching page 0 dismisses when no password is set, when
                // skip-password is on, or when page 0 was hidden. Otherwise the password page
                // stays up for input. Nothing happens while no callback is set, and an exception
                // still dismisses and is logged.
                if (unlockMode == MODE_SLIDE_RIGHT) {
                    try {
                        if (callback != null) {
                            int pwdCurrentMode = SharedPreferencesUtil.getInt2(AppConstants.currentPasswordMode, 0);
                            if (pwdCurrentMode == 0 || LockerApplication.skipPassword) {
                                dismissLocker();
                            } else if (pages != null && pages.size() > 0 && pages.get(0).getVisibility() != VISIBLE) {
                                dismissLocker();
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        try {
                            dismissLocker();
                            EventLogger.logEvent("CanNotRemoveTLockView");
                        } catch (Throwable e1) {

                        }
                    }
                } else if (unlockMode == MODE_SLIDE_UP) {
                    // In slide-up mode, page 0 is the game list: it loads its data, and an open
                    // game detail locks paging.
                    if (gameListView != null) {
                        gameListView.setLockerListener(TLockerView.this);
                        gameListView.requestGameData();
                        if (gameListView.isShowGameDetail()) {
                            onLock(true);
                        }
                    }
                    try {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("hasNetwork", String.valueOf(TCommUtil.checkNetWorkConnection(getContext())));
                        EventLogger.logEventWithAttributes("NEWPIP_WIDGET_PAGE_GAME_LIST", map);
                    } catch (Throwable e) {

                    }
                }
                // Leaving for page 0 while a clean-memory tip has a swipe disabled posts an event
                // so that tip hides.
                if (!topSwipeEnabled) {
                    AppLockEvent sb = new AppLockEvent();
                    sb.name = "hideCleanMemory";
                    EventBus.getDefault().post(sb);
                }
                if (!bottomSwipeEnabled) {
                    AppLockEvent sb = new AppLockEvent();
                    sb.name = "hideCleanMemory2";
                    EventBus.getDefault().post(sb);
                }
            } else if (arg0 == 1) {
                RxBus.getInstance().post(new Message2(Message2.EVENT_CODE_NEWS_TAB_STATE, "one"));
                RxBus.getInstance().post(new Message2(86, "one"));
                RxBus.getInstance().post(new Message2(Message2.EVENT_CODE_STOP_GAME_AD));
                if (NotificationMonitorUtils.currentNotificationCount >= 1) {
                }

                int passwordCurrentMode = SharedPreferencesUtil.getInt2(AppConstants.currentPasswordMode, 0);
                // With the number pad selected, its key highlights are cleared on returning to the
                // theme page.
                if (passwordCurrentMode == 1) {
                    numberView.cleanAllBackgroudColor();
                }

                // The theme page shows the sharp wallpaper, and the weather view is told it is no
                // longer visible.
                backgroundView.setBlurAlpha(0);
                weatherView.setUserVisibleHint(false);
            } else if (arg0 == 2) {
                RxBus.getInstance().post(new Message2(85, "two"));
                try {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("hasNetwork", String.valueOf(TCommUtil.checkNetWorkConnection(getContext())));
                    EventLogger.logEventWithAttributes("NEWPIP_SLIDE_TO_WEATHER", map);
                } catch (Exception e) {
                }
                // Each arrival on page 2 refreshes the weather and marks the view visible.
                weatherView.refreshWeatherData(true, true);
                weatherView.setUserVisibleHint(true);
            }
            // Unlocking from page 0 releases the view and empties pages before this line runs.
            if (arg0 < pages.size() && pages.get(arg0) == widgetView) {
                widgetView.showWidgets();
            }
            // The indicator follows every selection, including the jumps made in code.
            if (indicator != null) {
                indicator.pageSelectedAtIndex(arg0);
            }
        }
    }

    /**
     * tracks charging state and screen on count
     */

    private int batteryCharging = 0;
    /**
     * Starts at 1, so the first screen-on after creation only brings it to 2. The charging event
     * needs a count above 2, which means from the second screen-on onward.
     */
    private int screenOnCount = 1;

    private void registerBatteryReceiver() {
        batteryReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()) {
                    // 锁屏
                    case Intent.ACTION_SCREEN_OFF:
                        RxBus.getInstance().post(new Message2(Message2.EVENT_CODE_SCREEN_OFF));
                        break;
                    // 电池状态改变
                    case Intent.ACTION_BATTERY_CHANGED:

                        // Only the charging and not-charging states change the flag; other
                        // statuses keep the previous value. The battery broadcast is sticky, so
                        // registering delivers the current state at once.
                        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
                        switch (status) {
                            case BatteryManager.BATTERY_STATUS_CHARGING:
                                batteryCharging = 1;
                                break;
                            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                                batteryCharging = 0;
                                break;
                        }
                        break;
                    //开屏
                    case Intent.ACTION_SCREEN_ON:
                        screenOnCount++;
                        if (batteryCharging == 1 && screenOnCount > 2) {
                            RxBus.getInstance().post(new Message2(Message2.EVENT_CODE_CHARGING_SCREEN_ON));
                        }
                        break;
                    // The alarm action is accepted but does nothing here; the screen receiver
                    // handles it.
                    case "com.android.alarmclock.ALARM_ALERT":
                        break;
                }
            }

        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.alarmclock.ALARM_ALERT");
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        getContext().registerReceiver(batteryReceiver, filter);

    }


}
