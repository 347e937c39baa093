/*
 * Binds the six views of a daily-forecast row holder by resource id and returns an unbinder that
 * nulls them again. bind looks up each required view in source through the Finder, casts the text
 * and image views to their widget types and stores them on the target. The InnerUnbinder keeps the
 * target until unbind runs once. createUnbinder lets a subclass supply its own unbinder.
 */
package com.brinedor.weather.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;

/**
 * ViewBinder
 */
public class WeatherDailyAdapter$DailyItemHolder$$ViewBinder<T extends WeatherDailyAdapter.DailyItemHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder only keeps a reference to the target, so creating it before the lookups has
        // no effect on them.
        InnerUnbinder<T> unbinder = createUnbinder(target);

        target.tvWeekday = (TextView) finder.castView((View) finder.findRequiredView(source, R.id
                .tv_daily_week_day, "field 'tvWeekday'"), R.id.tv_daily_week_day, "field 'tvWeekday'");
        target.tvDate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id
                .tv_daily_date, "field 'tvDate'"), R.id.tv_daily_date, "field 'tvDate'");
        target.imgWeatherIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R
                .id.img_daily_item_icon, "field 'imgWeatherIcon'"), R.id.img_daily_item_icon,
                "field 'imgWeatherIcon'");
        target.tvMinMaxTemp = (TextView) finder.castView((View) finder.findRequiredView(source, R.id
                .tv_daily_min_max_temp, "field 'tvMinMaxTemp'"), R.id.tv_daily_min_max_temp,
                "field 'tvMinMaxTemp'");
        target.tvDesc = (TextView) finder.castView((View) finder.findRequiredView(source, R.id
                .tv_daily_weather_desc, "field 'tvDesc'"), R.id.tv_daily_weather_desc, "field " +
                "'tvDesc'");
        // The divider is stored as a plain View, so no castView step is needed.
        target.line = (View) finder.findRequiredView(source, R.id.line, "field 'line'");
        return unbinder;
    }

    /**
     * 返回拆除器
     */
    protected InnerUnbinder<T> createUnbinder(T target
    ) {
        return new InnerUnbinder<>(target);
    }

    /**
     * 内部拆除器
     */
    protected static class InnerUnbinder<T extends WeatherDailyAdapter.DailyItemHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind call lands here, because the first one sets target to null below.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            unbind(target);
            // Dropping the reference releases the holder and marks the bindings as cleared.
            target = null;
        }

        /**
         * Subclasses can override this to clear extra fields; unbind() calls it exactly once per
         * binding.
         */
        protected void unbind(T target) {
            target.tvWeekday = null;
            target.tvDate = null;
            target.imgWeatherIcon = null;
            target.tvMinMaxTemp = null;
            target.tvDesc = null;
            target.line = null;
        }
    }
}
