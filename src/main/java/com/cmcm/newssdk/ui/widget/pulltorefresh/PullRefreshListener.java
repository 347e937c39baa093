package com.cmcm.newssdk.ui.widget.pulltorefresh;

public interface PullRefreshListener {

    /**
     * How far the header is pulled: 1 is the full header height.
     */
    void setPullProgress(float progress);

    void setState(CmPullToFreshView.PullState state);
}
