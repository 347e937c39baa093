/*
 * Binds the weather fragment's views from a layout source and returns an unbinder that clears them
 * later. bind looks up five required views by id and writes them into the target's package-visible
 * fields. It then wires the city-selection button only if the layout contains one. The unbinder
 * keeps the target and that button; unbind nulls the fields, detaches the button's click listener,
 * and works only once.
 */
package com.brinedor.weather.view.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;
import com.brinedor.weather.view.widget.TextureVideoView;

public class WeatherFragment$$ViewBinder<T extends WeatherFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created first so the optional button can be recorded on it while
        // binding.
        FragmentUnbinder<T> unbinder = createUnbinder(target);
        // The field description string is used in the error reported when the id is missing;
        // castView checks that the found view matches the field's type.
        target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'"), R.id.recyclerview, "field 'recyclerView'");
        target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'"), R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        target.lyError = (View) finder.findRequiredView(source, R.id.ly_error, "field 'lyError'");
        target.container = (View) finder.findRequiredView(source, R.id.container, "field 'container'");
        target.videoView = (TextureVideoView) finder.castView((View) finder.findRequiredView(source, R.id.video_view, "field 'videoView'"), R.id.video_view, "field 'videoView'");
        // Returns null when the layout has no such button, so the click wiring below is skipped.
        // The view is kept on the unbinder so its listener can be removed later.
        View view = (View) finder.findOptionalView(source, R.id.btn_go_select_city, null);
        if (view != null) {
            unbinder.goSelectCityButton = view;
            // Butterknife's debouncing listener collapses rapid repeat taps into a single call to
            // the fragment's handler.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onClickGoSelectCity();
                }
            });
        }
        return unbinder;
    }

    /**
     * Hook for subclasses to return an unbinder that also clears their own fields.
     */
    protected FragmentUnbinder<T> createUnbinder(T target) {
        return new FragmentUnbinder<>(target);
    }

    protected static class FragmentUnbinder<T extends WeatherFragment> implements Unbinder {
        View goSelectCityButton;
        private T target;

        protected FragmentUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The target is set to null after the first unbind, so a second call throws instead of
            // clearing again.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.clearViews(this.target);
                this.target = null;
            }
        }

        protected void clearViews(T target) {
            target.recyclerView = null;
            target.swipeRefreshLayout = null;
            target.lyError = null;
            target.container = null;
            target.videoView = null;
            // Null when bind found no city-selection button.
            if (this.goSelectCityButton != null) {
                this.goSelectCityButton.setOnClickListener(null);
            }

        }
    }
}
