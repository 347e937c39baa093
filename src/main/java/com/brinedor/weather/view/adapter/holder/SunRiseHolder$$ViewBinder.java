/*
 * Binds the sun-rise view field of the holder from its item layout and returns an unbinder that
 * clears that field again. bind looks the view up by id, casts it into the field and returns an
 * InnerUnbinder that keeps the target until unbind releases it.
 */
package com.brinedor.weather.view.adapter.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;

public class SunRiseHolder$$ViewBinder<T extends SunRiseHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent instead of returning null, so a bind that
    // completes always sets the field.
    view = finder.findRequiredView(source, R.id.sun_rise_view, "field 'sunRiseSetView'");
    target.sunRiseSetView = finder.castView(view, R.id.sun_rise_view, "field 'sunRiseSetView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SunRiseHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first call nulls target, so a second unbind throws here instead of touching the holder
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.sunRiseSetView = null;
    }
  }
}
