/*
 * Fills a MarketHolderForGameList's single image field from the item layout and returns an
 * unbinder that later sets it back to null; the lookup fails with the quoted field name if the img
 * id is absent.
 */
package com.brinedor.weather.view.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;

public class MarketHolderForGameList$$ViewBinder<T extends MarketHolderForGameList> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.img, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.img, "field 'imageView'");
    return unbinder;
  }

  /**
   * Subclasses can override this factory to supply their own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MarketHolderForGameList> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Nulling target after the first call makes a repeated unbind throw.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.imageView = null;
    }
  }
}
