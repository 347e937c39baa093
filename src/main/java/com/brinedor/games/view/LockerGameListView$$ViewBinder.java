/*
 * Butterknife binder for LockerGameListView: bind fills its recyclerView and progressBar fields
 * from the views with ids recycler_view and progress, and the returned Unbinder clears both fields
 * again.
 */
package com.brinedor.games.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;

public class LockerGameListView$$ViewBinder<T extends LockerGameListView> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    // findRequiredView throws if the id is absent from source, and castView throws if the view is
    // not a RecyclerView, so a mismatched layout fails at bind time.
    target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
    target.progressBar = (View) finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends LockerGameListView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Each Unbinder works only once; a second unbind throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Protected so a subclass can override it to clear further fields.
     */
    protected void unbind(T target) {
      target.recyclerView = null;
      target.progressBar = null;
    }
  }
}
