/*
 * Fills a RecentAppViewHolder's icon and name fields from its item view and returns an unbinder
 * that later sets both back to null. bind looks each view up by id, casts it to the field's type
 * and assigns it. The unbinder holds the target until unbind, which may run only once.
 */
package com.brinedor.locker.lockwidget.widget.recentapp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;

public class RecentAppViewHolder$$ViewBinder<T extends RecentAppViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    RecentAppViewHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted text names the field in the error raised when the layout lacks this id.
    view = finder.findRequiredView(source, R.id.app_icon, "field 'mAppIcon'");
    target.mAppIcon = finder.castView(view, R.id.app_icon, "field 'mAppIcon'");
    view = finder.findRequiredView(source, R.id.app_name, "field 'mAppName'");
    target.mAppName = finder.castView(view, R.id.app_name, "field 'mAppName'");
    return unbinder;
  }

  protected RecentAppViewHolderUnbinder<T> createUnbinder(T target) {
    return new RecentAppViewHolderUnbinder<T>(target);
  }

  protected static class RecentAppViewHolderUnbinder<T extends RecentAppViewHolder> implements Unbinder {
    private T target;

    protected RecentAppViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is null after the first unbind, so a repeated call throws here instead of touching
      // the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.mAppIcon = null;
      target.mAppName = null;
    }
  }
}
