/*
 * Fills the ten view fields of a WeatherViewCompat from a layout source and returns an Unbinder
 * that nulls them again. bind looks up each field by resource id through the Finder and casts it
 * to the field's type. createUnbinder supplies the object that later clears exactly the same
 * fields.
 */
package com.brinedor.weather.view.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;

public class WeatherViewCompat$$ViewBinder<T extends WeatherViewCompat> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder only keeps a reference to target, so it can be created before the fields are
    // assigned; the same object is returned at the end.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails, naming the quoted field, when the id is absent from source; castView
    // then converts the view to the field's declared type.
    target.mBackButton = finder.castView((View) finder.findRequiredView(source, R.id.btn_back, "field 'mBackButton'"), R.id.btn_back, "field 'mBackButton'");
    target.mSettingButton = finder.castView((View) finder.findRequiredView(source, R.id.btn_setting, "field 'mSettingButton'"), R.id.btn_setting, "field 'mSettingButton'");
    target.mLocationName = finder.castView((View) finder.findRequiredView(source, R.id.tv_location, "field 'mLocationName'"), R.id.tv_location, "field 'mLocationName'");
    target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'"), R.id.recyclerview, "field 'mRecyclerView'");
    target.mSwipeRefreshLayout = finder.castView((View) finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'"), R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    // mLyError is declared as a plain View, so no cast step is needed.
    target.mLyError = finder.findRequiredView(source, R.id.ly_error, "field 'mLyError'");
    target.mLocateError = finder.castView((View) finder.findRequiredView(source, R.id.locate_error, "field 'mLocateError'"), R.id.locate_error, "field 'mLocateError'");
    target.mJumpToSetCity = finder.castView((View) finder.findRequiredView(source, R.id.jump_to_set_city, "field 'mJumpToSetCity'"), R.id.jump_to_set_city, "field 'mJumpToSetCity'");
    target.mFailedRefresh = finder.castView((View) finder.findRequiredView(source, R.id.failed_refresh, "field 'mFailedRefresh'"), R.id.failed_refresh, "field 'mFailedRefresh'");
    target.mBackground = finder.castView((View) finder.findRequiredView(source, R.id.weather_background_image_view, "field 'mBackground'"), R.id.weather_background_image_view, "field 'mBackground'");
    return unbinder;
  }

  /**
   * A subclass binder can override this hook to return its own InnerUnbinder subclass that also
   * clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends WeatherViewCompat> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing is allowed once: target is nulled after the first call, so any second call throws
      // here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This must null the same set of fields that bind assigns; a field added to bind but not here
     * keeps its view reachable after unbind.
     */
    protected void unbind(T target) {
      target.mBackButton = null;
      target.mSettingButton = null;
      target.mLocationName = null;
      target.mRecyclerView = null;
      target.mSwipeRefreshLayout = null;
      target.mLyError = null;
      target.mLocateError = null;
      target.mJumpToSetCity = null;
      target.mFailedRefresh = null;
      target.mBackground = null;
    }
  }
}
