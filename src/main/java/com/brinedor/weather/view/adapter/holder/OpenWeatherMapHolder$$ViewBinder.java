/*
 * Fills an OpenWeatherMapHolder's map container and title fields from its layout and returns an
 * unbinder that nulls them; a missing id makes the lookup fail with the quoted field name.
 */
package com.brinedor.weather.view.adapter.holder;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;

public class OpenWeatherMapHolder$$ViewBinder<T extends OpenWeatherMapHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.web_container, "field 'container'");
    target.container = finder.castView(view, R.id.web_container, "field 'container'");
    view = finder.findRequiredView(source, R.id.tv_map_title, "field 'tvTitle'");
    // No cast is needed because the holder declares this field as a plain View.
    target.tvTitle = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends OpenWeatherMapHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Nulling target after clearing the fields makes a second unbind throw.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.container = null;
      target.tvTitle = null;
    }
  }
}
