/*
 * Callback asking for the next page of a list; NewsListView calls it once per load, until
 * onLoadMoreComplete.
 */
package com.cmcm.newssdk.ui.widget.pulltorefresh;

public interface OnLoadListener {
    void onLoad();
}
