/*
 * Keeps a repository and a sign number, and stores each emitted HoroscopeModel through
 * cacheHoroscope under that number.
 */
package com.brinedor.weather.api.repository;

import com.brinedor.weather.api.model.HoroscopeModel;

import rx.functions.Action1;

/*package*/ final class HoroscopeStoreAction implements Action1<HoroscopeModel> {
    private final WeatherRepository repository;
    private final int sign;

    private HoroscopeStoreAction(WeatherRepository repository, int sign) {
        this.repository = repository;
        this.sign = sign;
    }

    public static Action1 of(WeatherRepository repository, int sign){
        return new HoroscopeStoreAction(repository, sign);
    }

    @Override
    public void call(HoroscopeModel model) {
        // The sign is fixed at creation, so one instance serves one sign only.
        repository.cacheHoroscope(sign, model);
    }
}
