/*
 * Wires a LockScreenWidgetView to its search view and widget group container by resource id, and
 * returns an unbinder that later nulls those same two fields; bind must run after the target's
 * layout is inflated.
 */
package com.brinedor.locker.lockwidget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;
import com.brinedor.locker.lockwidget.container.WidgetGroupContainer;
import com.brinedor.locker.lockwidget.search.LockScreenSearchView;

public class LockScreenWidgetView$$ViewBinder<T extends LockScreenWidgetView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    Unbinder unbinder = createUnbinder(target);
    // Both lookups are required, so a layout missing either id fails during bind instead of
    // leaving a null field.
    target.mSearchView = finder.castView((View) finder.findRequiredView(source, R.id.search_view, "field 'mSearchView'"), R.id.search_view, "field 'mSearchView'");
    target.mContainer = finder.castView((View) finder.findRequiredView(source, R.id.widget_group_container, "field 'mContainer'"), R.id.widget_group_container, "field 'mContainer'");
    return unbinder;
  }

  protected BinderUnbinder<T> createUnbinder(T target) {
    return new BinderUnbinder<>(target);
  }

  protected static class BinderUnbinder<T extends LockScreenWidgetView> implements Unbinder {
    private T target;

    protected BinderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind is refused, because the previous call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    /**
     * Subclasses can override this to clear more fields, while unbind keeps the one-shot check and
     * the reset of target.
     */
    protected void clearViews(T target) {
      target.mSearchView = null;
      target.mContainer = null;
    }
  }
}
