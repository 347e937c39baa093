/*
 * Shows a swipeable weather detail screen with one page per day. A caller passes the list of daily
 * forecasts and the index to open through start, which packs them into the Intent that onCreate
 * reads back. onCreate builds an inner FragmentPagerAdapter over that list, attaches it to the
 * view pager, and jumps to the chosen day. It then links the TabLayout and gives each tab a custom
 * date and weekday view. The adapter reads the activity's dailyInfos field directly, so the list
 * must be assigned before the adapter is set on the pager.
 */
package com.brinedor.weather.view.acitivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.brinedor.locker.R;
import com.brinedor.weather.api.model.TimeZoneModel;
import com.brinedor.weather.api.model.WeatherDailyModel;
import com.brinedor.weather.base.BaseActivity;
import com.brinedor.weather.base.format.Analytics;
import com.brinedor.weather.base.format.TimeFormat;
import com.brinedor.weather.view.fragment.PagerFragment;
import com.brinedor.weather.view.fragment.PagerFragment1;
import com.brinedor.weather.view.widget.RobotoTextView;
import com.brinedor.weather.view.widget.WrapContentHeightViewPager;
import com.brinedor.weather.view.widget.ZoomOutPageTransformer;

import java.util.ArrayList;
import java.util.List;

public class DailyDetailActivity extends BaseActivity {

    /**
     * Extra key for the index of the day to open; the day list itself travels under the separate
     * literal key "KEY_DATA", which onCreate must read with the same spelling.
     */
    private static final String EVERY_DAY_KEY = "EVERY_DAY_KEY";
    SimpleFragmentPagerAdapter pagerAdapter;
    int selectedDay;
    List<WeatherDailyModel.WeatherDailyInfo> dailyInfos;

    /**
     * Takes an Activity rather than any Context because overridePendingTransition must run right
     * after startActivity, so the new screen slides in from the right while the caller holds
     * still.
     */
    public static void start(Activity context, int selected, ArrayList<WeatherDailyModel.WeatherDailyInfo> data) {
        Intent intent = new Intent(context, DailyDetailActivity.class);
        intent.putExtra(EVERY_DAY_KEY, selected);
        intent.putParcelableArrayListExtra("KEY_DATA", data);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily);
        Analytics.logEvent("进入每日详情页面");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar1);
        toolbar.setTitle("");

        // If installing the toolbar as the action bar throws, the layout's back image is shown and
        // wired to finish instead, so the screen still has a back control.
        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            ImageView btnBack = (ImageView) findViewById(R.id.daily_btn_back);
            btnBack.setVisibility(View.VISIBLE);
            btnBack.setOnClickListener(this::onBackClick);
        }

        Intent intent = getIntent();
        // If the extra is missing, this is null and getCount reports zero pages, so no fragments
        // or tabs are built.
        dailyInfos = intent.getParcelableArrayListExtra("KEY_DATA");
        // Defaults to 0, the first day, when no index was passed.
        selectedDay = intent.getIntExtra(EVERY_DAY_KEY, 0);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        final WrapContentHeightViewPager viewPager = (WrapContentHeightViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        viewPager.setAdapter(pagerAdapter);
        // The current item is set before setupWithViewPager, so the tabs are linked with
        // selectedDay already showing.
        viewPager.setCurrentItem(selectedDay);
        tabLayout.setupWithViewPager(viewPager);

        //加载tablayout 的tab指示器
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(pagerAdapter.createTabView(i));
        }

        // Tapping a tab moves the pager to that tab's page; unselect and reselect events are
        // ignored.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    final void onBackClick(View view) {
        finish();
    }

    @Override
    protected void initializeInjector() {
        getActivityComponent().injectDailyDetailActivity(this);
    }

    /**
     * Inner, non-static class so it can read the enclosing activity's dailyInfos; it yields one
     * fragment per day.
     */
    public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {
        private Context context;

        public SimpleFragmentPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }


        @Override
        public Fragment getItem(int position) {
            // The day's version picks the page layout: a value of 1 gives PagerFragment, and any
            // other value, such as 2, gives PagerFragment1.
            return dailyInfos.get(position).getVersion() == 1 ? PagerFragment.newInstance(dailyInfos.get(position))
                    : PagerFragment1.newInstance(dailyInfos.get(position));
        }

        @Override
        public int getCount() {
            return dailyInfos == null ? 0 : dailyInfos.size();
        }


        /**
         * Builds a tab label. Position 0 shows the "today" string, and later positions show that
         * day's dt formatted as a date. The weekday line is formatted with argument 1 and the
         * day's own time zone model.
         */
        public View createTabView(int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_daily_detail_title, null);
            RobotoTextView txtData = (RobotoTextView) view.findViewById(R.id.item_title_data);
            RobotoTextView txtWeek = (RobotoTextView) view.findViewById(R.id.item_title_week);

            if (position == 0) {
                txtData.setText(R.string.today);
            } else {
                txtData.setText(TimeFormat.formatDate(dailyInfos.get(position).getDt()));
            }

            TimeZoneModel timeZoneModel = dailyInfos.get(position).getTimeZoneModel();
            TimeFormat.formatWeekday(dailyInfos.get(position).getDt(), 1, timeZoneModel);
            txtWeek.setText(TimeFormat.formatWeekday(dailyInfos.get(position).getDt(), 1, timeZoneModel));
            return view;
        }
    }

    /**
     * Either home ID closes the screen through the overridden finish, so the exit animation plays.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.home:
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        // The transition is overridden after super.finish so that every way out, whether home, the
        // back image or system back, slides this screen out to the right.
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.slide_out_right);
    }

}
