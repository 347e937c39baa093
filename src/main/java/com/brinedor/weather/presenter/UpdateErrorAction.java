/*
 * Shared stateless error callback for the update check: it casts each error to Throwable and
 * passes it to PagerListPresenter.logUpdateError, and getInstance returns the single instance.
 */
package com.brinedor.weather.presenter;

import rx.functions.Action1;

final class UpdateErrorAction implements Action1 {
    private static final UpdateErrorAction instance = new UpdateErrorAction();

    private UpdateErrorAction() {
    }

    @Override
    public void call(Object obj) {
        PagerListPresenter.logUpdateError((Throwable) obj);
    }

    public static Action1 getInstance() {
        return instance;
    }
}
