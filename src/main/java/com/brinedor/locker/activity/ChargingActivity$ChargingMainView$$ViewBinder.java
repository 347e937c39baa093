/*
 * Binds the battery_view in a ChargingMainView to its batteryView field, failing when the view is
 * missing or is not a BatteryView01. It returns an unbinder that nulls the field again. Unbinding
 * twice throws IllegalStateException, because target is cleared after the first call.
 */
package com.brinedor.locker.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;
import com.brinedor.locker.views.BatteryView01;

public class ChargingActivity$ChargingMainView$$ViewBinder<T extends com.brinedor.locker.activity.ChargingActivity.ChargingMainView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.battery_view, "field 'batteryView'");
    target.batteryView = finder.castView(view, R.id.battery_view, "field 'batteryView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.brinedor.locker.activity.ChargingActivity.ChargingMainView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Only the field is cleared; the view itself is left as it is.
      target.batteryView = null;
    }
  }
}
