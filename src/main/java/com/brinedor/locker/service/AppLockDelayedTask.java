package com.brinedor.locker.service;

import com.brinedor.locker.applock.view.ApplockRecommendedView;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class AppLockDelayedTask implements Runnable {
    private final AppLockService$3 owner;
    private final ApplockRecommendedView view;

    private AppLockDelayedTask(AppLockService$3 owner, ApplockRecommendedView view) {
        this.owner = owner;
        this.view = view;
    }

    public static Runnable of(AppLockService$3 owner, ApplockRecommendedView view) {
        return new AppLockDelayedTask(owner, view);
    }

    private static Runnable create(AppLockService$3 owner, ApplockRecommendedView view) {
        return new AppLockDelayedTask(owner, view);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        this.owner.removeView(this.view);
    }
}
