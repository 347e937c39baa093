package com.brinedor.locker.applock;

import com.brinedor.locker.views.AccessUsageView;

/**
 * Builds the OK listener of the usage-access overlay shown by InitApplockStep3Activity: OK
 * removes the overlay from that activity.
 */
final class UsageSelectListenerFactory implements AccessUsageView.OnOkayListener {
    private final InitApplockStep3Activity activity;

    public static AccessUsageView.OnOkayListener create(InitApplockStep3Activity activity) {
        return new UsageSelectListenerFactory(activity);
    }

    private UsageSelectListenerFactory(InitApplockStep3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onOnOkaySelected() {
        this.activity.removeUsageView();
    }
}
