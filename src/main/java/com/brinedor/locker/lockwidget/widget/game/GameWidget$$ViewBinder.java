/*
 * Binds a GameWidget's title text, game grid, progress bar and refresh icon from its layout by
 * resource id. It also routes taps on the refresh view to the widget's onRefreshCLicked. The
 * returned unbinder keeps the refresh view so it can remove that listener while it nulls the
 * fields. A second unbind throws IllegalStateException.
 */
package com.brinedor.locker.lockwidget.widget.game;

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

public class GameWidget$$ViewBinder<T extends GameWidget> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    GameWidgetUnbinder<T> unbinder = createUnbinder(target);
    target.mWidgetName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.widget_name, "field 'mWidgetName'"), R.id.widget_name, "field 'mWidgetName'");
    target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
    target.mProgressBar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'"), R.id.progress_bar, "field 'mProgressBar'");
    View view;
    // One lookup serves both the field and the click handler, so the error label names both of
    // them.
    view = (View) finder.findRequiredView(source, R.id.refresh, "field 'mRefresh' and method 'onRefreshCLicked'");
    target.mRefresh = (ImageView) finder.castView(view, R.id.refresh, "field 'mRefresh'");
    // Kept on the unbinder because the target's own field is nulled during unbind, yet the
    // listener still has to be removed from this view.
    unbinder.refreshView = view;
    // ButterKnife's debouncing listener ignores a click that follows another too closely, so a
    // double tap starts one refresh.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRefreshCLicked(clickedView);
      }
    });
    return unbinder;
  }

  protected GameWidgetUnbinder<T> createUnbinder(T target) {
    return new GameWidgetUnbinder<>(target);
  }

  protected static class GameWidgetUnbinder<T extends GameWidget> implements Unbinder {
    private T target;

    View refreshView;

    protected GameWidgetUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.mWidgetName = null;
      target.mRecyclerView = null;
      target.mProgressBar = null;
      // Removing the listener stops a retained view from calling onRefreshCLicked on a widget
      // whose fields are already null.
      refreshView.setOnClickListener(null);
      target.mRefresh = null;
    }
  }
}
