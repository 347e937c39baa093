/*
 * Looks up the map screen's six required views in the source and stores them in the activity's
 * fields, then returns an unbinder that sets those same fields back to null. bind has to run
 * before the activity touches any of these fields. unbind may be called only once on the returned
 * object; a second call throws.
 */
package com.brinedor.weather.view.acitivity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class OpenWeatherMapActivity$$ViewBinder<T extends OpenWeatherMapActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder keeps the target, so its clearFields can later null exactly the fields assigned
    // below.
    OpenWeatherMapActivity$$ViewBinder.WeatherMapUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // If a required view is missing, ButterKnife's findRequiredView throws. The description string
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    // btnBack is declared as a plain View, so the found view is assigned without a cast.
    target.btnBack = view;
    view = finder.findRequiredView(source, R.id.map_container, "field 'mapContainer'");
    target.mapContainer = finder.castView(view, R.id.map_container, "field 'mapContainer'");
    view = finder.findRequiredView(source, R.id.adview_parent, "field 'adview_parent'");
    target.adview_parent = finder.castView(view, R.id.adview_parent, "field 'adview_parent'");
    view = finder.findRequiredView(source, R.id.tv_map_title, "field 'tvMapTitle'");
    target.tvMapTitle = finder.castView(view, R.id.tv_map_title, "field 'tvMapTitle'");
    view = finder.findRequiredView(source, R.id.web_progress, "field 'web_progress'");
    target.web_progress = finder.castView(view, R.id.web_progress, "field 'web_progress'");
    return unbinder;
  }

  /**
   * A subclass can override this to supply an unbinder whose clearFields also resets its own
   * fields.
   */
  protected WeatherMapUnbinder<T> createUnbinder(T target) {
    return new WeatherMapUnbinder<T>(target);
  }

  protected static class WeatherMapUnbinder<T extends OpenWeatherMapActivity> implements Unbinder {
    private T target;

    protected WeatherMapUnbinder(T target) {
      this.target = target;
    }

    /**
     * A null target means the bindings are already cleared, so a second unbind fails fast instead
     * of clearing twice.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.toolbar = null;
      target.btnBack = null;
      target.mapContainer = null;
      target.adview_parent = null;
      target.tvMapTitle = null;
      target.web_progress = null;
    }
  }
}
