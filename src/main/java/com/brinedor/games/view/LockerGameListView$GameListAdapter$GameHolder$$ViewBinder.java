/*
 * Butterknife binder for GameListAdapter.GameHolder: bind sets its imageView from the view with id
 * img, and the returned Unbinder clears that field once.
 */
package com.brinedor.games.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;

public class LockerGameListView$GameListAdapter$GameHolder$$ViewBinder<T extends LockerGameListView.GameListAdapter.GameHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    // findRequiredView throws if img is absent, and castView throws, naming the field, if the view
    // found is not an ImageView.
    target.imageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img, "field 'imageView'"), R.id.img, "field 'imageView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends LockerGameListView.GameListAdapter.GameHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the target makes any later unbind call throw.
      target = null;
    }

    protected void unbind(T target) {
      target.imageView = null;
    }
  }
}
