/*
 * Hosts a tabbed theme browser: a ViewPager backed by a FragmentStatePagerAdapter, with a
 * SimpleViewPagerIndicator that follows its scrolling and selection. Purchase state read from
 * preferences sets the tab count: buyers see two tabs, everyone else gets a third recommend tab. A
 * receiver registered at runtime shows a progress bar when a theme-list download starts and hides
 * it on failure or success. An EventBus subscription switches pages when an AppLockEvent arrives.
 * Both registrations are undone in onDestroy, and when the screen is opened with isFromBox, Back
 * also starts MainNewActivity in a new task.
 */
package com.brinedor.locker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.R;
import com.brinedor.locker.applock.model.AppLockEvent;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.views.SimpleViewPagerIndicator;
import com.brinedor.locker.views.ThemesRecommFramgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThemesNewActivity extends FullscreenActivity {

    private static final String TAG = ThemesNewActivity.class.getSimpleName();

    private TabPageIndicatorAdapter adapter;
    private ViewPager pager;
    private ImageView btnCancel;
    private ProgressBar progressbarDown;
    private BroadcastReceiver receiverProgressBarDown;

    private SimpleViewPagerIndicator mIndicator;


    /**
     * Set from the isFromBox extra; when true, Back relaunches MainNewActivity once and then
     * clears it.
     */
    private boolean isFromBox = false;

    //是否 PRO or VIP
    private boolean isVIP = false;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_themes);

        // Must be read before initDate and loadPageData, because both the indicator titles and
        // getCount depend on it and must agree on the number of tabs.
        isVIP = SharedPreferencesUtil.getBoolean2(AppConstants.hasPurchase,false);
        // Registers the download receiver before the pager exists; the receiver touches only
        // progressbarDown, which is looked up in the same call.
        initProgressbarDown();

        // initView must run before initDate, which styles the mIndicator found here.
        initView();
        initDate();
        loadPageData();


        try {
            Intent mIntent = getIntent();
            if (mIntent != null) {
                isFromBox = mIntent.getBooleanExtra("isFromBox", false);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

          // Guarded because EventBus throws when a subscriber that is already registered registers
          // again.
          if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            }
    }

    /**
     * The titles built here must line up with getPageTitle and getCount: two titles when isVIP,
     * three otherwise, in the same order as the pages.
     */
    private void initDate() {
        String string1 = getResources().getString(R.string.wallpaper);
        String string2 = getResources().getString(R.string.recommend_app) ;

         mIndicator.setColorIndicatorColor(getResources().getColor(R.color.themes_tip_select));
         mIndicator.setColorTextNormal(getResources().getColor(R.color.themes_tip_normal));
        mIndicator.setColorTextSelect(getResources().getColor(R.color.themes_tip_select));
        mIndicator.setSIZE_TEXT(14);

        if(isVIP) {
            String tabString[] = {"PIP", string1 };
             mIndicator.setTitles(tabString);
        }else {
            String tabString[] = {"PIP",  string1,string2 };
             mIndicator.setTitles(tabString);
        }
    }

    private void initView() {
        mIndicator = (SimpleViewPagerIndicator) findViewById(R.id.indicator);

        btnCancel = (ImageView) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(v -> onBackPressed());

    }

    /**
     * Registered in onCreate and unregistered only in onDestroy, so download broadcasts keep
     * updating the bar while the activity is stopped.
     */
    private void initProgressbarDown() {
        progressbarDown = (ProgressBar) findViewById(R.id.progressbar);

        receiverProgressBarDown = new Receiver();
        IntentFilter filter_dynamic = new IntentFilter();
        filter_dynamic.addAction(AppConstants.noticeThemeListStartDownload);
        filter_dynamic.addAction(AppConstants.noticeThemeListDownloadFail);
        filter_dynamic.addAction(AppConstants.noticeThemeListDownloadSuccess);
        registerReceiver(receiverProgressBarDown, filter_dynamic);

    }

    /**
     * Loading page data
     */
    private void loadPageData() {

        adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);

        // Forwarding position and offset keeps the indicator in step with swipes; for example,
        // halfway from page 0 to page 1 gives arg0 0 and arg1 0.5.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

                mIndicator.scroll(arg0, arg1);

            }

            @Override
            public void onPageSelected(int arg0) {

              mIndicator.onPageSelected(arg0);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }



    /**
     * Tab page switch
     */
      class TabPageIndicatorAdapter extends FragmentStatePagerAdapter {
           public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {

            Log.v(TAG, TAG + "TabPageIndicatorAdapter getItem position:" + arg0);
            switch (arg0) {

                case 0:

                    return MagThemeFramgent.getNewFragement(ThemesNewActivity.this);

                case 1:
                    return WallpaperFramgent2.getNewFragement(ThemesNewActivity.this);

                case 2:

                    return ThemesRecommFramgent.getNewFragement(ThemesNewActivity.this);

                default:
                    break;
            }
            return null;
        }

        @Override
          public CharSequence getPageTitle(int position) {
            String string1 = getResources().getString(R.string.wallpaper);
            String string2 = getResources().getString(R.string.recommend_app) ;

           if (position == 0) {
                return "PIP";
            } else if (position == 1) {
                return string1;
            } else if (position == 2) {
                return string2;
            }
            return "";
        }

        @Override
        public int getCount() {
            // Returning 2 for buyers drops the recommend page at index 2 from the pager.
            return (isVIP)?2:3;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getItemPosition(Object object) {

            return FragmentStatePagerAdapter.POSITION_NONE;
        }
    }


    /**
     * 页面切换事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppLockEvent event) {

        // A tabIndex outside 0 to 2 is ignored; with two tabs, ViewPager clamps setCurrentItem(2)
        // to the last page.
        if (event.tabIndex == 0) {
            pager.setCurrentItem(0);

        } else if (event.tabIndex == 1) {
            pager.setCurrentItem(1);

        } else if (event.tabIndex == 2) {
            pager.setCurrentItem(2);
        }
    }


    @Override
    public void onBackPressed() {
        // The relaunch below uses the application context, which needs FLAG_ACTIVITY_NEW_TASK to
        // start an activity outside an activity context.
        finish();
        overridePendingTransition(R.anim.hold, R.anim.fade_out);

        if (isFromBox) {
            try {
                // Cleared before starting so a repeated Back cannot launch the main screen twice.
                isFromBox = false;

                Intent intent = new Intent(this, MainNewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LockerApplication.getAppContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onStop() {
        super.onStop();
        Log.v(TAG, TAG + "    onStop");
    }

    @Override
    protected void onDestroy() {
        Log.v(TAG, TAG + "    onDestroy");
        super.onDestroy();
        // Undoes both registrations made in onCreate. Nulling the receiver prevents a second
        // unregisterReceiver, which would throw IllegalArgumentException; any exception here is
        // only printed.
        try {

            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }

            if (receiverProgressBarDown != null) {
                unregisterReceiver(receiverProgressBarDown);
                receiverProgressBarDown = null;
            }

            if (adapter != null) {
                adapter = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The filter admits only these three actions: start shows the bar, while both failure
            // and success hide it.
            if (intent.getAction().equals(AppConstants.noticeThemeListStartDownload)) {

                progressbarDown.setVisibility(View.VISIBLE);

            } else if (intent.getAction().equals(AppConstants.noticeThemeListDownloadFail)) {

                progressbarDown.setVisibility(View.GONE);

            } else if (intent.getAction().equals(AppConstants.noticeThemeListDownloadSuccess)) {

                progressbarDown.setVisibility(View.GONE);
            }

        }
    }


}
