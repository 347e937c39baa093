/*
 * Forwards the okay tap of an AccessUsageView to the owning ApplockActivity, which then removes
 * the usage access view; instances are built only through the static factory methods, since the
 * constructor is private.
 */
package com.brinedor.locker.applock;

import com.brinedor.locker.views.AccessUsageView;

final class AccessUsageOkayListener implements AccessUsageView.OnOkayListener {
    private final ApplockActivity activity;

    public static AccessUsageView.OnOkayListener create(ApplockActivity activity) {
        return new AccessUsageOkayListener(activity);
    }

    private static AccessUsageView.OnOkayListener createFor(ApplockActivity activity) {
        return new AccessUsageOkayListener(activity);
    }

    private AccessUsageOkayListener(ApplockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOnOkaySelected() {
        this.activity.removeUsageAccessView();
    }
}
