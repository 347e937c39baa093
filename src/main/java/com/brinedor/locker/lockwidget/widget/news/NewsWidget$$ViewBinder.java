/*
 * Connects NewsWidget's annotated fields and click handler to the views of an inflated layout, and
 * undoes this on unbind. bind looks up each required view by id and casts it into the target's
 * field. It also gives the refresh and more-news views click listeners that both call
 * onRefreshCLicked. Those two views are kept in the ViewUnbinder, so unbind can later drop their
 * listeners and null the fields.
 */
package com.brinedor.locker.lockwidget.widget.news;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;

public class NewsWidget$$ViewBinder<T extends com.brinedor.locker.lockwidget.widget.news.NewsWidget> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    target.mWidgetName = finder.castView(finder.findRequiredView(source, R.id.widget_name, "field 'mWidgetName'"), R.id.widget_name, "field 'mWidgetName'");
    View view;
    // The refresh view is looked up once and used twice: it is stored in mRefresh and it gets the
    // click listener.
    view = finder.findRequiredView(source, R.id.refresh, "field 'mRefresh' and method 'onRefreshCLicked'");
    target.mRefresh = finder.castView(view, R.id.refresh, "field 'mRefresh'");
    unbinder.refreshView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshCLicked(p0);
      }
    });
    target.mContainer = finder.castView(finder.findRequiredView(source, R.id.news_container, "field 'mContainer'"), R.id.news_container, "field 'mContainer'");
    target.mProgressBar = finder.castView(finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'"), R.id.progress_bar, "field 'mProgressBar'");
    // more_news has no field of its own. It is kept only on the unbinder, so its listener can be
    // removed later.
    view = finder.findRequiredView(source, R.id.more_news, "method 'onRefreshCLicked'");
    unbinder.moreNewsView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshCLicked(p0);
      }
    });
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends com.brinedor.locker.lockwidget.widget.news.NewsWidget> implements Unbinder {
    private T target;

    View refreshView;

    View moreNewsView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.mWidgetName = null;
  
      refreshView.setOnClickListener(null);

      target.mRefresh = null;

      target.mContainer = null;

      target.mProgressBar = null;
  
      moreNewsView.setOnClickListener(null);

    }
  }
}
