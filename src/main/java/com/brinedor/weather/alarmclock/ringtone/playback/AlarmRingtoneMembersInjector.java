/*
 * Dagger-style injector for AlarmRingtoneService that holds two providers and, on each
 * injectMembers call, pulls a fresh value from each and writes them into the service's rxBus and
 * alarmApi fields.
 */
package com.brinedor.weather.alarmclock.ringtone.playback;

import com.brinedor.weather.api.WeatherDataManager;
import com.brinedor.weather.base.message.RxBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AlarmRingtoneMembersInjector implements MembersInjector<AlarmRingtoneService> {

    /**
     * Supplies the RxBus written into the service's rxBus field.
     */
    private final Provider<RxBus> settingsProvider;

    private final Provider<WeatherDataManager> apiProvider;

    public AlarmRingtoneMembersInjector(Provider<RxBus> settingsProvider, Provider<WeatherDataManager> apiProvider) {
        // These asserts only run with assertions enabled; otherwise a null provider is kept and
        // fails at the first get().
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    public static MembersInjector<AlarmRingtoneService> create(Provider<RxBus> settingsProvider, Provider<WeatherDataManager> apiProvider) {
        return new AlarmRingtoneMembersInjector(settingsProvider, apiProvider);
    }

    @Override
    public void injectMembers(AlarmRingtoneService instance) {
        injectFields(instance);
    }

    public void injectFields(AlarmRingtoneService instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.rxBus = settingsProvider.get();
        instance.alarmApi = apiProvider.get();
    }

    /**
     * Sets only alarmApi, leaving rxBus as it was, and has no null check on instance.
     */
    public static void injectApi(AlarmRingtoneService instance, Provider<WeatherDataManager> apiProvider) {
        instance.alarmApi = apiProvider.get();
    }

}
