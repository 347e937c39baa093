/*
 * Binds the title TextView of a GroupViewHolder, found under edit_widget_group_title, and returns
 * an unbinder that can later clear it. bind obtains its unbinder from the overridable
 * createUnbinder before it assigns the field. The unbinder may be used only once: unbind nulls its
 * own target, so a second call throws.
 */
package com.brinedor.locker.lockwidget.edit.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;

public class GroupViewHolder$$ViewBinder<T extends GroupViewHolder> implements ViewBinder<T> {

  /**
   * {@inheritDoc}
   */
  @Override
  public Unbinder bind(final Finder finder,final T target,Object source) {
    // The unbinder is made before the lookup so that it holds the same target that then receives
    // the view.
    GroupHolderUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView looks the id up in source, and castView casts the result to the field's
    // TextView type. The description string names the field in any error either call reports.
    target.mGroupTitle = finder.castView(finder.findRequiredView(source, R.id.edit_widget_group_title, "field 'mGroupTitle'"), R.id.edit_widget_group_title, "field 'mGroupTitle'");
    return unbinder;
  }

  /**
   * @return a new unbinder instance
   */
  protected GroupHolderUnbinder<T> createUnbinder(final T target) {
    return new GroupHolderUnbinder<>(target);
  }

  protected static class GroupHolderUnbinder<T extends GroupViewHolder> implements Unbinder {
    private T target;

    protected GroupHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target;

      target = this.target;
      // A second unbind reaches this throw, because the first call nulled this.target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearFields(target);

      // Dropping the reference stops the unbinder from keeping the holder alive and marks these
      // bindings as cleared.
      this.target = null;
    }

    protected void clearFields(T target) {
      target.mGroupTitle = null;
    }
  }}
