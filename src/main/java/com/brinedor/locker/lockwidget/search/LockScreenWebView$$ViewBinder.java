/*
 * Connects LockScreenWebView's annotated view fields to the views in its inflated layout, and
 * clears them again on unbind. bind looks up each id in source through the Finder, casts the view
 * to the field's type and assigns it, then returns a BinderUnbinder that holds the target. unbind
 * nulls the same nine fields and drops the target, and a second unbind throws.
 */
package com.brinedor.locker.lockwidget.search;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class LockScreenWebView$$ViewBinder<T extends LockScreenWebView> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    LockScreenWebView$$ViewBinder.BinderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when an id is absent, so each of these views must exist in the
    // layout; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = (WebView) finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.backoff, "field 'backoff'");
    target.backoff = (ImageView) finder.castView(view, R.id.backoff, "field 'backoff'");
    view = finder.findRequiredView(source, R.id.forward, "field 'forward'");
    target.forward = (ImageView) finder.castView(view, R.id.forward, "field 'forward'");
    view = finder.findRequiredView(source, R.id.browse_back, "field 'browse_back'");
    target.browse_back = (ImageView) finder.castView(view, R.id.browse_back, "field 'browse_back'");
    view = finder.findRequiredView(source, R.id.web_progress, "field 'web_progress'");
    target.web_progress = (ProgressWheel) finder.castView(view, R.id.web_progress, "field 'web_progress'");
    view = finder.findRequiredView(source, R.id.pb_progress, "field 'pb_progress'");
    target.pb_progress = (ProgressBar) finder.castView(view, R.id.pb_progress, "field 'pb_progress'");
    view = finder.findRequiredView(source, R.id.try_again, "field 'try_again'");
    target.try_again = (RelativeLayout) finder.castView(view, R.id.try_again, "field 'try_again'");
    view = finder.findRequiredView(source, R.id.error_info, "field 'error_info'");
    target.error_info = (TextView) finder.castView(view, R.id.error_info, "field 'error_info'");
    view = finder.findRequiredView(source, R.id.retry, "field 'retry'");
    target.retry = (TextView) finder.castView(view, R.id.retry, "field 'retry'");
    return unbinder;
  }

  /**
   * Kept as a separate protected factory so that a subclass can return its own unbinder type.
   */
  protected LockScreenWebView$$ViewBinder.BinderUnbinder<T> createUnbinder(T target) {
    return new LockScreenWebView$$ViewBinder.BinderUnbinder<T>(target);
  }

  protected static class BinderUnbinder<T extends LockScreenWebView> implements Unbinder {
    private T target;

    protected BinderUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      T target = this.target;
      // The target doubles as the bound flag: it is nulled after clearing, so a repeated unbind
      // reaches this check and throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    /**
     * Must list the same fields that bind assigns; a field left out here would keep its view
     * reachable after unbind.
     */
    protected void clearFields(T target) {
      target.webView = null;
      target.backoff = null;
      target.forward = null;
      target.browse_back = null;
      target.web_progress = null;
      target.pb_progress = null;
      target.try_again = null;
      target.error_info = null;
      target.retry = null;
    }
  }
}
