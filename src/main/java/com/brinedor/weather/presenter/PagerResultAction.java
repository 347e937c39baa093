package com.brinedor.weather.presenter;

import com.brinedor.weather.api.model.WeatherPager;

import rx.functions.Action1;

/**
 * Hands each located pager to the presenter's pager display; the item must be a WeatherPager.
 */
final class PagerResultAction implements Action1 {
    private final LocationSearchPresenter presenter;

    private PagerResultAction(LocationSearchPresenter locationSearchPresenter) {
        this.presenter = locationSearchPresenter;
    }

    @Override
    public void call(Object obj) {
        this.presenter.showPager((WeatherPager) obj);
    }

    public static Action1 create(LocationSearchPresenter locationSearchPresenter) {
        return new PagerResultAction(locationSearchPresenter);
    }
}
