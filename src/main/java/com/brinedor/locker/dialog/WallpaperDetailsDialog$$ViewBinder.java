/*
 * Binds the views of a WallpaperDetailsDialog's inflated layout into its fields, wires the
 * download button's click, and returns an unbinder that undoes both. bind looks each view up by id
 * with findRequiredView and casts it to the field's type. It keeps the download button in the
 * unbinder so that the listener can be removed later. unbind works only once: after it nulls the
 * fields it drops its target reference, so a second call throws.
 */
package com.brinedor.locker.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;

public class WallpaperDetailsDialog$$ViewBinder<T extends WallpaperDetailsDialog> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    DetailsUnbinder<T> unbinder = createUnbinder(target);

    View view;
    view = finder.findRequiredView(source, R.id.fragment_popup_ad, "field 'adView'");
    target.adView = finder.castView(view, R.id.fragment_popup_ad, "field 'adView'");
    view = finder.findRequiredView(source, R.id.fragment_popup_container, "field 'fragmentPopupContainer'");
    target.fragmentPopupContainer = finder.castView(view, R.id.fragment_popup_container, "field 'fragmentPopupContainer'");
    view = finder.findRequiredView(source, R.id.fragment_popup_container_parent, "field 'fragmentPopupContainerParent'");
    target.fragmentPopupContainerParent = finder.castView(view, R.id.fragment_popup_container_parent, "field 'fragmentPopupContainerParent'");
    // This view backs both a field and the click handler, so its lookup description names both of
    // them.
    view = finder.findRequiredView(source, R.id.fragment_popup_down, "field 'fragmentPopupDown' and method 'onViewClicked'");
    target.fragmentPopupDown = finder.castView(view, R.id.fragment_popup_down, "field 'fragmentPopupDown'");
    // Kept here so clearFields can detach the listener even after the target's field for this view
    // has been cleared.
    unbinder.clickView = view;
    // Butterknife's debouncing listener ignores further clicks until the current one has been
    // handled on the main thread, so a burst of taps starts at most one download.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.round_corner_progressbar, "field 'cornerProgressBar'");
    target.cornerProgressBar = finder.castView(view, R.id.round_corner_progressbar, "field 'cornerProgressBar'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.eco_gallery, "field 'eco_gallery'");
    target.eco_gallery = finder.castView(view, R.id.eco_gallery, "field 'eco_gallery'");
    view = finder.findRequiredView(source, R.id.img_bg, "field 'imgBg'");
    target.imgBg = finder.castView(view, R.id.img_bg, "field 'imgBg'");
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can return an unbinder that also clears its own extra
   * fields.
   */
  protected DetailsUnbinder<T> createUnbinder(T target) {
    return new DetailsUnbinder<>(target);
  }

  protected static class DetailsUnbinder<T extends WallpaperDetailsDialog> implements Unbinder {
    private T target;

    View clickView;

    protected DetailsUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is set to null at the end of the first unbind, so this check makes unbinding a
      // one-time operation.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.adView = null;
      target.fragmentPopupContainer = null;
      target.fragmentPopupContainerParent = null;
      // Removing the listener stops the retained view from holding the anonymous listener, which
      // references the target.
      clickView.setOnClickListener(null);
      target.fragmentPopupDown = null;
      target.cornerProgressBar = null;
      target.indicator = null;
      target.eco_gallery = null;
      target.imgBg = null;
    }
  }
}
