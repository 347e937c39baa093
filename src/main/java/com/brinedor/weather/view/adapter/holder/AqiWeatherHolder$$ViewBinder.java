/*
 * Fills the six air-quality TextView fields of an AqiWeatherHolder by looking each one up by
 * resource id inside the source and casting it. It then returns an InnerUnbinder that later sets
 * those same fields back to null. bind creates the unbinder before assigning any field, and
 * createUnbinder is the hook a subclass can override to supply its own unbinder.
 */
package com.brinedor.weather.view.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;

public class AqiWeatherHolder$$ViewBinder<T extends AqiWeatherHolder> implements ViewBinder<T> {
  @Override 
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Every lookup is required, and the quoted description names the target field so that any
    // error the finder raises about this view points at it.
    view = finder.findRequiredView(source, R.id.tv_aqi_value, "field 'tvAqiValue'");
    target.tvAqiValue = finder.castView(view, R.id.tv_aqi_value, "field 'tvAqiValue'");
    view = finder.findRequiredView(source, R.id.tv_health_desc, "field 'tvHealthDesc'");
    target.tvHealthDesc = finder.castView(view, R.id.tv_health_desc, "field 'tvHealthDesc'");
    view = finder.findRequiredView(source, R.id.tv_pm25, "field 'tvPM25'");
    target.tvPM25 = finder.castView(view, R.id.tv_pm25, "field 'tvPM25'");
    view = finder.findRequiredView(source, R.id.tv_pm10, "field 'tvPM10'");
    target.tvPM10 = finder.castView(view, R.id.tv_pm10, "field 'tvPM10'");
    view = finder.findRequiredView(source, R.id.tv_o3, "field 'tvO3'");
    target.tvO3 = finder.castView(view, R.id.tv_o3, "field 'tvO3'");
    view = finder.findRequiredView(source, R.id.tv_so2, "field 'tvSO2'");
    target.tvSO2 = finder.castView(view, R.id.tv_so2, "field 'tvSO2'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Simple unbinder that nulls views when unbind is called.
   * <p>
   * Override {@link #unbind(T)} to perform additional teardown.
   */
  protected static class InnerUnbinder<T extends AqiWeatherHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // unbind works only once: it nulls the fields through unbind(T) and then drops target, so a
      // second call finds null and throws instead of touching the holder again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvAqiValue = null;
      target.tvHealthDesc = null;
      target.tvPM25 = null;
      target.tvPM10 = null;
      target.tvO3 = null;
      target.tvSO2 = null;
    }
  }
}
