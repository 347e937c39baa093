/*
 * Shows wallpaper categories as tabs above a ViewPager, with one child page per category.
 * onCreateView injects the presenter, inflates the layout, attaches this fragment as the
 * presenter's view and asks for the categories. When categories arrive through
 * onLoadWallpaperCates, initTabs builds the titles and pager adapter and links tab selection and
 * page changes to each other. Each page change, and the first page at setup, asks the presenter
 * for that category's wallpaper list by id. onDestroyView clears the inherited child fragment
 * manager field by reflection and drops the tab view reference.
 */
package com.brinedor.locker.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.R;
import com.brinedor.weather.api.model.WallpaperCateList;
import com.brinedor.weather.api.model.WallpaperModelList;
import com.brinedor.weather.base.BaseFragment;
import com.brinedor.weather.presenter.WallpaperPresenter;
import com.brinedor.weather.di.component.FragmentComponentImpl;
import com.brinedor.weather.di.modules.FragmentModule;
import com.brinedor.weather.view.WallpaperView;

import java.lang.reflect.Field;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;

public class WallpaperVPFramgent extends BaseFragment implements WallpaperView {

    private final String TAG = WallpaperVPFramgent.class.getSimpleName();

    private ViewGroup containView;
    private SlidingTabLayout tabLayout;
    private ViewPager viewpager;

    /**
     * Category list kept from the first non-empty delivery; its order fixes the tab order, the
     * page order and the id each page loads.
     */
    private List<WallpaperCateList.WallpaperCateModel> wallpaperCateModels;

    private MyFragmentAdapter myFragmentAdapter;


    /**
     * Id of the first category, set once by initTabs; -1 until tabs are built, and page changes do
     * not update it.
     */
    private int currentID = -1;

    /**
     * Filled by injectComponent through the generated members injector; it must be set before
     * onCreateView calls attachView on it.
     */
    @Inject
    WallpaperPresenter present;

    private Subscription subscription;

    public static WallpaperVPFramgent getNewFragement(Context context){
        WallpaperVPFramgent fragment = new WallpaperVPFramgent();
        return  fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(TAG, TAG + "onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v(TAG, TAG + "onCreateView");

        // Injection has to run first, because the lines below call methods on present, which is
        // null until then.
        injectComponent();

        // attachToRoot is false, so the returned view is not added to container here; the fragment
        // manager adds it.
        containView = (ViewGroup) inflater.inflate(R.layout.fragment_wallpaper_theme_vp,container,false);
        tabLayout = (SlidingTabLayout) containView.findViewById(R.id.tl_7);
        viewpager = (ViewPager) containView.findViewById(R.id.viewpager);


        // This fragment is attached as the view before the category request is made.
        present.attachView(this);

        present.loadWallpaperCates();


        return containView;
    }

    private void injectComponent() {
        FragmentComponentImpl.builder()
                .setAppComponent(LockerApplication.getInstance().getAppComponent())
                .setFragmentModule(new FragmentModule(this))
                .build()
                .injectWallpaperVpFragment(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }



    /**
     * Returns at once while no categories are held, so it is safe to call before data arrives;
     * otherwise it wires the tabs and pager and requests the first category's list.
     */
    private void initTabs() {

        if (wallpaperCateModels == null || wallpaperCateModels.isEmpty()) {
            return;
        }

        // Titles follow category order: categories [A with id 3, B with id 7] give titles ["A",
        // "B"] on pages 0 and 1.
        String[] stringArray = new String[wallpaperCateModels.size()];
        for (int i = 0; i < stringArray.length; i++) {
            stringArray[i] = wallpaperCateModels.get(i).getName();
        }

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });



        // The child fragment manager nests the page fragments inside this fragment instead of the
        // hosting activity.
        myFragmentAdapter = new MyFragmentAdapter(getChildFragmentManager());
        viewpager.setAdapter(myFragmentAdapter);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);

                // Every page change requests the list for that page's category id, so returning to
                // an earlier tab requests it again.
                present.loadWallpaperList(wallpaperCateModels.get(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Runs after the pager has its adapter, so the tab strip binds to a pager that already has
        // one page per title.
        tabLayout.setViewPager(viewpager, stringArray);

        // ViewPager does not report its initial page through onPageSelected, so page 0's list is
        // requested here directly.
        this.currentID = wallpaperCateModels.get(0).getId();
        present.loadWallpaperList(currentID);

    }

    @Override
    public void onLoadWallpaperList(int page, List<WallpaperModelList.WallpaperModel> models) {

    }

    @Override
    public void onLoadMoreWallpaperList(int page, List<WallpaperModelList.WallpaperModel> models) {

    }

    /**
     * A null or empty first delivery is stored, but initTabs then returns at once, so a later call
     * can still replace it. Once categories are held, new models are ignored, and tabs are only
     * rebuilt when the pager has no adapter yet.
     */
    @Override
    public void onLoadWallpaperCates(List<WallpaperCateList.WallpaperCateModel> models) {

        if (wallpaperCateModels == null || wallpaperCateModels.isEmpty()) {

            this.wallpaperCateModels = models;
            initTabs();
        } else if (viewpager != null && viewpager.getAdapter() == null) {
            initTabs();
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public Context context() {
        return null;
    }

    @Override
    public void exit() {

    }

    /**
     * One page per category, each a WallpaperFramgent3 built for that category's id.
     * FragmentPagerAdapter calls getItem only when the child fragment manager does not already
     * hold a fragment for that position.
     */
    private class MyFragmentAdapter extends FragmentPagerAdapter{

        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return WallpaperFramgent3.getNewFragement(wallpaperCateModels.get(position).getId());
        }

        @Override
        public int getCount() {
            return wallpaperCateModels.size();
        }
    }

    /**
     * The steps after the reflective write run only if it succeeds; a NoSuchFieldException or
     * IllegalAccessException skips clearing tabLayout and the subscription, and every exception is
     * swallowed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        try {
            // The field is looked up on the support Fragment class itself, because a private field
            // is not visible through getDeclaredField on this subclass.
            Field mChildFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            mChildFragmentManager.setAccessible(true);
            mChildFragmentManager.set(this, null);
            if(tabLayout != null) {
                tabLayout = null;
            }

            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
                subscription = null;
            }
        } catch (NoSuchFieldException e) {

        } catch (IllegalAccessException e) {

        } catch (Exception e) {

        }
    }
}
