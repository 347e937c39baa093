/*
 * Attaches debounced click handlers from WeatherBallTipDialogFragment's cancel and apply buttons
 * to onCancleClick and onApplyClick. It returns an unbinder that remembers which buttons it
 * touched so it can detach them. No fields are injected into the fragment.
 */
package com.brinedor.weather.view.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;

public class WeatherBallTipDialogFragment$$ViewBinder<T extends WeatherBallTipDialogFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        WeatherBallUnbinder unbinder = createUnbinder(target);
        View view;
        // Optional lookup: a missing button leaves its unbinder field null and gets no handler.
        view = finder.findOptionalView(source, R.id.btn_cancel, null);
        if (view != null) {
            unbinder.cancelButton = view;
            // Debouncing ignores further taps until the next frame, so a quick double tap runs the
            // action once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onCancleClick();
                }
            });
        }
        view = finder.findOptionalView(source, R.id.btn_apply, null);
        if (view != null) {
            unbinder.applyButton = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onApplyClick();
                }
            });
        }
        return unbinder;
    }


    protected WeatherBallUnbinder<T> createUnbinder(T target) {
        return new WeatherBallUnbinder<T>(target);
    }


    /**
     * The target reference doubles as the bound flag: it is non-null until unbind clears it.
     */
    protected static class WeatherBallUnbinder<T extends WeatherBallTipDialogFragment> implements Unbinder {

        private T target;
        View cancelButton;
        View applyButton;

        protected WeatherBallUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Calling unbind twice throws rather than silently repeating.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.clearFields(this.target);
                this.target = null;
            }
        }

        protected void clearFields(T target) {

            // Only listeners are removed; each null check covers a button absent from the layout.
            if (cancelButton != null) {
                cancelButton.setOnClickListener(null);
            }
            if (applyButton != null) {
                applyButton.setOnClickListener(null);
            }
        }
    }
}
