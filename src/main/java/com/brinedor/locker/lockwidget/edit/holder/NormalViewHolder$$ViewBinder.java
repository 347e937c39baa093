/*
 * Binds the action, icon, name and drag views of a NormalViewHolder from their edit_widget_normal
 * ids and returns an unbinder that nulls the same four fields. bind first gets its unbinder from
 * the overridable createUnbinder and then assigns the fields one at a time. The unbinder works
 * once: after unbind clears the fields and its own target, another call throws
 * IllegalStateException.
 */
package com.brinedor.locker.lockwidget.edit.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;

public class NormalViewHolder$$ViewBinder<T extends NormalViewHolder> implements ViewBinder<T> {

  /**
   * {@inheritDoc}
   */
  @Override
  public Unbinder bind(final Finder finder,final T target,Object source) {
    // Created first, so the returned unbinder refers to the target whose fields are filled next.
    NormalHolderUnbinder<T> unbinder = createUnbinder(target);
    // Each lookup finds the id in source and casts it to the field's type (ImageView or TextView).
    // The string names the field in any error.
    target.mAction = finder.castView(finder.findRequiredView(source, R.id.edit_widget_normal_action, "field 'mAction'"), R.id.edit_widget_normal_action, "field 'mAction'");
    target.mIcon = finder.castView(finder.findRequiredView(source, R.id.edit_widget_normal_icon, "field 'mIcon'"), R.id.edit_widget_normal_icon, "field 'mIcon'");
    target.mName = finder.castView(finder.findRequiredView(source, R.id.edit_widget_normal_name, "field 'mName'"), R.id.edit_widget_normal_name, "field 'mName'");
    target.mDrag = finder.castView(finder.findRequiredView(source, R.id.edit_widget_normal_drag, "field 'mDrag'"), R.id.edit_widget_normal_drag, "field 'mDrag'");
    return unbinder;
  }

  /**
   * @return a new unbinder instance
   */
  protected NormalHolderUnbinder<T> createUnbinder(final T target) {
    return new NormalHolderUnbinder<>(target);
  }

  /**
   * Keeps the bound holder only until unbind. Subclasses extend clearFields to null any further
   * fields.
   */
  protected static class NormalHolderUnbinder<T extends NormalViewHolder> implements Unbinder {
    private T target;

    protected NormalHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target;

      target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearFields(target);

      // Nulling the target here both releases the holder and serves as the already-cleared flag
      // checked above.
      this.target = null;
    }

    protected void clearFields(T target) {
      target.mAction = null;
      target.mIcon = null;
      target.mName = null;
      target.mDrag = null;
    }
  }}
