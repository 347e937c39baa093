/*
 * Connects the cancel and apply buttons of an AlarmAddLauncherTipDialogFragment to its
 * onCancleClick and onApplyClick, and returns an unbinder that later removes those listeners. Both
 * views are optional: a missing id leaves its handler unbound without error.
 */
package com.brinedor.weather.view.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;

public class AlarmAddLauncherTipDialogFragment$$ViewBinder<T extends AlarmAddLauncherTipDialogFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    FragmentUnbinder<T> _binder;
    _binder = createUnbinder(target);
    View view;
    view = finder.findOptionalView(source, R.id.btn_cancle, null);
    if (view != null) {
      // The view is kept so that unbind can detach its listener.
      _binder.cancelButton = view;
      // DebouncingOnClickListener ignores further clicks until the current one has been handled,
      // so a quick double tap does not run the handler twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCancleClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.btn_apply, null);
    if (view != null) {
      _binder.applyButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onApplyClick();
        }
      });
    }
    return _binder;
  }

  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<T>(target);
  }

  protected static class FragmentUnbinder<T extends AlarmAddLauncherTipDialogFragment> implements Unbinder {
    private T target;

    View cancelButton;

    View applyButton;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Calling unbind twice throws, since target is cleared after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      if (cancelButton != null) {
        cancelButton.setOnClickListener(null);
      }
      if (applyButton != null) {
        applyButton.setOnClickListener(null);
      }
    }
  }
}
