/*
 * Shared stateless success callback: it casts each list from the location stream to List and
 * passes it to PagerListPresenter.onPagersLoaded, and getInstance returns the single instance.
 */
package com.brinedor.weather.presenter;

import java.util.List;

import rx.functions.Action1;

final class ListLoadAction implements Action1 {
    private static final ListLoadAction instance = new ListLoadAction();

    private ListLoadAction() {
    }

    @Override
    public void call(Object obj) {
        PagerListPresenter.onPagersLoaded((List) obj);
    }

    public static Action1 getInstance() {
        return instance;
    }
}
