package com.brinedor.weather.api.repository;

import com.brinedor.weather.api.model.HoroscopeModel;
import com.brinedor.weather.api.model.WrapData;
import com.brinedor.weather.api.model.WrapDataList;

import rx.functions.Func1;

/*package*/ final class WrapDataListMapFunc implements Func1<WrapDataList<HoroscopeModel>, WrapData<HoroscopeModel>> {
    /**
     * Stateless and shared. It turns the list into a single wrapper holding its first entry, or
     * null when the list is empty.
     */
    private static final Func1 INSTANCE = new WrapDataListMapFunc();

    private WrapDataListMapFunc() {
    }

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public WrapData<HoroscopeModel> call(WrapDataList<HoroscopeModel> list) {
        WrapData<HoroscopeModel> data = new WrapData<>();
        data.setData(list != null && list.getData() != null && !list.getData().isEmpty() ? list.getData().get(0) : null);
        return data;
    }
}
