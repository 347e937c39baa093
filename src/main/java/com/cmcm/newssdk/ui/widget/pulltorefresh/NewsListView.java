package com.cmcm.newssdk.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * News list that asks for the next page when its last row comes into view.
 */
public class NewsListView extends ListView {

    private boolean canLoadMore = true;
    private boolean loadingMore = false;
    private OnLoadListener loadListener;
    private View loadMoreView;

    public NewsListView(Context context) {
        super(context);
    }

    public NewsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        if (loadMoreView != null) {
            loadMoreView.setVisibility(canLoadMore ? VISIBLE : GONE);
        }
    }

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.loadListener = listener;
    }

    public void setLoadMoreView(View view) {
        if (loadMoreView != null) {
            removeFooterView(loadMoreView);
        }
        loadMoreView = view;
        if (view != null) {
            addFooterView(view, null, false);
            view.setVisibility(canLoadMore ? VISIBLE : GONE);
        }
    }

    public void addScenarioHeader(View header) {
        if (header != null) {
            addHeaderView(header, null, false);
        }
    }

    /**
     * Called on each scroll: starts a load when the last row is visible and the list has news.
     */
    public void onListScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int content = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        if (canLoadMore && !loadingMore && loadListener != null && content > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadingMore = true;
            loadListener.onLoad();
        }
    }

    /**
     * The page load ended; noMore hides the footer since no further page exists.
     */
    public void onLoadMoreComplete(boolean noMore) {
        loadingMore = false;
        if (noMore) {
            setCanLoadMore(false);
        }
    }
}
