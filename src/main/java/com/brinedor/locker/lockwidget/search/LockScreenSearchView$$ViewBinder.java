/*
 * Wires a LockScreenSearchView's child-view fields to views found in its inflated layout, and
 * returns an unbinder that later undoes that wiring. bind looks up each required view by resource
 * id and casts it into the matching target field. For the three clickable views (delete-content,
 * cancel and delete-all), it also stores the view in the unbinder and attaches a debouncing click
 * listener that forwards to the target's onViewClicked. unbind may run only once: it nulls every
 * field, detaches the three listeners and drops its target, so a second call throws.
 */
package com.brinedor.locker.lockwidget.search;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;

public class LockScreenSearchView$$ViewBinder<T extends LockScreenSearchView> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created first so each clickable view can be recorded in it as soon as it
        // is found; subclasses may override createUnbinder to supply their own unbinder.
        ViewUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails with the quoted description when the id is absent from the
        // layout, so every field here must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.search_content, "field 'mSearchContent'");
        target.mSearchContent = finder.castView(view, R.id.search_content, "field 'mSearchContent'");
        view = finder.findRequiredView(source, R.id.delete_search_content, "field 'mDeleteSearchContent' and method 'onViewClicked'");
        target.mDeleteSearchContent = finder.castView(view, R.id.delete_search_content, "field 'mDeleteSearchContent'");
        // The view is kept here so unbindViews can remove its click listener after the target's
        // field has been cleared.
        unbinder.deleteSearchContentView = view;
        // The debouncing listener drops a rapid repeat click before it reaches onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.search_cancel, "field 'mSearchCancel' and method 'onViewClicked'");
        target.mSearchCancel = finder.castView(view, R.id.search_cancel, "field 'mSearchCancel'");
        unbinder.searchCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.search_term_history, "field 'mSearchTermHistory'");
        target.mSearchTermHistory = finder.castView(view, R.id.search_term_history, "field 'mSearchTermHistory'");
        view = finder.findRequiredView(source, R.id.search_term_history_content, "field 'mHistoryContent'");
        target.mHistoryContent = finder.castView(view, R.id.search_term_history_content, "field 'mHistoryContent'");
        view = finder.findRequiredView(source, R.id.trending_layout, "field 'mTrendingLayout'");
        target.mTrendingLayout = finder.castView(view, R.id.trending_layout, "field 'mTrendingLayout'");
        view = finder.findRequiredView(source, R.id.history_panel, "field 'mHistoryPanel'");
        target.mHistoryPanel = finder.castView(view, R.id.history_panel, "field 'mHistoryPanel'");
        // The layout id listView is bound to the mHistoryListView field.
        view = finder.findRequiredView(source, R.id.listView, "field 'mHistoryListView'");
        target.mHistoryListView = finder.castView(view, R.id.listView, "field 'mHistoryListView'");
        view = finder.findRequiredView(source, R.id.delete_all, "field 'mDeleteAll' and method 'onViewClicked'");
        target.mDeleteAll = finder.castView(view, R.id.delete_all, "field 'mDeleteAll'");
        unbinder.deleteAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        return unbinder;
    }

    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<T>(target);
    }

    /**
     * Holds the target only until unbind runs; the stored views are the same objects assigned to
     * the target's clickable fields.
     */
    protected static class ViewUnbinder<T extends LockScreenSearchView> implements Unbinder {
        private T target;

        View deleteSearchContentView;

        View searchCancelView;

        View deleteAllView;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // A null target means unbind already ran.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            unbindViews(target);

            // Clearing the target after unbindViews is what makes a repeated unbind throw instead
            // of touching the views twice.
            this.target = null;
        }

        protected void unbindViews(T target) {
            target.mSearchContent = null;

            // The listener is removed through the stored view because the target's own field is
            // nulled on the next line.
            deleteSearchContentView.setOnClickListener(null);
            target.mDeleteSearchContent = null;

            searchCancelView.setOnClickListener(null);
            target.mSearchCancel = null;

            target.mSearchTermHistory = null;
            target.mHistoryContent = null;
            target.mTrendingLayout = null;
            target.mHistoryPanel = null;
            target.mHistoryListView = null;

            deleteAllView.setOnClickListener(null);
            target.mDeleteAll = null;
        }
    }
}
