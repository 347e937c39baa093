/*
 * Assigns ConstellationItemHolder's label and image views by looking each one up by id inside the
 * source and casting it. It then returns an InnerUnbinder that nulls both fields once.
 */
package com.brinedor.weather.view.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;

public class ConstellationItemHolder$$ViewBinder<T extends ConstellationItemHolder> implements ViewBinder<T> {
  @Override 
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Both lookups are required, and the quoted description names the field the finder reports on
    // if the view is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.constellation_choose_item_tv, "field 'constellationtext'");
    target.constellationtext = finder.<TextView>castView(view, R.id.constellation_choose_item_tv, "field 'constellationtext'");
    view = finder.findRequiredView(source, R.id.constellation_choose_item_iv, "field 'constellationimage'");
    target.constellationimage = finder.<ImageView>castView(view, R.id.constellation_choose_item_iv, "field 'constellationimage'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Simple unbinder that nulls views when unbind is called.
   * <p>
   * Override {@link #unbind(T)} to perform additional teardown.
   */
  protected static class InnerUnbinder<T extends ConstellationItemHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Single use: unbind(T) clears the two fields and then target is dropped, so a repeat call
     * throws IllegalStateException instead of clearing again.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.constellationtext = null;
      target.constellationimage = null;
    }
  }
}
