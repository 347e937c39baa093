/*
 * Adapts the view's RecommendedListener callback to AppLockService. It captures the service, an
 * index and the view when it is created. When the view reports onDone, it hands the index and the
 * view back to hideRecommendedView.
 */
package com.brinedor.locker.service;

import com.brinedor.locker.applock.view.ApplockRecommendedView;


final class AppLockRecommendedListener implements ApplockRecommendedView.RecommendedListener {
    private final AppLockService service;
    /**
     * Passed through unchanged to hideRecommendedView; this class never reads or checks the index
     * itself, so any range rules belong to the service.
     */
    private final int index;
    private final ApplockRecommendedView view;

    private AppLockRecommendedListener(AppLockService service, int index, ApplockRecommendedView applockRecommendedView) {
        this.service = service;
        this.index = index;
        this.view = applockRecommendedView;
    }

    public static ApplockRecommendedView.RecommendedListener of(AppLockService service, int index, ApplockRecommendedView applockRecommendedView) {
        return new AppLockRecommendedListener(service, index, applockRecommendedView);
    }

    private static ApplockRecommendedView.RecommendedListener create(AppLockService service, int index, ApplockRecommendedView applockRecommendedView) {
        return new AppLockRecommendedListener(service, index, applockRecommendedView);
    }

    @Override
    public void onDone() {
        this.service.hideRecommendedView(this.index, this.view);
    }
}
