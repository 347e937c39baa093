/*
 * Completion callback bound to one PagerListPresenter that calls showPagers when run;
 * requestWeather uses it as the onCompleted action of the location stream.
 */
package com.brinedor.weather.presenter;

import rx.functions.Action0;

final class ReloadAction implements Action0 {
    private final PagerListPresenter presenter;

    private ReloadAction(PagerListPresenter pagerListPresenter) {
        this.presenter = pagerListPresenter;
    }

    @Override
    public void call() {
        this.presenter.showPagers();
    }

    public static Action0 create(PagerListPresenter pagerListPresenter) {
        return new ReloadAction(pagerListPresenter);
    }
}
