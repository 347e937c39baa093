/*
 * Shows a full-screen charging screen over the keyguard. A two-page ViewPager holds a blank page
 * and ChargingMainView; it opens on the battery page, and swiping to the blank page finishes the
 * activity. Battery-changed broadcasts are stored in SharedPreferencesUtil and then read back by
 * ChargingMainView to redraw the battery view. Power disconnection finishes the activity, and an
 * RxBus Message2 event toggles the battery view's visibility. The static isForeground flag stops
 * startCharingActivity from launching a second screen while one is showing.
 */
package com.brinedor.locker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.brinedor.locker.R;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.views.BatteryView01;
import com.brinedor.weather.base.BaseActivity;
import com.brinedor.weather.base.format.Analytics;
import com.brinedor.weather.base.message.Message2;
import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.settings.WeatherSettings;
import com.brinedor.weather.view.dialog.CloseFeatureDialogFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class ChargingActivity extends BaseActivity {
    /**
     * True from onCreate until onStop, finish or onDestroy. While it is true, startCharingActivity
     * returns without launching.
     */
    private static boolean isForeground = false;

    public static void startCharingActivity(Context context) {
        if (isForeground) {
            return;
        }
        try {
            Intent intent = new Intent(context, ChargingActivity.class);
            // setFlags replaces any earlier flags. NEW_TASK lets a non-activity context start this
            // activity, and CLEAR_TASK empties the task it lands in. Any launch exception is
            // dropped.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.img_slide_unlock)
    ImageView imgSlideUnlock;
    private ChargingPagerAdapter adapter;
    private Subscription subscription;
    /**
     * Pulses the slide-unlock hint: alpha goes from 0.8 to 0.2 over 1500 ms and back again,
     * without end. One full dim-and-brighten cycle therefore takes 3000 ms.
     */
    AlphaAnimation slideUnlockAnim;
    private ChargingMainView chargingMainView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isForeground = true;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Lets the window show over the lock screen, dismiss a non-secure keyguard, turn the
        // screen on and hide the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_charging);
        // Must follow setContentView so the ids resolve, and must precede initView, which uses
        // toolbar and viewPager.
        ButterKnife.bind(this);

        initView();
        initEvent();

    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytics.logEvent("激活充电保护");
        // Cancelling first makes the pulse restart from its beginning each time the activity comes
        // to the front.
        slideUnlockAnim.cancel();
        imgSlideUnlock.startAnimation(slideUnlockAnim);
        chargingMainView.requestBatterAd(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isForeground = false;
        slideUnlockAnim.cancel();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_charging, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_remove:
                CloseFeatureDialogFragment.createAndShow(getSupportFragmentManager(),
                        getString(R.string.warning_close_charging_protection),
                        new CloseFeatureDialogFragment.TurnOffListener() {
                            @Override
                            public void onTurnOffClick() {
                                closeChargingLocker();
                            }
                        });

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Turns the charging lock-screen setting off before closing. It is reached only through the
     * dialog's turn-off callback.
     */
    final void closeChargingLocker() {
        Analytics.logEvent("移除充电保护");
        WeatherSettings.setChargingLockScreenEnabled(false);
        finish();
    }

    private void initView() {
        try {
            // Any toolbar failure is ignored, so the animation and pager setup below still run.
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        } catch (Exception ignored) {

        }
        slideUnlockAnim = new AlphaAnimation(0.8f, 0.2f);
        slideUnlockAnim.setDuration(1500);
        slideUnlockAnim.setRepeatCount(Animation.INFINITE);
        slideUnlockAnim.setRepeatMode(Animation.REVERSE);

        // Page 0 is an empty View and page 1 the charging view. The adapter attaches itself to
        // viewPager and selects page 1.
        chargingMainView = new ChargingMainView(this);
        List<View> views = new ArrayList<>();
        views.add(new View(this));
        views.add(chargingMainView);
        adapter = new ChargingPagerAdapter(viewPager, views);
    }

    private void initEvent() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        registerReceiver(receiver, filter);
        // Drops any earlier subscription before replacing it, so only one RxBus listener stays
        // active.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // The raw Action1 receives Object, hence the cast. Every Message2 code other than
        // EVENT_CODE_BATTERY_VIEW_VISIBILITY is ignored.
        subscription = RxBus.getInstance().toObservable(Message2.class)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        Message2 msg = (Message2) o;

                        switch (msg.code) {
                            case Message2.EVENT_CODE_BATTERY_VIEW_VISIBILITY: // battery view visibility changed
                                chargingMainView.setBatteryViewVisibility();
                                break;
                        }
                    }
                });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The immersive flags are cleared when the system bars are revealed, so they are set
            // again each time the window regains focus.
            getWindow().getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast. The last battery state therefore arrives right
     * after registerReceiver, which fills the display without waiting for a change.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null)
            switch (action) {

                case Intent.ACTION_BATTERY_CHANGED:
                    if (!isDestryed()) {
                        // Both extras default to 0 when missing. The status is stored before
                        // inCharge() runs because inCharge reads it back from
                        // SharedPreferencesUtil, not from the intent.
                        int batteryStatusValue = intent.getIntExtra(AppConstants.batteryStatus, 0);
                        SharedPreferencesUtil.putInt(AppConstants.batteryStatus, batteryStatusValue);
                        int batteryLevel = intent.getIntExtra(AppConstants.batteryLevel, 0);
                        SharedPreferencesUtil.putInt(AppConstants.batteryLevel, batteryLevel);
                        SharedPreferencesUtil.putBoolean(AppConstants.batteryInCharge, inCharge());
                        chargingMainView.updateBatteryInfoView();
                    }
                    break;
                case Intent.ACTION_POWER_DISCONNECTED:
                    finish();
                    break;
            }
        }
    };
    /**
     * Counts both charging and full as in charge. A stored BATTERY_STATUS_FULL gives true;
     * BATTERY_STATUS_DISCHARGING, or the default 0, gives false.
     */
    private boolean inCharge() {
        int status = SharedPreferencesUtil.getInt2(AppConstants.batteryStatus, 0);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || //正在充电
                status == BatteryManager.BATTERY_STATUS_FULL;
    }

    @Override
    protected void initializeInjector() {

    }

    /**
     * Clears the guard and passes 0, 0 to overridePendingTransition, so the screen closes without
     * a transition animation.
     */
    @Override
    public void finish() {
        isForeground = false;
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        isForeground = false;
        super.onDestroy();
        // Also releases the RxBus subscription, so no visibility event reaches the view after
        // destruction. A failed unregister is swallowed.
        unRegisterEvent();
    }

    private void unRegisterEvent() {
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {

        }
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Marked optional because img_icon_click may be absent from the layout. The binder attaches
     * this handler only when that view exists.
     */
    @Optional
    @OnClick(R.id.img_icon_click)
    void onAppIconClick() {
        startActivity(new Intent(this, MainNewActivity.class));
    }

    /**
     * An inner, non-static class, so it can call the activity's inCharge(). Every constructor
     * reaches init, which inflates view_charging into this frame and binds batteryView before the
     * listener is set on it.
     */
    public class ChargingMainView extends FrameLayout {
        @BindView(R.id.battery_view)
        BatteryView01 batteryView;

        private Unbinder unbinder;

        public ChargingMainView(Context context) {
            this(context, null);
        }

        public ChargingMainView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public ChargingMainView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init(context);
        }

        private void requestBatterAd(boolean statusIsCharging) {
            batteryView.requestBatterAd(statusIsCharging);
        }

        private void setBatteryViewVisibility() {
            batteryView.setBatteryViewVisibility();
        }

        /**
         * Reads the level (default 0) and the animate flag (default true) as last written by the
         * receiver. It does nothing while batteryView is null, as it is after unbinding.
         */
        private void updateBatteryInfoView() {
            if (batteryView != null) {
                batteryView.updateBatteryInfoView(inCharge(),
                        SharedPreferencesUtil.getInt2(AppConstants.batteryLevel, 0),
                        SharedPreferencesUtil.getBoolean2(AppConstants.batteryAnimate, true));
            }
        }

        private void init(Context context) {
            inflate(context, R.layout.view_charging, this);
            unbinder = ButterKnife.bind(this);

            initBatteryLinstener();
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            if (unbinder != null) {
                unbinder.unbind();
            }
        }

        private void initBatteryLinstener() {

            // Only onAdClick acts, requesting a fresh ad after a click. The other callbacks are
            // empty, and setChargeIcon supplies no icon.
            batteryView.setBatteryListener(new BatteryView01.BatteryListener() {
                @Override
                public void stopCharge() {

                }

                @Override
                public void startCharge() {

                }

                @Override
                public Drawable setChargeIcon() {
                    return null;
                }

                @Override
                public void onAdClick() {
                    batteryView.requestBatterAd(false);
                }

                @Override
                public void onAdLoadedSuccess(boolean isCharge) {
                }
            });
        }
    }

    /**
     * Serves a fixed list of prebuilt views. Each page object is the view itself, so
     * isViewFromObject compares by identity.
     */
    private class ChargingPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
        private List<View> views;

        public ChargingPagerAdapter(ViewPager viewPager, List<View> views) {
            this.views = views;
            viewPager.setAdapter(this);
            viewPager.addOnPageChangeListener(this);
            // With two or more views the pager opens on index 1, leaving the blank page to the
            // left.
            if (this.views != null && this.views.size() > 1) {
                viewPager.setCurrentItem(1);
            }
        }

        @Override
        public int getCount() {
            return views != null ? views.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view from the container but keeps it in the list, so the same instance
            // is added back when the page returns.
            container.removeView(views.get(position));
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Landing on page 0, the blank page, closes the activity, so a swipe toward it
            // dismisses the screen.
            switch (position) {
                case 0:
                    finish();
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

}
