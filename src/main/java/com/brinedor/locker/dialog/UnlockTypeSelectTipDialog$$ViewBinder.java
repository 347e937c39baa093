/*
 * Wires the two buttons of UnlockTypeSelectTipDialog to its two click handlers and returns an
 * unbinder that later detaches those listeners. bind fails if either id is missing from the
 * source. The unbinder keeps both views because the dialog has no fields for them.
 */
package com.brinedor.locker.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;

public class UnlockTypeSelectTipDialog$$ViewBinder<T extends UnlockTypeSelectTipDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    TipDialogUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = (View) finder.findRequiredView(source, R.id.btn_select_new, "method 'onSetUpUnlockClick'");
    unbinder.setUpUnlockButton = view;
    // Debouncing suppresses rapid repeat taps, so the preference is written once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetUpUnlockClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_select_old, "method 'onSetRightUnlockClick'");
    unbinder.rightUnlockButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetRightUnlockClick();
      }
    });
    return unbinder;
  }

  /**
   * Protected so a subclass binder can supply its own unbinder.
   */
  protected TipDialogUnbinder<T> createUnbinder(T target) {
    return new TipDialogUnbinder<T>(target);
  }

  protected static class TipDialogUnbinder<T extends UnlockTypeSelectTipDialog> implements Unbinder {
    private T target;

    View setUpUnlockButton;

    View rightUnlockButton;

    protected TipDialogUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first unbind the target is null, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    /**
     * Only the listeners are cleared, because the target has no view fields to null.
     */
    protected void clearViews(T target) {
      setUpUnlockButton.setOnClickListener(null);
      rightUnlockButton.setOnClickListener(null);
    }
  }
}
