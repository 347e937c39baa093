/*
 * Hosts a lock-screen panel with a three-page weather pager above a news area, inside a scroll
 * view that stops once the weather block has scrolled out of sight. Construction inflates the
 * layout, sizes the news area from the display height and builds the current, hourly and daily
 * pages from a WeatherManager. While attached, a broadcast receiver rebinds those pages when
 * weather requests succeed, and an EventBus subscription updates the location label. Scroll
 * changes and taps post ViewStateEvent messages that say whether the news list may scroll.
 * refreshWeatherData, run after a short delay, creates or refreshes the news view and starts a new
 * weather request when an hour has passed.
 */
package com.brinedor.locker.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brinedor.locker.R;
import com.brinedor.locker.Utils.DensityUtil;
import com.brinedor.locker.Utils.LogUtils2;
import com.brinedor.locker.applock.model.ViewStateEvent;
import com.brinedor.locker.config.PrefKeys;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.location.LocationManager;
import com.brinedor.locker.service.LocationUpdateService;
import com.brinedor.locker.views.NewsView.NewsView;
import com.brinedor.locker.weather.CurrentWeatherView;
import com.brinedor.locker.weather.DaysWeatherView;
import com.brinedor.locker.weather.WeatherManager;
import com.brinedor.locker.weather.WeatherModel;
import com.brinedor.locker.weather.WeatherSelectCityActivity;
import com.brinedor.locker.weather.WeekWeatherView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeatherAndNewsView extends FrameLayout implements View.OnClickListener {


    /**
     * Callbacks to whoever hosts this panel: onClickCancelBtn is invoked by the cancel button and
     * onClickSetUpBtn right after the city-selection activity starts; both are skipped while no
     * listener has been set.
     */
    public interface WeatherCliclkCancelBtn {

        void onAdClick();

        void onClickCancelBtn();

        void onClickSetUpBtn();
    }


    private static final String TAG = "WeatherAndNewsView";

    private ViewPager viewPager;
    private List<View> list;
    private TLocationView location;
    private ImageView img_setup;
    private ImageView ImageView_one;

    private ImageView ImageView_two;
    private ImageView ImageView_three;
    /**
     * True while the weather block is in view and the icon shows the settings image, so a tap
     * opens city selection; false once the scroll reached WeatherHeight and the icon shows the
     * down arrow, so a tap scrolls back up.
     */
    private boolean SetupOrDown = true;

    /**
     * Made visible whenever the weather block comes back into view, and hidden once it is scrolled
     * away or when IS_KONG_S is set.
     */
    private EditText EditTextFocusable;

    private CurrentWeatherView currentWeatherView;
    private DaysWeatherView daysWeatherView;
    private WeekWeatherView weekWeatherView;

    private LinearLayout ViewVontent;

    public RelativeLayout ViewPagerAndNewsView;

    private ObservableScrollView scrollview;
    public RelativeLayout mNewsView;
    /**
     * Pixel sizes set in scrollviewHeight: height is the display height, WeatherHeight and
     * headHeight are 166dp and 50dp converted, and DaoHangHeight is the navigation bar height or
     * 0; AdHeight (60dp) is set only by scrollviewHeightFresh.
     */
    int height;
    int WeatherHeight;
    int headHeight;

    int AdHeight;
    int DaoHangHeight;
    /**
     * Null until the first refreshWeatherData run creates it; later runs only refresh it.
     */
    NewsView newsview;

    private int currentVpIndex = 1;

    private WeatherCliclkCancelBtn cliclkCancelBtn;

    private ImageView cancelBtn;

    private Bitmap bgBitmap;
    private boolean isVIP = false;
    private WeatherManager wManager;
    /**
     * Milliseconds of view creation, later of the last hourly request made by refreshWeatherData;
     * an hour past this value lets the next request go out.
     */
    private long firstRequestWeatherDate;

    public WeatherAndNewsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public WeatherAndNewsView(Context context) {
        super(context);
        initView();
    }

    public WeatherAndNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        firstRequestWeatherDate = System.currentTimeMillis();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_weather_news, this, true);
        isVIP = SharedPreferencesUtil.getBoolean2(PrefKeys.IS_VIP, false);
        scrollview = (ObservableScrollView) findViewById(R.id.scrollview);
        EditTextFocusable = (EditText) findViewById(R.id.EditTextFocusable);
        viewPager = (ViewPager) findViewById(R.id.activity_main_weatherPager);
        viewPager.setOnPageChangeListener(new MyListener());

        ViewVontent = (LinearLayout) findViewById(R.id.ViewVontent);

        mNewsView = (RelativeLayout) findViewById(R.id.NewsView);
        img_setup = (ImageView) findViewById(R.id.img_setup);
        location = (TLocationView) findViewById(R.id.location);

        ImageView_one = (ImageView) findViewById(R.id.ImageView_one);

        ImageView_two = (ImageView) findViewById(R.id.ImageView_two);
        ImageView_three = (ImageView) findViewById(R.id.ImageView_three);
        // Page 0 is shown first, so only the first indicator dot starts selected.
        ImageView_one.setSelected(true);
        ImageView_two.setSelected(false);
        ImageView_three.setSelected(false);

        location.setOnClickListener(this);
        img_setup.setOnClickListener(this);

        ViewPagerAndNewsView = (RelativeLayout) findViewById(R.id.ViewPagerAndNewsView);

        // Reads scrollview, EditTextFocusable, mNewsView and ViewPagerAndNewsView, so it must run
        // after those lookups.
        scrollviewHeight();
        wManager = new WeatherManager(getContext());
        if (list == null) {
            list = new ArrayList<View>();
        } else {
            list.clear();
        }

        currentWeatherView = new CurrentWeatherView(getContext());

        daysWeatherView = new DaysWeatherView(getContext());
        weekWeatherView = new WeekWeatherView(getContext());

        // Insertion order fixes the page index that onPageSelected relies on: 0 current weather, 1
        // hourly, 2 daily.
        list.add(currentWeatherView);
        list.add(daysWeatherView);
        list.add(weekWeatherView);
        // Set after the list is filled because getCount returns list.size().
        viewPager.setAdapter(new MyAdapter());
        // Binds whatever the manager holds now; fresher data arrives through mBroadcastReceiver
        // once the view is attached.
        currentWeatherView.bindWeather(wManager);
        daysWeatherView.bindHours(wManager.getHourlyWeather());
        weekWeatherView.setWeatherList(wManager.getDailyWeather());

        initCancelBtn();

        initCreateWeatherIcon();

    }

    /**
     * Counts constructions in a saved counter and adds the shortcut view on exactly the third: a
     * stored 2 becomes 3 and adds it, a stored 3 becomes 4 and does not. The new count is written
     * before the comparison, and any Throwable is printed and swallowed so construction goes on.
     */
    private void initCreateWeatherIcon() {
        try {
            int weatherShowInt = SharedPreferencesUtil.getInt2(PrefKeys.WEATHER_SHOW_COUNT, 0);
            SharedPreferencesUtil.putInt(PrefKeys.WEATHER_SHOW_COUNT, ++weatherShowInt);
            if (weatherShowInt == 3) {
                WeatherShortcut weatherShortcut = new WeatherShortcut(getContext());
                addView(weatherShortcut);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void initCancelBtn() {
        cancelBtn = (ImageView) findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cliclkCancelBtn != null) {
                    cliclkCancelBtn.onClickCancelBtn();
                }
            }
        });

    }

    /**
     * Only page selection acts here: it sets the label text and the three indicator dots for the
     * chosen page.
     */
    class MyListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int i) {
            if (i == 0) {
                // Page 0 shows the saved "CurrentLocation" name, or an empty label if none is
                // stored; pages 1 and 2 show fixed string resources.
                location.setText(SharedPreferencesUtil.getString2("CurrentLocation", ""));
                ImageView_one.setSelected(true);
                ImageView_two.setSelected(false);
                ImageView_three.setSelected(false);
            } else if (i == 1) {
                location.setText(getResources().getString(R.string.weather_24_data_new));
                ImageView_one.setSelected(false);
                ImageView_two.setSelected(true);
                ImageView_three.setSelected(false);
            } else if (i == 2) {
                location.setText(getResources().getString(R.string.weather_forecast_new));
                ImageView_one.setSelected(false);
                ImageView_two.setSelected(false);
                ImageView_three.setSelected(true);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Tapping the label always scrolls back to the top and posts NewsViewScrollYES, even
            // when the view is already there.
            case R.id.location:
                EditTextFocusable.setVisibility(View.VISIBLE);
                scrollview.smoothScrollTo(0, 0);
                img_setup.setImageResource(R.drawable.weather_setting);
                SetupOrDown = true;
                ViewStateEvent event = new ViewStateEvent();
                event.message = "NewsViewScrollYES";
                EventBus.getDefault().post(event);

                break;

            case R.id.img_setup:
                EditTextFocusable.setVisibility(View.VISIBLE);
                img_setup.setImageResource(R.drawable.weather_setting);
                // With the weather in view the icon opens city selection; after it has scrolled
                // away, the same tap scrolls back to the top and posts NewsViewScrollYES instead.
                if (SetupOrDown) {
                    initImgSetUp();
                } else {

                    SetupOrDown = true;
                    scrollview.smoothScrollTo(0, 0);
                    ViewStateEvent event1 = new ViewStateEvent();
                    event1.message = "NewsViewScrollYES";
                    EventBus.getDefault().post(event1);

                }
                break;

            default:
                break;
        }
    }

    /**
     * Starts the city picker from the view's context, which needs FLAG_ACTIVITY_NEW_TASK when that
     * context is not an Activity. If startActivity throws, the catch skips onClickSetUpBtn.
     */
    private void initImgSetUp() {
        if (img_setup != null) {
            try {
                Intent intent = new Intent(getContext(), WeatherSelectCityActivity.class);
                intent.putExtra("isFromBox", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getContext().startActivity(intent);
                if (cliclkCancelBtn != null) {
                    cliclkCancelBtn.onClickSetUpBtn();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Serves the three fixed views in list as pages, reusing them instead of creating new ones per
     * position.
     */
    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * 将Item视图添加到container中并显示以及返回包含item视图的对象
         */

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            try {

                // destroyItem leaves views in place, so a page can still have a parent when asked
                // for again; removing it first avoids the IllegalStateException that addView
                // throws for a view with a parent.
                ViewGroup vg = (ViewGroup) list.get(position).getParent();
                if (vg != null) {
                    vg.removeView(list.get(position));
                }
                ((ViewPager) container).addView(list.get(position));
                return list.get(position);
            } catch (Throwable e) {
                e.printStackTrace();
                // On failure the pager gets null as the page key, which isViewFromObject matches
                // to no view.
                return null;
            }

        }

        /**
         * The views stay in list and are not removed from the container here.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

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
    }

    /**
     * Sizes the news area to the visible height below the 50dp header plus the navigation bar, and
     * places it under the 166dp weather pager by a top margin. Example at density 3 on a 1920px
     * display with a 144px bar: news 1920-150+144 = 1914px, margin 498px, container 498+1914 =
     * 2412px.
     */
    private void scrollviewHeight() {

        height = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        WeatherHeight = DensityUtil.dip2px(getContext(), 166);

        headHeight = DensityUtil.dip2px(getContext(), 50);
        boolean isKongS = SharedPreferencesUtil.getBoolean2(PrefKeys.IS_KONG_S, false);
        // With IS_KONG_S set, no navigation bar height is added and the EditText is hidden.
        if (isKongS) {
            DaoHangHeight = 0;
            EditTextFocusable.setVisibility(View.GONE);
        } else {
            DaoHangHeight = getDaoHangHeight(getContext());
        }

        final RelativeLayout.LayoutParams ActivityMian_NewsView_LinearLayoutParams =
                new RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, height - headHeight + DaoHangHeight);

        LinearLayout.LayoutParams ActivityMain_ViewPagerAndNewsView_LinearLayoutParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, WeatherHeight + height - headHeight + DaoHangHeight);

        ActivityMian_NewsView_LinearLayoutParams.setMargins(0, WeatherHeight, 0, 0);
        mNewsView.setLayoutParams(ActivityMian_NewsView_LinearLayoutParams);
        ViewPagerAndNewsView.setLayoutParams(ActivityMain_ViewPagerAndNewsView_LinearLayoutParams);

        scrollview.setScrollViewListener(new com.brinedor.locker.views.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // At or past WeatherHeight the scroll is pinned at exactly WeatherHeight and a
                // touch listener returning true consumes every touch, so the scroll view can no
                // longer be dragged. Only the smoothScrollTo calls in onClick bring it back, since
                // code-driven scrolling does not pass through that listener.
                if (y >= WeatherHeight) {
                    scrollView.setScrollY(WeatherHeight);
                    scrollView.setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });

                    img_setup.setImageResource(R.drawable.icon_down);
                    SetupOrDown = false;
                    EditTextFocusable.setVisibility(View.GONE);
                    ViewStateEvent event = new ViewStateEvent();
                    event.message = "NewsViewScrollNO";
                    EventBus.getDefault().post(event);

                }

                else {

                    // Below the threshold touches pass through again, and NewsViewScrollYES is
                    // posted on each scroll change, not just when the threshold is crossed.
                    scrollView.setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
                            return false;
                        }
                    });

                    if (SharedPreferencesUtil.getBoolean2(PrefKeys.IS_KONG_S, false)) {
                        EditTextFocusable.setVisibility(View.GONE);
                    } else {
                        EditTextFocusable.setVisibility(View.VISIBLE);
                    }
                    img_setup.setImageResource(R.drawable.weather_setting);
                    ViewStateEvent event = new ViewStateEvent();
                    event.message = "NewsViewScrollYES";
                    EventBus.getDefault().post(event);

                }
                if (y == 0 && SharedPreferencesUtil.getBoolean2(PrefKeys.IS_KONG_S, false)) {
                    // 新闻列表位于 0 并且是空S手势锁屏
                    ViewStateEvent event = new ViewStateEvent();
                    event.message = "openmSwipeLayout";
                    EventBus.getDefault().post(event);

                }

            }

        });

    }

    /**
     * Same layout as scrollviewHeight with 60dp taken off both heights; it relies on height,
     * headHeight, DaoHangHeight and WeatherHeight already set there. With the earlier numbers,
     * AdHeight 180px gives news 1734px and container 2232px.
     */
    private void scrollviewHeightFresh() {

        AdHeight = DensityUtil.dip2px(getContext(), 60);

        final RelativeLayout.LayoutParams ActivityMian_NewsView_LinearLayoutParams =
                new RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, height - headHeight + DaoHangHeight -
                        AdHeight);

        LinearLayout.LayoutParams ActivityMain_ViewPagerAndNewsView_LinearLayoutParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, WeatherHeight + height - headHeight + DaoHangHeight -
                        AdHeight);

        ActivityMian_NewsView_LinearLayoutParams.setMargins(0, WeatherHeight, 0, 0);
        mNewsView.setLayoutParams(ActivityMian_NewsView_LinearLayoutParams);
        ViewPagerAndNewsView.setLayoutParams(ActivityMain_ViewPagerAndNewsView_LinearLayoutParams);

    }


    /**
     * The test only checks that the framework resource config_showNavigationBar can be found, so
     * the result is the framework navigation_bar_height in pixels whenever it exists, and 0
     * otherwise.
     */
    public int getDaoHangHeight(Context context) {
        int result = 0;
        if (context.getResources().getIdentifier("config_showNavigationBar", "bool", "android") != 0) {
            int resourceId = context.getResources().getIdentifier(
                    "navigation_bar_height",
                    "dimen", "android");
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Delivered on the main thread; only a "NewsViewCountry" message, in any letter case, is
     * handled, and it reloads the saved location name with a single space as default. Null or
     * empty messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ViewStateEvent event) {

        if (!TextUtils.isEmpty(event.message) && event.message.equalsIgnoreCase("NewsViewCountry")) {
            location.setText(SharedPreferencesUtil.getString2("CurrentLocation", " "));
        }

    }

    public void setCliclkCancelBtn(WeatherCliclkCancelBtn cliclkCancelBtn) {
        this.cliclkCancelBtn = cliclkCancelBtn;
    }

    /**
     * Each success action rebinds the current-weather page from the manager plus the page fed by
     * that request: hourly data for the forecast action, daily data for the longer forecast. A
     * null action throws inside the try and is only printed.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                if (action.equals(PrefKeys.ACTION_WEATHER_REQUEST_SUCCESS)) {

                    LogUtils2.log(TAG, "WeatherAndNewsView::   NOTICE_WEATHER_REQUEST_SUCEESS");
                    currentWeatherView.bindWeather(wManager);

                } else if (action.equals(PrefKeys.ACTION_FORECAST_WEATHER_REQUEST_SUCCESS)) {

                    LogUtils2.log(TAG, "WeatherAndNewsView::   NOTICE_FORECAST_WEATHER_REQUEST_SUCEESS");

                    List<WeatherModel> localFutureData = wManager.getHourlyWeather();
                    currentWeatherView.bindWeather(wManager);
                    daysWeatherView.bindHours(localFutureData);

                } else if (action.equals(PrefKeys.ACTION_MORE_FORECAST_WEATHER_REQUEST_SUCCESS)) {

                    LogUtils2.log(TAG, "WeatherAndNewsView::   NOTICE_MORE_FORECAST_WEATHER_REQUEST_SUCEESS");

                    List<WeatherModel> localForecastData = wManager.getDailyWeather();

                    currentWeatherView.bindWeather(wManager);
                    weekWeatherView.setWeatherList(localForecastData);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    public void setCurrentVpIndex(int currentVpIndex) {
        this.currentVpIndex = currentVpIndex;
    }


    /**
     * Runs 500ms later on the UI thread through mNewsView. The first run builds the news view and
     * later runs refresh it. If the weather block is scrolled away it hides the EditText again and
     * re-posts NewsViewScrollNO.
     */
    public void refreshWeatherData() {
        mNewsView.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (newsview == null) {
                    newsview = new NewsView(getContext());
                    mNewsView.addView(newsview);

                } else {
                    newsview.refreshNews();
                }

                if (!SetupOrDown) {
                    EditTextFocusable.setVisibility(View.GONE);
                    ViewStateEvent event = new ViewStateEvent();
                    event.message = "NewsViewScrollNO";
                    EventBus.getDefault().post(event);

                }
                // Request the weather again once an hour has passed since the view was created
                // or since the last request
                long curTime = System.currentTimeMillis();
                // Example: created at time T, a run at T+59min sends nothing, while one at T+61min
                // requests weather and moves the mark to T+61min.
                if (curTime - firstRequestWeatherDate >= 60 * 60 * 1000) {
                    firstRequestWeatherDate = curTime;

                    try {
                        // With AutoLocation on (the default), location updates start only when no
                        // cached location exists, and the weather request goes ahead either way;
                        // otherwise the saved location is used.
                        if (SharedPreferencesUtil.getBoolean2("AutoLocation", true)) {
                            if (LocationManager.getCachedLocation() == null) {
                                LocationUpdateService.startLocationUpdate(getContext());
                            }
                            WeatherManager.getInstance().requestWeatherFromLocation();
                        } else {
                            WeatherManager.getInstance().requestWeatherFromSavedLocation();
                        }
                        Log.v(TAG, "WeatherAndNewsView   startRequestWeather");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        }, 500);

    }

    /**
     * Undoes both registrations made on attach; unregisterReceiver throws IllegalArgumentException
     * for a receiver that is not registered, and that exception is caught and printed.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (mBroadcastReceiver != null) {
                getContext().unregisterReceiver(mBroadcastReceiver);
            }

            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The receiver is registered on every attach and released on detach; EventBus registration is
     * guarded because EventBus throws when the same subscriber registers twice.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            registerBoradcastReceiver();
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Listens for the three weather success actions handled in mBroadcastReceiver; the receiver
     * lives only as long as the view stays attached.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(PrefKeys.ACTION_WEATHER_REQUEST_SUCCESS);
        myIntentFilter.addAction(PrefKeys.ACTION_FORECAST_WEATHER_REQUEST_SUCCESS);
        myIntentFilter.addAction(PrefKeys.ACTION_MORE_FORECAST_WEATHER_REQUEST_SUCCESS);
        getContext().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }


    public void setBgBitmap(Bitmap bgBitmap) {
        this.bgBitmap = bgBitmap;
    }

}
