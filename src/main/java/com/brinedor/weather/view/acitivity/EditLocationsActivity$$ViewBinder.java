/*
 * Connects EditLocationsActivity's annotated fields to views in its inflated layout and wires two
 * click handlers, returning an Unbinder that undoes the work. bind looks up each required view by
 * ID, casts it where the field type needs it, and assigns it to the target. Views that receive
 * listeners are also kept in the unbinder so their listeners can be cleared later. The
 * current-location row is optional: when the layout lacks it, no listener is set and unbind skips
 * it. unbind works once; a second call throws.
 */
package com.brinedor.weather.view.acitivity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;

public class EditLocationsActivity$$ViewBinder<T extends EditLocationsActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    EditLocationsActivity$$ViewBinder.ViewUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    // findRequiredView fails when the ID is absent; the description string names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.city_auto_complete, "field 'autoCompleteTextView'");
    target.autoCompleteTextView = finder.castView(view, R.id.city_auto_complete, "field 'autoCompleteTextView'");
    view = finder.findRequiredView(source, R.id.txt_tip, "field 'tvTip'");
    target.tvTip = finder.castView(view, R.id.txt_tip, "field 'tvTip'");
    view = finder.findRequiredView(source, R.id.txt_current_location, "field 'tvCurrentLocation'");
    target.tvCurrentLocation = finder.castView(view, R.id.txt_current_location, "field 'tvCurrentLocation'");
    view = finder.findRequiredView(source, R.id.img_anim_loading, "field 'imgLocLoading'");
    target.imgLocLoading = finder.castView(view, R.id.img_anim_loading, "field 'imgLocLoading'");
    // The loading image is also kept in the unbinder, because unbindViews must clear its listener
    // after the target's field has been nulled.
    viewBinding.loadingView = view;
    // Taps on the loading image go to onRefreshLocationBtnClick; the debouncing listener guards
    // against rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshLocationBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_edit_city_title, "field 'tvEidtTitile'");
    target.tvEidtTitile = finder.castView(view, R.id.tv_edit_city_title, "field 'tvEidtTitile'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    // btnBack and tvEnterTip are declared as plain View, so no cast is needed.
    target.btnBack = view;
    view = finder.findRequiredView(source, R.id.tv_enter_tip, "field 'tvEnterTip'");
    target.tvEnterTip = view;
    // Optional lookup: a missing view yields null rather than an error, and then no listener is
    // set.
    view = finder.findOptionalView(source, R.id.lin_current_location, null);
    if (view != null) {
      viewBinding.locationRowView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onRefreshLocationClick();
        }
      });
    }
    return viewBinding;
  }

  protected EditLocationsActivity$$ViewBinder.ViewUnbinder<T> createUnbinder(T target) {
    return new EditLocationsActivity$$ViewBinder.ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends EditLocationsActivity> implements Unbinder {
    private T target;

    View loadingView;

    View locationRowView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    /**
     * Nulling target marks the bindings as released, which is what makes a second unbind throw
     * IllegalStateException.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.toolbar = null;
      target.autoCompleteTextView = null;
      target.tvTip = null;
      target.tvCurrentLocation = null;
      // loadingView is set on every bind, so it can be dereferenced without a null check, unlike
      // locationRowView below.
      loadingView.setOnClickListener(null);
      target.imgLocLoading = null;
      target.tvEidtTitile = null;
      target.recyclerView = null;
      target.btnBack = null;
      target.tvEnterTip = null;
      if (locationRowView != null) {
        locationRowView.setOnClickListener(null);
      }
    }
  }
}
