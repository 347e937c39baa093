/*
 * Binds each view field of LockThemeDetailsDialog to its view in the given source by resource id,
 * wires the download button's click to onViewClicked, and returns an unbinder that later clears
 * those bindings. bind must run before any of the dialog's view fields are read, because they stay
 * null until then. findRequiredView fails on a missing id, and castView fails when the view has
 * another class. The returned ThemeDialogUnbinder keeps its own reference to the clickable view so
 * it can remove the listener.
 */
package com.brinedor.locker.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.adcommon.view.AdView;
import com.brinedor.locker.R;
import com.brinedor.locker.progressbar.RoundCornerProgressBar;

public class LockThemeDetailsDialog$$ViewBinder<T extends LockThemeDetailsDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ThemeDialogUnbinder<T> unbinder = createUnbinder(target);
    // The description string only labels the error raised when the id is absent or the cast fails.
    target.linearLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.linearLayout, "field 'linearLayout'"), R.id.linearLayout, "field 'linearLayout'");
    target.adView = (AdView) finder.castView((View) finder.findRequiredView(source, R.id.fragment_popup_ad, "field 'adView'"), R.id.fragment_popup_ad, "field 'adView'");
    target.fragmentPopupContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.fragment_popup_container, "field 'fragmentPopupContainer'"), R.id.fragment_popup_container, "field 'fragmentPopupContainer'");
    target.fragmentPopupContainerParent = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.fragment_popup_container_parent, "field 'fragmentPopupContainerParent'"), R.id.fragment_popup_container_parent, "field 'fragmentPopupContainerParent'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.fragment_popup_down, "field 'fragmentPopupDown' and method 'onViewClicked'");
    target.fragmentPopupDown = (TextView) finder.castView(view, R.id.fragment_popup_down, "field 'fragmentPopupDown'");
    // Stored so clearViews can remove this listener; the other views have no listener and only
    // need their fields nulled.
    unbinder.fragmentPopupDownView = view;
    // Debouncing suppresses rapid repeat taps, so one burst of taps starts one theme action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.imgIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_icon, "field 'imgIcon'"), R.id.img_icon, "field 'imgIcon'");
    target.imgPassword = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_password, "field 'imgPassword'"), R.id.img_password, "field 'imgPassword'");
    target.cornerProgressBar = (RoundCornerProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.round_corner_progressbar, "field 'cornerProgressBar'"), R.id.round_corner_progressbar, "field 'cornerProgressBar'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own unbinder subclass.
   */
  protected ThemeDialogUnbinder<T> createUnbinder(T target) {
    return new ThemeDialogUnbinder<T>(target);
  }

  protected static class ThemeDialogUnbinder<T extends LockThemeDetailsDialog> implements Unbinder {
    private T target;

    View fragmentPopupDownView;

    protected ThemeDialogUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first unbind the target is null, so a second call throws instead of clearing
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    /**
     * Nulls every bound field so the dialog holds no views after its view is gone, and detaches
     * the click listener so the button no longer calls back into the dialog.
     */
    protected void clearViews(T target) {
      target.linearLayout = null;
      target.adView = null;
      target.fragmentPopupContainer = null;
      target.fragmentPopupContainerParent = null;
      fragmentPopupDownView.setOnClickListener(null);
      target.fragmentPopupDown = null;
      target.imgIcon = null;
      target.imgPassword = null;
      target.cornerProgressBar = null;
    }
  }
}
