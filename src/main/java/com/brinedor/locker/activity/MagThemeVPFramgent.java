/*
 * Hosts two pages, online themes and local themes, in a ViewPager linked both ways to a
 * SlidingTabLayout: a tab tap moves the pager, and a page change moves the tab. The pages are
 * created through the child fragment manager, so they belong to this fragment. With no network at
 * creation, it opens on the local page.
 */
package com.brinedor.locker.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.AppUtils;

public class MagThemeVPFramgent extends Fragment {

    private Context mContext;
    private MyFragmentAdapter myFragmentAdapter;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;

    /**
     * Stores the given context on a new instance; nothing else in this class reads mContext.
     */
    public static MagThemeVPFramgent getNewFragement(Context mContext) {
        MagThemeVPFramgent fragment = new MagThemeVPFramgent();
        fragment.mContext = mContext;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_obrora_theme_vp, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.tl_7);
        initTabs();

        return rootView;
    }




    private void initTabs() {
        // Title order must match getItem: position 0 is online and position 1 is local.
        String[] tabTitles = new String[]{getResources().getString(R.string.online_theme_mag), getResources().getString(R.string.local_theme_mag)};
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Uses the child fragment manager, so the page fragments follow this fragment's lifecycle
        // rather than the activity's.
        myFragmentAdapter = new MyFragmentAdapter(getChildFragmentManager());
        viewPager.setAdapter(myFragmentAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Called after the adapter is set, since the tab layout reads its pages from the pager.
        tabLayout.setViewPager(viewPager, tabTitles);

        // Offline, the pager jumps to index 1, the local themes.
        if (!AppUtils.isNetworkAvailable(this.getContext())) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private class MyFragmentAdapter extends FragmentPagerAdapter {
        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions other than 0 and 1 return null; getCount of 2 keeps the pager within them.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new MagThemeOnlineFramgent();

                    break;
                case 1:
                    fragment = new MagThemeLocalFramgent();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
