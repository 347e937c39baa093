/*
 * Connects WeatherActivity's view fields and click handlers to the views found in a given source,
 * and returns an unbinder that undoes this. bind looks up each view by id and casts it when the
 * field type is narrower than View. It attaches debounced click listeners that forward to the
 * target's handler methods. Each view that gets a listener is also stored on the InnerUnbinder, so
 * unbind can remove its listener. ly_location and btn_setting are looked up as optional, so they
 * are wired only when the layout contains them, and unbind works once per bind.
 */
package com.brinedor.locker.activity;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;

public class WeatherActivity$$ViewBinder<T extends WeatherActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created first so each clickable view can be recorded on it as soon as it
        // is found.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // castView checks the found view against the field's type, ViewPager here, and uses the
        // field name in the failure message.
        target.viewPager = finder.castView((View) finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'"), R.id.view_pager, "field 'viewPager'");
        target.toolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.appBarLayout = finder.castView((View) finder.findRequiredView(source, R.id.appbar_layout, "field 'appBarLayout'"), R.id.appbar_layout, "field 'appBarLayout'");
        target.tvLocation = finder.castView((View) finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'"), R.id.tv_location, "field 'tvLocation'");
        target.coordinatorLayout = finder.castView((View) finder.findRequiredView(source, R.id.container, "field 'coordinatorLayout'"), R.id.container, "field 'coordinatorLayout'");
        target.drawerLayout = finder.castView((View) finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'"), R.id.drawer_layout, "field 'drawerLayout'");
        View view;
        // btnHome is a plain View field, so no cast is needed; the local view variable is reused
        // for each clickable view that follows.
        view = (View) finder.findRequiredView(source, R.id.btn_home, "field 'btnHome'");
        target.btnHome = view;
        // Recorded separately so unbind can still clear the listener after target.btnHome has been
        // set to null.
        unbinder.homeView = view;
        // DebouncingOnClickListener suppresses repeated clicks that arrive in quick succession, so
        // a rapid double tap reaches onClickHome once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickHome();
            }
        });
        target.imgAddCity = (View) finder.findRequiredView(source, R.id.img_add_city, "field 'imgAddCity'");
        view = (View) finder.findRequiredView(source, R.id.btn_alarm, "field 'btnAlarm'");
        target.btnAlarm = view;
        unbinder.alarmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAlarmClick();
            }
        });
        target.cancelImageView = finder.castView((View) finder.findRequiredView(source, R.id.btn_cancel, "field 'cancelImageView'"), R.id.btn_cancel, "field 'cancelImageView'");
        // Optional lookup: when the layout has no ly_location this returns null, no listener is
        // attached and locationView stays null.
        view = (View) finder.findOptionalView(source, R.id.ly_location, null);
        if (view != null) {
            unbinder.locationView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onLocationClick();
                }
            });
        }
        view = (View) finder.findOptionalView(source, R.id.btn_setting, null);
        if (view != null) {
            unbinder.settingView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onSettingClick();
                }
            });
        }
        return unbinder;
    }

    /**
     * Overridable factory so a subclass of this binder can return its own unbinder type.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Holds the target and the clickable views between bind and unbind; target becomes null after
     * the first unbind.
     */
    protected static class InnerUnbinder<T extends WeatherActivity> implements Unbinder {
        private T target;

        View homeView;

        View locationView;

        View alarmView;

        View settingView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind call throws instead of touching fields that were already released.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * homeView and alarmView come from required lookups and are always set after bind, while
         * locationView and settingView are null-checked because their lookups were optional.
         */
        protected void unbind(T target) {
            target.viewPager = null;
            target.toolbar = null;
            target.appBarLayout = null;
            target.tvLocation = null;
            target.coordinatorLayout = null;
            target.drawerLayout = null;
            homeView.setOnClickListener(null);
            target.btnHome = null;
            target.imgAddCity = null;
            alarmView.setOnClickListener(null);
            target.btnAlarm = null;
            target.cancelImageView = null;
            if (locationView != null) {
                locationView.setOnClickListener(null);
            }

            if (settingView != null) {
                settingView.setOnClickListener(null);
            }

        }
    }
}
