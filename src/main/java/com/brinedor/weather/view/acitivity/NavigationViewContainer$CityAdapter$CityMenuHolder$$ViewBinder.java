/*
 * Binds a CityMenuHolder's city name text and divider view from its row layout, and clears them
 * again later. bind looks up each view by id as required, casts the name view to TextView, and
 * returns an unbinder that holds the same holder. The quoted strings are passed to the finder to
 * name the target field.
 */
package com.brinedor.weather.view.acitivity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;

public class NavigationViewContainer$CityAdapter$CityMenuHolder$$ViewBinder<T extends NavigationViewContainer.CityAdapter.CityMenuHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    CityMenuHolderUnbinder<T> unbinder = createUnbinder(target);
    target.tvCityName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_city_name, "field 'tvCityName'"), R.id.tv_city_name, "field 'tvCityName'");
    target.line = (View) finder.findRequiredView(source, R.id.line, "field 'line'");
    return unbinder;
  }

  protected CityMenuHolderUnbinder<T> createUnbinder(T target) {
    return new CityMenuHolderUnbinder<T>(target);
  }

  protected static class CityMenuHolderUnbinder<T extends NavigationViewContainer.CityAdapter.CityMenuHolder> implements Unbinder {
    private T target;

    protected CityMenuHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding works only once: it nulls both view fields and then drops the holder, so a
      // second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      this.target = null;
    }

    protected void releaseViews(T target) {
      target.tvCityName = null;
      target.line = null;
    }
  }
}
