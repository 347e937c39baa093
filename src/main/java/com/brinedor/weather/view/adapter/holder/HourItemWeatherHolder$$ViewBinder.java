/*
 * Fills an HourItemWeatherHolder's view fields from its row layout and returns an unbinder that
 * clears them. bind looks up the time text, weather icon and AM/PM text by id in source, casts
 * each to its field's type and stores it in the holder.
 */
package com.brinedor.weather.view.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;

public class HourItemWeatherHolder$$ViewBinder<T extends HourItemWeatherHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so every id
    // here must exist in the row layout.
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.img_weather, "field 'imgWeather'");
    target.imgWeather = finder.castView(view, R.id.img_weather, "field 'imgWeather'");
    view = finder.findRequiredView(source, R.id.tv_a, "field 'tvA'");
    target.tvA = finder.castView(view, R.id.tv_a, "field 'tvA'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends HourItemWeatherHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Clearing target after the first call makes a second unbind throw instead of quietly
      // repeating.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvTime = null;
      target.imgWeather = null;
      target.tvA = null;
    }
  }
}
