/*
 * Shows a memory-cleaning panel over the lock screen. It lists icons of heavy running apps, kills
 * their background processes on demand, reports the memory gained and then slides in an ad panel.
 * Construction inflates the layout, records available memory and starts a background thread that
 * fills infos and posts a QueryOverBGApp event on the EventBus. onMessageEvent runs on the main
 * thread and turns that result into the count text and the icon grid. The view registers with the
 * EventBus on attach and unregisters on detach, and canSendMessage stops the thread from posting
 * once detached.
 */
package com.brinedor.locker.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinedor.adcommon.AdListener;
import com.brinedor.adcommon.entity.AbsNativeAd;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.Utils.RunningProcessUtils;
import com.brinedor.locker.analytics.EventLogger;
import com.brinedor.locker.applock.model.AppLockEvent;
import com.brinedor.locker.theme.views.TLockerView;
import com.brinedor.locker.theme.views.model.ProcessInfo;
import com.brinedor.weather.settings.WeatherSettings;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 清理内存弹出框
 */
public class CleamMemoryTipView extends FrameLayout {

    private GridView griRunApp;
    private TextView txtCleanMemoryTip;
    private ImageView imgClose;
    private TextView txtCleanTip;
    private RelativeLayout relMemory;
    private RelativeLayout launcherImg, launcherImg_background;
    private ImageView imageView, imageView2;
    private ImageView imageView3, imageView4, imageView5, launcher_img5;
    private ImageView rocket, rocket_img_fire1;
    private ImageView imageView6, imageView7, imageView9, imageView8, imageView10, imageView11;
    private ImageView imgCleanTip, iv_floating_bottom;
    private RelativeLayout rel_fire, rel_fire_content;
    private Button btnCleanMemory;
    private RelativeLayout relMemoryAd;
    private LinearLayout linBatteryAdContent;
    /**
     * Heavy processes found by the background query. It is assigned on that thread and read on the
     * main thread by the adapter, the count text and startAniexecute. It stays null until the
     * query finishes.
     */
    private List<ProcessInfo> infos;
    private MyAdapter adapter;


    private String localAdUrl = "https://ad.apps.fm/W-nPArW9VTUlxy_9sujsOK5px440Px0vtrw1ww5B54xEcV_NHI3SFPJXL2LWywz3YzwLuzav25W6fppkT2VSeCMWWVeTAz6pUrlTcAz9VEXxginzWZjl3G45auoIhc_2";

    /**
     * Available memory sampled in initCurrentApp before any process is killed; startAniexecute
     * subtracts it from a fresh reading to get the amount freed.
     */
    private long preMemoryNum = 0;

    /**
     * Set only in startAniexecute, so it is 0 until then. A close before cleaning therefore slides
     * the panel down by just the ad height.
     */
    private int screenHeight;

    private boolean hasFbRegis = false;

    private boolean hasFbAd = false;

    private com.brinedor.adcommon.view.AdView adView;

    /**
     * Ad panel height in dp. It is converted with dip2px and added to screenHeight so the slide
     * animations start or end below the screen.
     */
    private int adHeight = 420;

    /**
     * Guards hidCleanMemoryTip so a second close request during the 500 ms slide-out is ignored;
     * it is cleared only when the slide ends.
     */
    private boolean hasAnimal = false;

    /**
     * Cleared on detach so a query thread finishing afterwards does not post its result; set again
     * on attach.
     */
    private boolean canSendMessage = true;

    public CleamMemoryTipView(Context context) {
        super(context);
        initView();
    }

