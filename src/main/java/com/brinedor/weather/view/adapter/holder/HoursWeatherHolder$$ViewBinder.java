/*
 * Fills a HoursWeatherHolder's hour list, hour chart and refresh button fields from the card
 * layout and returns an unbinder that clears them. bind looks each id up in source, casts it to
 * the field's type and assigns it, and the InnerUnbinder keeps the holder until unbind nulls the
 * three fields.
 */
package com.brinedor.weather.view.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;
import com.brinedor.weather.view.widget.WeatherHoursChartView;

public class HoursWeatherHolder$$ViewBinder<T extends HoursWeatherHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.view_hours_chart, "field 'chartView'");
    target.chartView = finder.castView(view, R.id.view_hours_chart, "field 'chartView'");
    // btnRefresh is public in the holder, so code outside the package reaches the same button this
    // line fills.
    view = finder.findRequiredView(source, R.id.btn_hours_refresh, "field 'btnRefresh'");
    target.btnRefresh = finder.castView(view, R.id.btn_hours_refresh, "field 'btnRefresh'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends HoursWeatherHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is nulled after the fields are cleared, so calling unbind twice throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.recyclerView = null;
      target.chartView = null;
      target.btnRefresh = null;
    }
  }
}
