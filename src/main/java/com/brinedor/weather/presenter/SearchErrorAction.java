/*
 * Error callback bound to one LocationSearchPresenter: it casts the error to Throwable and calls
 * showSearchError, which shows an empty error message on the view.
 */
package com.brinedor.weather.presenter;

final class SearchErrorAction implements rx.functions.Action1 {

    private final LocationSearchPresenter presenter;

    private SearchErrorAction(LocationSearchPresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.functions.Action1 create(LocationSearchPresenter presenter) {
        return new SearchErrorAction(presenter);
    }

    @Override
    public void call(Object o) {
        presenter.showSearchError((Throwable) o);
    }
}