    public CleamMemoryTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CleamMemoryTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Builds the view once per instance, and all three constructors call it. Each image gets its
     * drawable as a background, the grid adapter exists before the query starts, and the ad
     * listener is wired before any ad is requested.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_clean_memory, this, true);
        griRunApp = (GridView) findViewById(R.id.gv_runningApps);
        txtCleanMemoryTip = (TextView) findViewById(R.id.txt_memory_tip);
        btnCleanMemory = (Button) findViewById(R.id.btn_clean_memory);
        launcherImg = (RelativeLayout) findViewById(R.id.launcher_img);
        launcherImg_background = (RelativeLayout) findViewById(R.id.rl_background);
        rel_fire = (RelativeLayout) findViewById(R.id.rel_fire);
        rel_fire_content = (RelativeLayout) findViewById(R.id.rel_fire_content);
        imageView6 = (ImageView) findViewById(R.id.imageView6);
        imageView6.setBackgroundResource(R.drawable.floating_backg_foot);
        imageView7 = (ImageView) findViewById(R.id.imageView7);
        imageView7.setBackgroundResource(R.drawable.floating_backg_foot);
        imageView9 = (ImageView) findViewById(R.id.imageView9);
        imageView9.setBackgroundResource(R.drawable.floating_small_backg);
        imageView8 = (ImageView) findViewById(R.id.imageView8);
        imageView8.setBackgroundResource(R.drawable.floating_small_backg_one);
        imageView11 = (ImageView) findViewById(R.id.imageView11);
        imageView11.setBackgroundResource(R.drawable.floating_small_backg_one);
        imageView10 = (ImageView) findViewById(R.id.imageView10);
        imageView10.setBackgroundResource(R.drawable.floating_small_backg_one);
        rocket = (ImageView) findViewById(R.id.rocket);
        rocket.setBackgroundResource(R.drawable.floating_rocket);
        rocket_img_fire1 = (ImageView) findViewById(R.id.rocket_img_fire1);
        rocket_img_fire1.setBackgroundResource(R.drawable.floating_rocket_fire);
        launcher_img5 = (ImageView) findViewById(R.id.launcher_img5);
        launcher_img5.setBackgroundResource(R.drawable.floating_big_cloud);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        imageView2.setBackgroundResource(R.drawable.floating_small_cloud);
        imageView = (ImageView) findViewById(R.id.imageView);
        imageView.setBackgroundResource(R.drawable.floating_small_cloud);
        imageView3 = (ImageView) findViewById(R.id.imageView3);
        imageView3.setBackgroundResource(R.drawable.floating_small_cloud);
        imageView4 = (ImageView) findViewById(R.id.imageView4);
        imageView4.setBackgroundResource(R.drawable.floating_small_cloud);
        imageView5 = (ImageView) findViewById(R.id.imageView5);
        imageView5.setBackgroundResource(R.drawable.floating_small_cloud);
        imgCleanTip = (ImageView) findViewById(R.id.img_clean_tip);
        imgCleanTip.setBackgroundResource(R.drawable.clean_over_tip);
        iv_floating_bottom = (ImageView) findViewById(R.id.iv_floating_bottom);
        iv_floating_bottom.setBackgroundResource(R.drawable.floating_bottom);
        imgClose = (ImageView) findViewById(R.id.img_close);
        relMemoryAd = (RelativeLayout) findViewById(R.id.rel_memory_ad);
        txtCleanTip = (TextView) findViewById(R.id.txt_tip);
        relMemory = (RelativeLayout) findViewById(R.id.rel_memory);
        // Created before initCurrentApp starts the query, so onMessageEvent can attach it as soon
        // as results arrive.
        adapter = new MyAdapter();
        initOnClickListener();
        try {
            // Registration happens in onAttachedToWindow and is paired with the unregister in
            // onDetachedFromWindow. Failures in the logger are swallowed so setup continues.
            EventLogger.logEvent("ShowTLockViewCleamMemory");
        } catch (Throwable e) {
        }
        // Starts the asynchronous process query. Its result reaches the grid only through the
        // QueryOverBGApp event or the replay in onAttachedToWindow.
        initCurrentApp();

        linBatteryAdContent = (LinearLayout) findViewById(R.id.lin_battery_ad_content);
        adView = (com.brinedor.adcommon.view.AdView) findViewById(R.id.charing_ad);
        adView.setOnAdListener(new AdListener() {
            @Override
            public void onError(AbsNativeAd absNativeAd, Object o) {

            }

            @Override
            public void onAdLoaded(AbsNativeAd absNativeAd) {
                try {
                    // The ad container is made visible only once an ad has loaded; onError does
                    // nothing, so a failed load leaves the container's visibility unchanged.
                    linBatteryAdContent.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClickAd(AbsNativeAd absNativeAd) {
                // Clicking the ad unlocks the locker, tells other subscribers through an
                // unLockViewForCleanMemory event, then slides this panel away.
                TLockerView.unlockLocker();
                AppLockEvent event = new AppLockEvent();
                event.name = "unLockViewForCleanMemory";
                EventBus.getDefault().post(event);
                hidCleanMemoryTip();
            }
        });
    }

    /**
     * Resumes the ad view, which is paused on detach, and requests the clean-memory-panel position
     * into linBatteryAdContent, passing WeatherSettings.isAdClosed() as a flag. It is called after
     * the ad panel finishes sliding in.
     */
    public void requestBatterAd() {
        adView.resume();
        adView.requestAd(false, getResources().getString(R.string.ad_position_piplocker_clean_memory_panel), WeatherSettings.isAdClosed(), linBatteryAdContent);
    }

    private void initOnClickListener() {
        btnCleanMemory.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping clean runs the kill-and-animate sequence immediately. The click is
                // logged after it, and logger failures are swallowed.
                startAniexecute();
                try {
                    EventLogger.logEvent("ShowTLockViewCleamMemory_Click");
                } catch (Throwable e) {
                }

            }
        });

        imgClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hidCleanMemoryTip();
            }
        });
    }

    /**
     * Slides relMemoryAd down by screenHeight plus the ad height over 500 ms, then hides it and
     * posts CloseCleanMemoryTipView so a subscriber can dismiss the whole view. The close icon, an
     * ad click and a hideCleanMemory event all end up here.
     */
    private void hidCleanMemoryTip() {
        if (!hasAnimal) {
            hasAnimal = true;
            TranslateAnimation nativeAdAnim = new TranslateAnimation(0, 0, 0, screenHeight + AppUtils.dip2px(getContext(), adHeight));
            nativeAdAnim.setDuration(500);
            nativeAdAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    relMemoryAd.setVisibility(View.GONE);

                    AppLockEvent event = new AppLockEvent();
                    event.name = "CloseCleanMemoryTipView";
                    EventBus.getDefault().post(event);
                    hasAnimal = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            relMemoryAd.startAnimation(nativeAdAnim);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppLockEvent event) {
        // Only two event names are handled, compared case-insensitively; any other name, or an
        // empty one, is ignored. A null or empty infos leaves the text and grid untouched. For
        // example, 5 processes give "5 " followed by the release_memory3 string.
        if (!TextUtils.isEmpty(event.name) && event.name.equalsIgnoreCase("QueryOverBGApp")) {
            if (infos != null && infos.size() > 0) {
                txtCleanMemoryTip.setText(infos.size() + " " + getResources().getString(R.string.release_memory3));
                griRunApp.setAdapter(adapter);
            }
        } else if (!TextUtils.isEmpty(event.name) && event.name.equalsIgnoreCase("hideCleanMemory")) {
            hidCleanMemoryTip();
        }
    }

    /**
     * True on API 21 and above, where getHeavyProcessesFromLibrary is used instead of
     * getHeavyRunningProcesses.
     */
    private boolean isover5 = false;

    private void initCurrentApp() {
        preMemoryNum = AppUtils.getAvailableMemory(getContext());

        if (android.os.Build.VERSION.SDK_INT >= 21) {
            isover5 = true;
        } else {
            isover5 = false;
        }

        // The query runs off the main thread and hands its result back by posting an event rather
        // than touching views, because the subscriber is delivered on the main thread.
        new Thread() {
            @Override
            public void run() {
                // 获取正在运行的进程
                if (isover5) {
                    infos = RunningProcessUtils.getHeavyProcessesFromLibrary(getContext());
                } else {
                    infos = RunningProcessUtils.getHeavyRunningProcesses(getContext());
                }

                // No event is posted when nothing was found, so the tip text and grid stay as
                // inflated.
                if (infos != null && infos.size() > 0 && canSendMessage) {
                    AppLockEvent event = new AppLockEvent();
                    event.name = "QueryOverBGApp";
                    EventBus.getDefault().post(event);
                }
            }
        }.start();
    }


    /**
     * Grid adapter over infos. It is set on the grid only after infos has been checked non-empty,
     * so infos is non-null when the grid first calls getCount.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Caps the grid at 8 icons: 12 processes show 8, and 5 processes show 5.
            return infos.size() <= 8 ? infos.size() : 8;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Inflates a cell only when no recycled view is given. The icon view is cached in a
            // ViewHolder tag so reused cells skip findViewById.
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(getContext(), R.layout.view_item_apps, null);
                holder.appsIcon = (ImageView) view.findViewById(R.id.iv_runningApps);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // A process with no icon keeps the cell's existing background, which on a recycled
            // cell is the icon of an earlier entry.
            if (infos.get(i) != null && infos.get(i).getAppIcon() != null) {
                holder.appsIcon.setBackgroundDrawable(infos.get(i).getAppIcon());
            }
            return view;
        }
    }

    private class ViewHolder {
        private ImageView appsIcon;
    }

    /**
     * 执行一键加速动画
     */
    public void startAniexecute() {
        // Kills the background processes of each non-null entry that has a package name, then
        // compares available memory against the snapshot from initCurrentApp.
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);

        if (am != null && infos != null) {
            for (ProcessInfo pack : infos) {
                if (pack != null && !TextUtils.isEmpty(pack.getPackName())) {
                    am.killBackgroundProcesses(pack.getPackName());
                }
            }
        }

        long currentMemoryNum = AppUtils.getAvailableMemory(getContext());
        // The difference is divided by 1,048,576 with integer truncation. For example, a gain of
        // 62,914,560 gives 60, which is over 10, so the formatted number is shown. A gain of 10 or
        // less, including a negative one, shows acceleration_best instead.
        long clearMemoryNumber = (currentMemoryNum - preMemoryNum) / (1024 * 1024);
        if (clearMemoryNumber > 10) {
            String textStr = getResources().getString(R.string.memory_clear_number);
            // pos is where the first N sits in the template. After N is replaced by the number,
            // the span from pos to the end styles the number and all text after it. For a template
            // like "Freed N MB", the result is "Freed 60 MB" with "60 MB" styled.
            int pos = textStr.indexOf("N");
            textStr = textStr.replace("N", clearMemoryNumber + "");
            SpannableString str = new SpannableString(textStr);
            TextAppearanceSpan spanTextAppearance = new TextAppearanceSpan(getContext(), R.style.clear_memeory_number2);
            str.setSpan(spanTextAppearance, pos, textStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtCleanTip.setText(str);
        } else {
            String freeMemSizeText = getResources().getString(R.string.acceleration_best);
            txtCleanTip.setText(freeMemSizeText);
        }

        // Read here and reused by the ad slide-in below and by hidCleanMemoryTip.
        screenHeight = AppUtils.getScreenHeight(getContext());

        // Swaps the memory list for the rocket scene before animating.
        rel_fire_content.setVisibility(VISIBLE);
        relMemory.setVisibility(GONE);
        AnimatorSet mAnimatorSet = new AnimatorSet();
        // All three animators run together for 2000 ms. The background sweeps from one screen
        // above to one screen below, the launcher image drops half a screen, and the fire group
        // rises one full screen.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(launcherImg_background, "translationY", new float[]{-screenHeight, screenHeight});
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(launcherImg, "translationY", new float[]{0, screenHeight / 2});
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(rel_fire, "translationY", new float[]{0, -screenHeight});
        mAnimatorSet.setDuration(2000);
        mAnimatorSet.play(animator1).with(animator2).with(animator3);
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // The ad panel appears only after the rocket sequence ends. It slides up from
                // below the screen (screenHeight plus the ad height in px) to its place in 500 ms.
                TranslateAnimation nativeAdAnim = new TranslateAnimation(0, 0, screenHeight + AppUtils.dip2px(getContext(), adHeight), 0);
                nativeAdAnim.setDuration(500);
                nativeAdAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        try {
                            // The ad is requested only after the panel has finished sliding in.
                            // Any failure is printed and the panel stays shown.
                            requestBatterAd();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                relMemoryAd.setVisibility(VISIBLE);
                relMemoryAd.startAnimation(nativeAdAnim);
            }
        });
        mAnimatorSet.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // Re-arms posting before registering so a query still running can deliver its result.
            canSendMessage = true;
            // The isRegistered check avoids the exception EventBus throws when the same subscriber
            // registers twice, which can happen if the view is attached again.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // A query that finished before attach posted to no subscriber, so apply its result now.
            AppLockEvent event = new AppLockEvent();
            event.name = "QueryOverBGApp";
            onMessageEvent(event);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // Pauses the ad while off screen; requestBatterAd resumes it.
            adView.pause();
            canSendMessage = false;
            // Unregister
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
