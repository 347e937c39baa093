/*
 * Binds the weekday, icon, min/max temperature and description views of one daily forecast row by
 * resource id, and returns an Unbinder that clears them again. bind finds each required view in
 * the source, casts it to the field's type and stores it on the target row holder. InnerUnbinder
 * holds that row until unbind nulls the four fields once.
 */
package com.brinedor.weather.view.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;

public class DailyWeatherHolder$DailyItemAdapter$DailyItemHolder$$ViewBinder<T extends DailyWeatherHolder.DailyItemAdapter.DailyItemHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Created through the protected createUnbinder before the lookups, so an override there
        // can return its own InnerUnbinder.
        InnerUnbinder unbinder = createUnbinder(target);
        View view;
        // Each id must exist in the row layout; the field name passed along is used in the failure
        // message when it is missing, and castView checks the view fits the field type.
        view = finder.findRequiredView(source, R.id.tv_daily_week_day, "field 'tvWeekday'");
        target.tvWeekday = finder.castView(view, R.id.tv_daily_week_day, "field 'tvWeekday'");
        view = finder.findRequiredView(source, R.id.img_daily_item_icon, "field 'imgWeatherIcon'");
        target.imgWeatherIcon = finder.castView(view, R.id.img_daily_item_icon, "field 'imgWeatherIcon'");
        view = finder.findRequiredView(source, R.id.tv_daily_min_max_temp, "field 'tvMinMaxTemp'");
        target.tvMinMaxTemp = finder.castView(view, R.id.tv_daily_min_max_temp, "field 'tvMinMaxTemp'");
        view = finder.findRequiredView(source, R.id.tv_daily_weather_desc, "field 'tvDesc'");
        target.tvDesc = finder.castView(view, R.id.tv_daily_weather_desc, "field 'tvDesc'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends DailyWeatherHolder.DailyItemAdapter.DailyItemHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is nulled after the first unbind, so a repeated call throws instead of
            // clearing the fields twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Clears exactly the four fields that bind set, so the row holder no longer keeps its
         * views.
         */
        protected void unbind(T target) {
            target.tvWeekday = null;
            target.imgWeatherIcon = null;
            target.tvMinMaxTemp = null;
            target.tvDesc = null;
        }
    }
}
