/*
 * Wraps a RecommendedViewHideListener and an ApplockRecommendedView in a Runnable, so that
 * removing that view from its window can be scheduled and run later as a task.
 */
package com.brinedor.locker.service;

import com.brinedor.locker.applock.view.ApplockRecommendedView;


final class AppLockDelayedTask implements Runnable {
    private final RecommendedViewHideListener owner;
    private final ApplockRecommendedView view;

    private AppLockDelayedTask(RecommendedViewHideListener owner, ApplockRecommendedView view) {
        this.owner = owner;
        this.view = view;
    }

    /**
     * Both factories build a new task bound to the given owner and view. Neither checks for null,
     * so a null owner only fails with a NullPointerException once run executes.
     */
    public static Runnable of(RecommendedViewHideListener owner, ApplockRecommendedView view) {
        return new AppLockDelayedTask(owner, view);
    }

    private static Runnable create(RecommendedViewHideListener owner, ApplockRecommendedView view) {
        return new AppLockDelayedTask(owner, view);
    }

    @Override
    public void run() {
        this.owner.removeFromWindow(this.view);
    }
}
