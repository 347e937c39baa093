/*
 * Success callback bound to one PagerListPresenter: it casts each emitted value to Boolean and
 * passes it to showUpdateDialog, receiving the service-availability result from checkUpdate.
 */
package com.brinedor.weather.presenter;

import rx.functions.Action1;

final class UpdateCheckAction implements Action1 {
    private final PagerListPresenter presenter;

    private UpdateCheckAction(PagerListPresenter pagerListPresenter) {
        this.presenter = pagerListPresenter;
    }

    @Override
    public void call(Object obj) {
        this.presenter.showUpdateDialog((Boolean) obj);
    }

    public static Action1 create(PagerListPresenter pagerListPresenter) {
        return new UpdateCheckAction(pagerListPresenter);
    }
}
