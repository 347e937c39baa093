/*
 * Pager adapter over a fixed fragment list with parallel titles, where position i shows
 * fragments[i] titled titles[i]. clearFragments empties the list passed to the constructor, so the
 * caller's list is emptied too, and drops it, after which getCount reports 0 and getItem returns
 * null.
 */
package com.brinedor.locker.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MainAdapter extends FragmentPagerAdapter{


    private String[] titles;
    private List<Fragment> fragments;

    public MainAdapter(FragmentManager fm, List<Fragment> fragments, String[]
            titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments != null ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    public void clearFragments() {
        try {
            if (fragments != null) {
                fragments.clear();
                fragments = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Unlike fragments, titles has no null check, and it must have at least as many entries as
        // there are fragments.
        return titles[position];
    }
}
