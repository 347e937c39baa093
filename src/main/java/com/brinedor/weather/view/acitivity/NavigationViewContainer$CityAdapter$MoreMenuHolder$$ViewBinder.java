/*
 * Binds a MoreMenuHolder's label text and arrow image from its row layout, and clears them again
 * later. bind finds each required view by id, casts it to the field's type, and returns an
 * unbinder that holds the same holder. createUnbinder is protected, so a subclass can supply its
 * own unbinder.
 */
package com.brinedor.weather.view.acitivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;

public class NavigationViewContainer$CityAdapter$MoreMenuHolder$$ViewBinder<T extends NavigationViewContainer.CityAdapter.MoreMenuHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    MoreMenuHolderUnbinder<T> unbinder = createUnbinder(target);
    target.tvMore = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_more, "field 'tvMore'"), R.id.tv_more, "field 'tvMore'");
    target.tvArrow = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_arraw, "field 'tvArrow'"), R.id.img_arraw, "field 'tvArrow'");
    return unbinder;
  }

  protected MoreMenuHolderUnbinder<T> createUnbinder(T target) {
    return new MoreMenuHolderUnbinder<T>(target);
  }

  protected static class MoreMenuHolderUnbinder<T extends NavigationViewContainer.CityAdapter.MoreMenuHolder> implements Unbinder {
    private T target;

    protected MoreMenuHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Only the first unbind clears the views; it then forgets the holder, so any later call
      // throws IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      this.target = null;
    }

    protected void releaseViews(T target) {
      target.tvMore = null;
      target.tvArrow = null;
    }
  }
}
