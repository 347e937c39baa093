/*
 * Wires a RecentAppWidget to its layout: bind assigns the name label, recycler, progress bar and
 * refresh button from their ids, and makes a click on the refresh button call onRefreshCLicked.
 * The returned unbinder keeps the target and the clicked view, so unbind can null the four fields
 * and remove the listener. unbind may be called only once.
 */
package com.brinedor.locker.lockwidget.widget.recentapp;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;

public class RecentAppWidget$$ViewBinder<T extends RecentAppWidget> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    RecentAppWidgetUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.widget_name, "field 'mWidgetName'");
    target.mWidgetName = finder.castView(view, R.id.widget_name, "field 'mWidgetName'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'mRefresh' and method 'onRefreshCLicked'");
    target.mRefresh = finder.castView(view, R.id.refresh, "field 'mRefresh'");
    // The view is kept here because clearViews removes the listener through this reference rather
    // than through target.mRefresh.
    unbinder.clickedView = view;
    // The debouncing listener drops a click that arrives while the previous one is still being
    // handled, so a fast double tap triggers one refresh.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onRefreshCLicked(view);
      }
    });
    return unbinder;
  }

  protected RecentAppWidgetUnbinder<T> createUnbinder(T target) {
    return new RecentAppWidgetUnbinder<T>(target);
  }

  protected static class RecentAppWidgetUnbinder<T extends RecentAppWidget> implements Unbinder {
    View clickedView;

    private T target;

    protected RecentAppWidgetUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is null after the first unbind, so a second call throws rather than clearing views
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.mWidgetName = null;
      target.mRecyclerView = null;
      target.mProgressBar = null;
      clickedView.setOnClickListener(null);
      target.mRefresh = null;
    }
  }
}
