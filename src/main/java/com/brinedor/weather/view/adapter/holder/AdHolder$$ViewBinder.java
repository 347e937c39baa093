/*
 * Binds the adView and adview_parent fields of an AdHolder to the ad_weather and adview_parent
 * views in the source, and returns an unbinder that sets both fields back to null. A missing id
 * makes findRequiredView throw, and castView enforces the field type.
 */
package com.brinedor.weather.view.adapter.holder;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.adcommon.view.AdView;
import com.brinedor.locker.R;

public class AdHolder$$ViewBinder<T extends AdHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.adView = finder.castView(finder.findRequiredView(source, R.id.ad_weather, "field 'adView'"), R.id.ad_weather, "field 'adView'");
    target.adview_parent = finder.castView(finder.findRequiredView(source, R.id.adview_parent, "field 'adview_parent'"), R.id.adview_parent, "field 'adview_parent'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends AdHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the first one nulls the target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Protected, so a subclass unbinder can clear extra fields.
     */
    protected void unbind(T target) {
      target.adView = null;
      target.adview_parent = null;
    }
  }
}
