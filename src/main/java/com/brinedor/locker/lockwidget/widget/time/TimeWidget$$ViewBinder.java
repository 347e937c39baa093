/*
 * Assigns a TimeWidget's weekday and date clock views from their ids and returns an unbinder that
 * nulls them. bind needs both views to be present. unbind may be called only once, because it
 * clears its target reference after clearing the fields.
 */
package com.brinedor.locker.lockwidget.widget.time;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;

public class TimeWidget$$ViewBinder<T extends TimeWidget> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    TimeWidgetUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Both found views are cast to their declared TimeWidgetClockView type.
    view = finder.findRequiredView(source, R.id.txt_weeks, "field 'weeksView'");
    target.weeksView = finder.castView(view, R.id.txt_weeks, "field 'weeksView'");
    view = finder.findRequiredView(source, R.id.txt_date, "field 'dateView'");
    target.dateView = finder.castView(view, R.id.txt_date, "field 'dateView'");
    return unbinder;
  }

  protected TimeWidgetUnbinder<T> createUnbinder(T target) {
    return new TimeWidgetUnbinder<T>(target);
  }

  protected static class TimeWidgetUnbinder<T extends TimeWidget> implements Unbinder {
    private T target;

    protected TimeWidgetUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.weeksView = null;
      target.dateView = null;
    }
  }
}
