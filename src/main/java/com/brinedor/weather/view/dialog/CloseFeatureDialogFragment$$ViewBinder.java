/*
 * Wires CloseFeatureDialogFragment's views. It fills tvDesc and attaches debounced click handlers
 * that call onCancleClick and onApplyClick. It then returns an unbinder that later clears these
 * links, and that unbinder keeps each button it touched so unbind detaches exactly those
 * listeners.
 */
package com.brinedor.weather.view.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;

public class CloseFeatureDialogFragment$$ViewBinder<T extends CloseFeatureDialogFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        CloseFeatureUnbinder unbinder = createUnbinder(target);
        View view;
        // tv_desc must exist in the layout; findRequiredView throws when it is absent.
        view = (View) finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
        target.tvDesc = (TextView) finder.castView(view, R.id.tv_desc, "field 'tvDesc'");
        // Both buttons are optional: if the layout lacks one, it gets no handler and its unbinder
        // field stays null, which clearFields checks.
        view = (View) finder.findOptionalView(source, R.id.btn_keep_it, null);
        if (view != null) {
            unbinder.keepButton = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onCancleClick();
                }
            });
        }
        view = (View) finder.findOptionalView(source, R.id.btn_turn_off, null);
        if (view != null) {
            unbinder.turnOffButton = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onApplyClick();
                }
            });
        }
        return unbinder;
    }

    protected CloseFeatureUnbinder<T> createUnbinder(T target) {
        return new CloseFeatureUnbinder<T>(target);
    }

    /**
     * Holds the bound target until unbind; a null target marks the bindings as already cleared.
     */
    protected static class CloseFeatureUnbinder<T extends CloseFeatureDialogFragment> implements Unbinder {
        private T target;
        View keepButton;
        View turnOffButton;

        protected CloseFeatureUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind call throws instead of clearing twice.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.clearFields(this.target);
                this.target = null;
            }
        }

        /**
         * Nulls the text field and removes the button listeners so the views stop calling into the
         * fragment.
         */
        protected void clearFields(T target) {
            target.tvDesc = null;
            if (keepButton != null) {
                keepButton.setOnClickListener(null);
            }
            if (turnOffButton != null) {
                turnOffButton.setOnClickListener(null);
            }
        }
    }
}
