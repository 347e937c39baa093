/*
 * Copies the views of a WeatherNewsVideoHolder layout into the holder's fields and returns an
 * Unbinder that later clears them. bind looks up each of the thirteen ids in the source through
 * ButterKnife's Finder. createUnbinder makes the InnerUnbinder that remembers the target, and one
 * unbind on it nulls the same fields.
 */
package com.brinedor.weather.view.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;

public class WeatherNewsVideoHolder$$ViewBinder<T extends WeatherNewsVideoHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    Unbinder _binder;
    _binder = createUnbinder(target);
    // findRequiredView throws if the id is absent from the source, naming the field in its
    // message. castView then casts the found view to the field's declared type, here TextView.
    target.tv_more = finder.castView((View) finder.findRequiredView(source, R.id.tv_more, "field 'tv_more'"), R.id.tv_more, "field 'tv_more'");
    // The three item containers are declared as plain View, so they are cast directly with no
    // castView step.
    target.item_big_video = (View) finder.findRequiredView(source, R.id.item_big_video, "field 'item_big_video'");
    target.item_video1 = (View) finder.findRequiredView(source, R.id.item_video1, "field 'item_video1'");
    target.item_video2 = (View) finder.findRequiredView(source, R.id.item_video2, "field 'item_video2'");
    target.iv_big_thumbnail = finder.castView((View) finder.findRequiredView(source, R.id.iv_big_thumbnail, "field 'iv_big_thumbnail'"), R.id.iv_big_thumbnail, "field 'iv_big_thumbnail'");
    target.iv_small_thumbnail1 = finder.castView((View) finder.findRequiredView(source, R.id.iv_small_thumbnail1, "field 'iv_small_thumbnail1'"), R.id.iv_small_thumbnail1, "field 'iv_small_thumbnail1'");
    target.iv_small_thumbnail2 = finder.castView((View) finder.findRequiredView(source, R.id.iv_small_thumbnail2, "field 'iv_small_thumbnail2'"), R.id.iv_small_thumbnail2, "field 'iv_small_thumbnail2'");
    target.tv_big_title = finder.castView((View) finder.findRequiredView(source, R.id.tv_big_title, "field 'tv_big_title'"), R.id.tv_big_title, "field 'tv_big_title'");
    target.tv_small_title1 = finder.castView((View) finder.findRequiredView(source, R.id.tv_small_title1, "field 'tv_small_title1'"), R.id.tv_small_title1, "field 'tv_small_title1'");
    target.tv_small_title2 = finder.castView((View) finder.findRequiredView(source, R.id.tv_small_title2, "field 'tv_small_title2'"), R.id.tv_small_title2, "field 'tv_small_title2'");
    target.tv_big_time = finder.castView((View) finder.findRequiredView(source, R.id.tv_big_time, "field 'tv_big_time'"), R.id.tv_big_time, "field 'tv_big_time'");
    target.tv_small_time1 = finder.castView((View) finder.findRequiredView(source, R.id.tv_small_time1, "field 'tv_small_time1'"), R.id.tv_small_time1, "field 'tv_small_time1'");
    target.tv_small_time2 = finder.castView((View) finder.findRequiredView(source, R.id.tv_small_time2, "field 'tv_small_time2'"), R.id.tv_small_time2, "field 'tv_small_time2'");
    return _binder;
  }

  /**
   * Protected, so a subclass binder can supply its own unbinder that clears further fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends WeatherNewsVideoHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and fails loudly instead of silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference releases the holder and also marks this unbinder as used.
      target = null;
    }

    /**
     * Clears the same fields bind set, in the same order, so the holder no longer references the
     * layout's views.
     */
    protected void unbind(T target) {
      target.tv_more = null;
      target.item_big_video = null;
      target.item_video1 = null;
      target.item_video2 = null;
      target.iv_big_thumbnail = null;
      target.iv_small_thumbnail1 = null;
      target.iv_small_thumbnail2 = null;
      target.tv_big_title = null;
      target.tv_small_title1 = null;
      target.tv_small_title2 = null;
      target.tv_big_time = null;
      target.tv_small_time1 = null;
      target.tv_small_time2 = null;
    }
  }
}
