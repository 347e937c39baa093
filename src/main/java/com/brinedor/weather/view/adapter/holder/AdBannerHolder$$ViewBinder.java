/*
 * Binds the bannerView and adview_parent fields of an AdBannerHolder to the views with ids
 * ad_banner and adview_parent found in the source. It returns an unbinder that clears both fields
 * again. findRequiredView throws if an id is absent, and castView checks that the found view fits
 * the field's type, so binding fails fast rather than leaving a field null.
 */
package com.brinedor.weather.view.adapter.holder;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.adcommon.view.AdView;
import com.brinedor.locker.R;

public class AdBannerHolder$$ViewBinder<T extends AdBannerHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.bannerView = finder.castView(finder.findRequiredView(source, R.id.ad_banner, "field 'bannerView'"), R.id.ad_banner, "field 'bannerView'");
    target.adview_parent = finder.castView(finder.findRequiredView(source, R.id.adview_parent, "field 'adview_parent'"), R.id.adview_parent, "field 'adview_parent'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends AdBannerHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding works once: the target is nulled afterwards, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Protected so a subclass unbinder can clear extra fields after these.
     */
    protected void unbind(T target) {
      target.bannerView = null;
      target.adview_parent = null;
    }
  }
}
