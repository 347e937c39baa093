/*
 * Connects a ChargingActivity to its views. bind looks up the toolbar, view pager and slide-unlock
 * image by id and fails if any is absent. It wires a debounced click on img_icon_click to
 * onAppIconClick only when that view exists. The returned unbinder later nulls those fields and
 * removes the click listener, and a second unbind throws IllegalStateException.
 */
package com.brinedor.locker.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;

public class ChargingActivity$$ViewBinder<T extends com.brinedor.locker.activity.ChargingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.img_slide_unlock, "field 'imgSlideUnlock'");
    target.imgSlideUnlock = finder.castView(view, R.id.img_slide_unlock, "field 'imgSlideUnlock'");
    // The icon is optional, so a layout without it binds without error. iconClickView then stays
    // null, which unbind checks before clearing the listener.
    view = finder.findOptionalView(source, R.id.img_icon_click, null);
    if (view != null) {
      unbinder.iconClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAppIconClick();
        }
      });
    }
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.brinedor.locker.activity.ChargingActivity> implements Unbinder {
    private T target;

    /**
     * Kept so unbind can detach the click listener that bind set.
     */
    View iconClickView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Nulling target marks the bindings as released, which makes a repeat call fail the check
      // above.
      target = null;
    }

    protected void unbind(T target) {
      target.toolbar = null;
      target.viewPager = null;
      target.imgSlideUnlock = null;

      if (iconClickView != null) {
        iconClickView.setOnClickListener(null);
      }
    }
  }
}
