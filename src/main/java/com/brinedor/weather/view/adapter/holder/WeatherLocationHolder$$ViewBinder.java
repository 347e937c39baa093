/*
 * Attaches the four TextView fields of the main location holder to their views in the item layout
 * and provides a single-use unbinder that clears them. bind looks up each id in order, casts the
 * view to the field's type and assigns it. It returns an InnerUnbinder that holds the target until
 * unbind sets the four fields to null and releases it.
 */
package com.brinedor.weather.view.adapter.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;

public class WeatherLocationHolder$$ViewBinder<T extends WeatherLocationHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_temp, "field 'tvTemp'");
    target.tvTemp = finder.castView(view, R.id.tv_temp, "field 'tvTemp'");
    // The field tvDetail is bound from the tv_temp_detail id, so the field name and the layout id
    // differ here.
    view = finder.findRequiredView(source, R.id.tv_temp_detail, "field 'tvDetail'");
    target.tvDetail = finder.castView(view, R.id.tv_temp_detail, "field 'tvDetail'");
    view = finder.findRequiredView(source, R.id.tv_loc_humidity, "field 'tvHumidity'");
    target.tvHumidity = finder.castView(view, R.id.tv_loc_humidity, "field 'tvHumidity'");
    view = finder.findRequiredView(source, R.id.tv_feel_temp, "field 'tvFeelTemp'");
    target.tvFeelTemp = finder.castView(view, R.id.tv_feel_temp, "field 'tvFeelTemp'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends WeatherLocationHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Throws on a second call, because the first call has already cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvTemp = null;
      target.tvDetail = null;
      target.tvHumidity = null;
      target.tvFeelTemp = null;
    }
  }
}
