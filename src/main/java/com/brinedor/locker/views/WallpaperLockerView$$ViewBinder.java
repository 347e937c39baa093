/*
 * Fills the view fields of a WallpaperLockerView from its inflated layout, wires two click
 * handlers and returns an Unbinder that undoes both. bind looks up each view by ID through the
 * Finder, casts it to the field's type and assigns it. The refresh button and the optional
 * title-bar close view also get debounced listeners that call back into the target. The
 * InnerUnbinder keeps those two clickable views so unbind can drop their listeners after nulling
 * every field, and it refuses a second unbind once its target reference is gone.
 */
package com.brinedor.locker.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;
import com.brinedor.locker.views.smarttab.SmartTabLayout;

// Generated code from Butter Knife. Do not modify!
public class WallpaperLockerView$$ViewBinder<T extends WallpaperLockerView> implements ViewBinder<T> {
  /**
   * Every lookup except the title-bar close view is required, so a layout lacking one of those IDs
   * makes findRequiredView fail at bind time; the description string names the field in that
   * failure.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.img_blur, "field 'imgbg'");
    target.imgbg = finder.castView(view, R.id.img_blur, "field 'imgbg'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    // progressBar and viewLoadMore are declared as plain View on the target, so they are assigned
    // without castView.
    view = finder.findRequiredView(source, R.id.progress_wheel, "field 'progressBar'");
    target.progressBar = view;
    view = finder.findRequiredView(source, R.id.ll_dialog, "field 'llDialog'");
    target.llDialog = finder.castView(view, R.id.ll_dialog, "field 'llDialog'");
    view = finder.findRequiredView(source, R.id.ll_dialog_downloading, "field 'llDialogDownloading'");
    target.llDialogDownloading = finder.castView(view, R.id.ll_dialog_downloading, "field 'llDialogDownloading'");
    view = finder.findRequiredView(source, R.id.progressview, "field 'mProgressview'");
    target.mProgressview = finder.castView(view, R.id.progressview, "field 'mProgressview'");
    view = finder.findRequiredView(source, R.id.tv_downloading, "field 'tv_downloading'");
    target.tv_downloading = finder.castView(view, R.id.tv_downloading, "field 'tv_downloading'");
    view = finder.findRequiredView(source, R.id.iv_closed, "field 'ivClosed'");
    target.ivClosed = finder.castView(view, R.id.iv_closed, "field 'ivClosed'");
    view = finder.findRequiredView(source, R.id.img_dialog, "field 'img_dialog'");
    target.img_dialog = finder.castView(view, R.id.img_dialog, "field 'img_dialog'");
    view = finder.findRequiredView(source, R.id.btn_apply, "field 'btnApply'");
    target.btnApply = finder.castView(view, R.id.btn_apply, "field 'btnApply'");
    view = finder.findRequiredView(source, R.id.btn_cancle, "field 'btnCancle'");
    target.btnCancle = finder.castView(view, R.id.btn_cancle, "field 'btnCancle'");
    view = finder.findRequiredView(source, R.id.weather_ad, "field 'adView_downloading'");
    target.adView_downloading = finder.castView(view, R.id.weather_ad, "field 'adView_downloading'");
    view = finder.findRequiredView(source, R.id.btn_refresh, "field 'btnRefresh'");
    target.btnRefresh = finder.castView(view, R.id.btn_refresh, "field 'btnRefresh'");
    // The button is kept in the unbinder so unbind can remove this listener;
    // DebouncingOnClickListener drops rapid repeat clicks before doClick runs.
    unbinder.view2131493575 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onRefreshClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_load_more, "field 'viewLoadMore'");
    target.viewLoadMore = view;
    view = finder.findRequiredView(source, R.id.fra_theme_fre, "field 'fraPreTheme'");
    target.fraPreTheme = finder.castView(view, R.id.fra_theme_fre, "field 'fraPreTheme'");
    // This view is optional: when the layout lacks it, null comes back, no listener is set and the
    // unbinder field stays null, which unbind checks for.
    view = finder.findOptionalView(source, R.id.img_title_bar_close, null);
    if (view != null) {
      unbinder.view2131493951 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onBarCloseClick();
        }
      });
    }
    return unbinder;
  }

  /** Creates a unbinder for the view bindings of com.brinedor.locker.views.WallpaperLockerView. */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /** The set of {@link Unbinder unbinders} for com.brinedor.locker.views.WallpaperLockerView. */
  protected static class InnerUnbinder<T extends WallpaperLockerView> implements Unbinder {
    private T target;

    /**
     * Refresh button whose click listener unbind clears.
     */
    View view2131493575;

    /**
     * Title-bar close view, or null when the layout has none.
     */
    View view2131493951;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * target doubles as the bound flag: it is nulled after the first unbind, so a second call
     * throws IllegalStateException. WallpaperLockerView.onDetachedFromWindow makes this call
     * inside a try block.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Fields are nulled first and listeners removed afterwards; view2131493575 needs no null check
     * because bind either sets it or fails, while the optional view is checked.
     */
    protected void unbind(T target) {
      target.imgbg = null;
      target.tabLayout = null;
      target.recyclerView = null;
      target.progressBar = null;
      target.llDialog = null;
      target.llDialogDownloading = null;
      target.mProgressview = null;
      target.tv_downloading = null;
      target.ivClosed = null;
      target.img_dialog = null;
      target.btnApply = null;
      target.btnCancle = null;
      target.adView_downloading = null;
      target.btnRefresh = null;
      target.viewLoadMore = null;
      target.fraPreTheme = null;

      view2131493575.setOnClickListener(null);
      if (view2131493951 != null) {
        view2131493951.setOnClickListener(null);
      }
    }
  }
}
