/*
 * Connects the nine view fields of a detail holder to the views in its item layout and undoes that
 * link on request. bind resolves each field by id in turn, casts it to the field's declared type
 * and returns an InnerUnbinder that remembers the target. Calling unbind sets every field back to
 * null and then forgets the target, so each unbinder can be used only once.
 */
package com.brinedor.weather.view.adapter.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;

public class WeatherDetailHolder$$ViewBinder<T extends WeatherDetailHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup, and a subclass can override createUnbinder to
    // supply its own InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup is required, so a missing id stops bind at that field and leaves the fields
    // after it unassigned.
    view = finder.findRequiredView(source, R.id.tv_hum, "field 'tvHum'");
    target.tvHum = finder.castView(view, R.id.tv_hum, "field 'tvHum'");
    view = finder.findRequiredView(source, R.id.tv_hum_value, "field 'tvHumValue'");
    target.tvHumValue = finder.castView(view, R.id.tv_hum_value, "field 'tvHumValue'");
    view = finder.findRequiredView(source, R.id.tv_pressure, "field 'tvPressure'");
    target.tvPressure = finder.castView(view, R.id.tv_pressure, "field 'tvPressure'");
    view = finder.findRequiredView(source, R.id.tv_pressure_value, "field 'tvPressureValue'");
    target.tvPressureValue = finder.castView(view, R.id.tv_pressure_value, "field 'tvPressureValue'");
    view = finder.findRequiredView(source, R.id.tv_uv, "field 'tvUV'");
    target.tvUV = finder.castView(view, R.id.tv_uv, "field 'tvUV'");
    view = finder.findRequiredView(source, R.id.tv_uv_value, "field 'tvUVValue'");
    target.tvUVValue = finder.castView(view, R.id.tv_uv_value, "field 'tvUVValue'");
    view = finder.findRequiredView(source, R.id.tv_wind_str, "field 'tvWindStr'");
    target.tvWindStr = finder.castView(view, R.id.tv_wind_str, "field 'tvWindStr'");
    // Both wind-path fields are cast to the holder's WindPath type, so the layout views with these
    // ids must be of that type or the cast fails.
    view = finder.findRequiredView(source, R.id.view_wind_path1, "field 'windPath1'");
    target.windPath1 = finder.castView(view, R.id.view_wind_path1, "field 'windPath1'");
    view = finder.findRequiredView(source, R.id.view_wind_path2, "field 'windPath2'");
    target.windPath2 = finder.castView(view, R.id.view_wind_path2, "field 'windPath2'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends WeatherDetailHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a repeated unbind: the first call nulls target, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears each of the nine fields set in bind, so the holder keeps no view references after
     * unbinding.
     */
    protected void unbind(T target) {
      target.tvHum = null;
      target.tvHumValue = null;
      target.tvPressure = null;
      target.tvPressureValue = null;
      target.tvUV = null;
      target.tvUVValue = null;
      target.tvWindStr = null;
      target.windPath1 = null;
      target.windPath2 = null;
    }
  }
}
