/*
 * Binds the ad banner and its parent frame from a layout into a GameAdWidget by resource id. It
 * returns an unbinder that sets both fields back to null. Unbinding a second time throws
 * IllegalStateException.
 */
package com.brinedor.locker.lockwidget.widget.game;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.adcommon.view.AdView;
import com.brinedor.locker.R;

public class GameAdWidget$$ViewBinder<T extends GameAdWidget> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    AdWidgetUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails when the id is absent, and castView fails on a view of the wrong
    // type; the quoted field name only labels those errors.
    target.bannerView = (AdView) finder.castView((View) finder.findRequiredView(source, R.id.ad_banner, "field 'bannerView'"), R.id.ad_banner, "field 'bannerView'");
    target.adview_parent = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.adview_parent, "field 'adview_parent'"), R.id.adview_parent, "field 'adview_parent'");
    return unbinder;
  }

  /**
   * A subclass binder can override this to return an unbinder that also clears its own fields.
   */
  protected AdWidgetUnbinder<T> createUnbinder(T target) {
    return new AdWidgetUnbinder<>(target);
  }

  protected static class AdWidgetUnbinder<T extends GameAdWidget> implements Unbinder {
    private T target;

    protected AdWidgetUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      // Dropping the target makes any later unbind throw rather than clear the fields again.
      target = null;
    }

    protected void clearViews(T target) {
      target.bannerView = null;
      target.adview_parent = null;
    }
  }
}
