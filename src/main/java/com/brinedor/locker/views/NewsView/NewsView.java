/*
 * Hosts the news SDK's tab view and links it to the app's event buses and touch handling.
 * Construction inflates the layout, registers the news scenarios, an ad-click handler and the
 * current locale with the SDK, and subscribes to EventBus and RxBus. Each attach builds a fresh
 * NewsTabView, reaches its private pager by reflection to add a scroll listener, picks the channel
 * from a stored preference, and adds the view to main_root. Each detach removes and drops it and
 * releases both subscriptions. A ViewStateEvent flag decides whether touches stop the parent from
 * intercepting, and RxBus messages pause or refresh the tabs.
 */
package com.brinedor.locker.views.NewsView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.cmcm.ads.data.AdData;
import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.manager.DetailWindow;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.ui.NewsViewPager;
import com.cmcm.newssdk.ui.view.NewsTabView;
import com.cmcm.newssdk.util.NewsPrefs;
import com.cmcm.newssdk.util.NewsSettings;
import com.brinedor.locker.R;
import com.brinedor.locker.applock.model.ViewStateEvent;
import com.brinedor.locker.config.PrefKeys;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.base.message.Message2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

public class NewsView extends FrameLayout {
    RelativeLayout main_root;
    Context mContext;
    /**
     * Non-null only between attach and detach, with a new instance on each attach; the RxBus
     * handler and refreshNews() check it for null first.
     */
    public NewsTabView newsTabView;
    private NewsViewPager mNewsViewPager;
    /**
     * At most one RxBus subscription is kept; registerEvent() ends the previous one before storing
     * the next.
     */
    private Subscription subscription;

    public NewsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public NewsView(Context context) {
        this(context, null);
    }

    public NewsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        mContext = context;
        View inflate = inflate(context, R.layout.view_locker_news, this);
        main_root=(RelativeLayout) inflate.findViewById(R.id.main_root);
        main_root.setFocusable(false);
        setScenario();
        NewsSdk.INSTANCE.setOnAdClickListener(new NewsSdk.OnAdClickListener() {
            @Override
            public void OnAdClicked(AdData ad) {
                // Only a non-null ad closes the detail window and releases its instance.
                if (ad!=null){
                    DetailWindow.getInstance(getContext()).dismiss();
                    DetailWindow.release();
                }

            }
        });

        try {
            // The registration check matters because onAttachedToWindow registers again; a second
            // register call without it would not be skipped.
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        initNews();
        registerEvent();
    }

