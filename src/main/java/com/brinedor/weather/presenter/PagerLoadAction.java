/*
 * Success callback bound to one LocationSearchPresenter: it casts each emitted value to
 * WeatherPager and passes it to savePager, so any other element type fails at the cast with
 * ClassCastException.
 */
package com.brinedor.weather.presenter;

import com.brinedor.weather.api.model.WeatherPager;

import rx.functions.Action1;

final class PagerLoadAction implements Action1 {
    private final LocationSearchPresenter presenter;

    private PagerLoadAction(LocationSearchPresenter localSearchPresenter) {
        this.presenter = localSearchPresenter;
    }

    @Override
    public void call(Object obj) {
        this.presenter.savePager((WeatherPager) obj);
    }

    public static Action1 create(LocationSearchPresenter locationSearchPresenter) {
        return new PagerLoadAction(locationSearchPresenter);
    }
}
