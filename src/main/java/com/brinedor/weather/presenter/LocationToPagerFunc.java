/*
 * Maps each located Location to the presenter's pager list by calling addLocatedPager. That call
 * appends a new WeatherPager and returns the presenter's shared list itself, so every emission
 * carries that same mutable list.
 */
package com.brinedor.weather.presenter;

import android.location.Location;

import rx.functions.Func1;

final class LocationToPagerFunc implements Func1 {
    private final PagerListPresenter presenter;

    private LocationToPagerFunc(PagerListPresenter pagerListPresenter) {
        this.presenter = pagerListPresenter;
    }

    @Override
    public Object call(Object obj) {
        return this.presenter.addLocatedPager((Location) obj);
    }

    public static Func1 create(PagerListPresenter pagerListPresenter) {
        return new LocationToPagerFunc(pagerListPresenter);
    }
}