    /**
     * Set by a ViewStateEvent with the message "NewsViewScrollNO" and cleared by
     * "NewsViewScrollYES", both compared ignoring case; empty or other messages leave it
     * unchanged.
     */
    private boolean DisallowInterceptTouchEvent =false;
    private boolean Disallow = false;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ViewStateEvent event){
        if (!TextUtils.isEmpty(event.message)&&event.message.equalsIgnoreCase("NewsViewScrollNO")){
            DisallowInterceptTouchEvent = true;
        }
        if (!TextUtils.isEmpty(event.message)&&event.message.equalsIgnoreCase("NewsViewScrollYES")){
            DisallowInterceptTouchEvent = false;

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (DisallowInterceptTouchEvent){
            // Requested on every event while the flag is set, including each new down event, so
            // the parent cannot take over the gesture; clearing the flag does not lift the
            // request, which is done by the pager listener below.
            this.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        registerEvent();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // A new tab view is created on every attach, because the previous one was removed and
        // dropped on detach.
        newsTabView = new NewsTabView(this.getContext(), null);


        getNameText();

        // When the pager sits exactly on page 0 with no offset, the parent is allowed to intercept
        // touches again.
        mNewsViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (position==0&&positionOffsetPixels==0){
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // A stored true selects setChannel(false, 600); a missing key or false selects
        // setChannel(true, 600).
        if (SharedPreferencesUtil.getBoolean2(PrefKeys.NEWS_TAB_FLAG, false)) {
            newsTabView.setChannel(false,600);
        }else{
            newsTabView.setChannel(true,600);

        }
        newsTabView.refresh();
        newsTabView.setLayoutParams(layoutParams);
        main_root.addView(newsTabView);


        // Builds "language_country" from the default locale, for example "en" and "US" give
        // "en_US"; a locale with no country gives "en_".
        String language = java.util.Locale.getDefault().getLanguage() + "_" + java.util.Locale.getDefault().getCountry();
        NewsSdk.INSTANCE.setONewsLanguage(language);
        newsTabView.setFocusable(false);
    }

    /**
     * Reads the tab view's private pager field via reflection.
     */
    public  void getNameText() {
        Class<? extends NewsTabView> clazz2 = newsTabView.getClass();
        try {
            // Reads NewsTabView's private field "viewPager" as the pager. If the field is missing or of
            // another type, the exception is printed and mNewsViewPager keeps its old value. The
            // listener added just after this relies on it.
            Field viewPagerField = clazz2.getDeclaredField("viewPager");
            viewPagerField.setAccessible(true);
            mNewsViewPager = (NewsViewPager) viewPagerField.get(newsTabView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The view is removed from main_root before the field is cleared, so the next attach adds
        // a fresh one to an empty slot.
        main_root.removeView(newsTabView);
        if (newsTabView!=null){
            newsTabView = null;
        }

        try {
            // The EventBus and RxBus subscriptions are released on detach only. They are created
            // in the constructor and again on each attach.
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
            if (subscription!=null){
                if (!subscription.isUnsubscribed()){
                    subscription.unsubscribe();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    private void initNews() {
        // Compares the locale string with the stored "current_language", which defaults to
        // "en_US". On a first run on an en_US device they match, so nothing is stored and no
        // thread starts; on a de_DE device the new value is saved and the SDK language change runs
        // off the main thread.
        final String language = java.util.Locale.getDefault().getLanguage() + "_" + java.util.Locale.getDefault().getCountry();
        NewsSdk.INSTAMCE.setONewsLanguage(language);
        if (TextUtils.equals(language, NewsSettings.getInstance().getString("current_language", "en_US"))) {
            return;
        }
        NewsSettings.getInstance().putString("current_language", language);
        new Thread() {
            @Override
            public void run() {
                super.run();
                NewsSdk.INSTAMCE.changeNewsLanguage(language);
                NewsPrefs.getInstance(mContext).update(true);
            }
        }.start();

    }

    /**
     * Does nothing while detached, because newsTabView is null then.
     */
    public void refreshNews() {
        if (newsTabView != null){
            newsTabView.refresh();
        }
    }

    private void setScenario() {
        List<ONewsScenario> scenariosList = new ArrayList<>();
        ONewsScenario instantNews = ONewsScenario.create((byte) 1, (byte) 1, (byte) 0);
        ONewsScenario hotNews = ONewsScenario.create((byte) 1, (byte) 1, (byte) 1);
        ONewsScenario cifu = ONewsScenario.create((byte) 1, (byte) 1, (byte) 29);
        ONewsScenario gossip = ONewsScenario.create((byte) 1, (byte) 1, (byte) 2);
        ONewsScenario video = ONewsScenario.create((byte) 1, (byte) 1, (byte) 3);
        // created but not added to the list
        ONewsScenario.create((byte) 1, (byte) 1, (byte) 5);
        ONewsScenario funny = ONewsScenario.create((byte) 1, (byte) 1, (byte) 8);
        ONewsScenario.create((byte) 1, (byte) 1, (byte) 10);
        ONewsScenario sports = ONewsScenario.create((byte) 1, (byte) 1, (byte) 6);
        ONewsScenario tech = ONewsScenario.create((byte) 1, (byte) 1, (byte) 7);
        ONewsScenario auto = ONewsScenario.create((byte) 1, (byte) 1, (byte) 12);
        ONewsScenario entertainment = ONewsScenario.create((byte) 1, (byte) 1, (byte) 4);
        ONewsScenario.create((byte) 1, (byte) 1, (byte) 9);
        ONewsScenario.create((byte) 1, (byte) 1, (byte) 26);
        ONewsScenario.create((byte) 1, (byte) 1, (byte) 15);
        ONewsScenario.create((byte) 1, (byte) 1, (byte) 18);
        ONewsScenario.create((byte) 1, (byte) 1, (byte) 16);
        ONewsScenario.create((byte) 1, (byte) 1, (byte) 22);

        // The SDK gets these ten scenarios in the order they are added here, not the order in
        // which they were created above.
        scenariosList.add(instantNews);
        scenariosList.add(cifu);
        scenariosList.add(video);
        scenariosList.add(hotNews);
        scenariosList.add(entertainment);
        scenariosList.add(gossip);
        scenariosList.add(sports);
        scenariosList.add(tech);
        scenariosList.add(auto);
        scenariosList.add(funny);


        //将设置的新闻场景设置进去
        NewsSdk.INSTANCE.setONewsScenarios(scenariosList);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press, with repeat count 0, is offered to DetailWindow.onKeyDown. Repeats and unhandled keys
        // go to super.
        if (event.getRepeatCount() == 0) {
            boolean keyEvent = DetailWindow.getInstance(mContext).onKeyDown(keyCode, event);
            if (keyEvent) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    private void registerEvent() {
        // Ending the old subscription first keeps the constructor and each later attach from
        // leaving two live handlers.
        if (subscription!=null){
            if (!subscription.isUnsubscribed()){
                subscription.unsubscribe();
            }
        }
        subscription = RxBus.getInstance().toObservable(Message2.class).subscribe(event -> {
            switch (event.code){
                // The payload is cast to String; "one" pauses and "two" refreshes, both ignoring
                // case. Other payloads, a null payload and other event codes do nothing, and so
                // does any event while no tab view is attached.
                case Message2.EVENT_CODE_NEWS_TAB_STATE:
                    if (newsTabView != null) {
                        String status = (String) event.payload;
                        if (status != null){
                            Log.e("NewsTabView","newstabview "+status);
                            if (status.equalsIgnoreCase("one") ){
                                newsTabView.pause();
                            }else if (status.equalsIgnoreCase("two") ){
                                newsTabView.refresh();
                            }

                        }

                    }
                    break;
            }
        });


    }
}
