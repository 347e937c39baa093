/*
 * Error callback bound to one LocationSearchPresenter at creation: it casts each error to
 * Throwable and forwards it to showLocationError, so it belongs in the error slot of a subscribe
 * call.
 */
package com.brinedor.weather.presenter;

import rx.functions.Action1;

final class PagerErrorAction implements Action1 {
    private final LocationSearchPresenter presenter;

    private PagerErrorAction(LocationSearchPresenter localSearchPresenter) {
        this.presenter = localSearchPresenter;
    }

    @Override
    public void call(Object obj) {
        this.presenter.showLocationError((Throwable) obj);
    }

    public static Action1 create(LocationSearchPresenter locationSearchPresenter) {
        return new PagerErrorAction(locationSearchPresenter);
    }
}
