/*
 * Binds a DailyWeatherHolder's refresh button, daily list and day-count label from a source by
 * resource id, and returns an Unbinder that later clears them. bind looks up each view with the
 * finder, casts it to the field's type and assigns it to the target. InnerUnbinder keeps that
 * target until unbind nulls the same three fields.
 */
package com.brinedor.weather.view.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;

public class DailyWeatherHolder$$ViewBinder<T extends DailyWeatherHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is made before any lookup through the protected createUnbinder, so an
        // override there decides which unbinder is returned.
        InnerUnbinder unbinder = createUnbinder(target);
        View view;
        // The description string names the field, so if the layout lacks this id the lookup
        // failure names the field that needed it.
        view = finder.findRequiredView(source, R.id.btn_daily_refresh, "field 'btnDailyRefresh'");
        target.btnDailyRefresh = finder.castView(view, R.id.btn_daily_refresh, "field 'btnDailyRefresh'");
        view = finder.findRequiredView(source, R.id.daily_recycler_view, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.daily_recycler_view, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.tv_16d, "field 'tvDays'");
        target.tvDays = finder.castView(view, R.id.tv_16d, "field 'tvDays'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends DailyWeatherHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Unbinding works once: a second call finds target already null and throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.btnDailyRefresh = null;
            target.recyclerView = null;
            target.tvDays = null;
        }
    }
}
