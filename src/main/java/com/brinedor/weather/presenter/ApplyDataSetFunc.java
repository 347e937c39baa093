/*
 * Rx map function bound to one WeatherPresenter: it casts each emitted item to WeatherDataSet and
 * returns what the presenter's toSetModel builds from it. Any other item type fails with
 * ClassCastException.
 */
package com.brinedor.weather.presenter;

import com.brinedor.weather.apiv2.model.WeatherDataSet;

final class ApplyDataSetFunc implements rx.functions.Func1 {

    private final WeatherPresenter presenter;

    private ApplyDataSetFunc(WeatherPresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.functions.Func1 create(WeatherPresenter presenter) {
        return new ApplyDataSetFunc(presenter);
    }

    @Override
    public Object call(Object o) {
        return presenter.toSetModel((WeatherDataSet) o);
    }
}
