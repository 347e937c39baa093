/*
 * Success callback for LocationSearchPresenter.search: it casts each item to WeatherSearchResult
 * and calls showSearchResult. That method shows the results, or an error for a null result or an
 * empty list.
 */
package com.brinedor.weather.presenter;

import com.brinedor.weather.api.model.WeatherSearchResult;

final class SearchResultAction implements rx.functions.Action1 {

    private final LocationSearchPresenter presenter;

    private SearchResultAction(LocationSearchPresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.functions.Action1 create(LocationSearchPresenter presenter) {
        return new SearchResultAction(presenter);
    }

    @Override
    public void call(Object o) {
        presenter.showSearchResult((WeatherSearchResult) o);
    }
}
