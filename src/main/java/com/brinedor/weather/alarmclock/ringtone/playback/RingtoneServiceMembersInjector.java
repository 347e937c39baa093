/*
 * Injector for the generic RingtoneService base that fills only its rxBus field from a provider,
 * fetching a new value on every injectMembers call.
 */
package com.brinedor.weather.alarmclock.ringtone.playback;

import android.os.Parcelable;

import com.brinedor.weather.base.message.RxBus;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The type parameter is only passed through to RingtoneService; this class never handles a T
 * value.
 */
public final class RingtoneServiceMembersInjector<T extends Parcelable> implements MembersInjector<RingtoneService<T>> {

    private final Provider<RxBus> settingsProvider;

    public RingtoneServiceMembersInjector(Provider<RxBus> settingsProvider) {
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
    }

    public static <T extends Parcelable> MembersInjector<RingtoneService<T>> create(Provider<RxBus> settingsProvider) {
        return new RingtoneServiceMembersInjector<T>(settingsProvider);
    }

    @Override
    public void injectMembers(RingtoneService<T> instance) {
        injectFields(instance);
    }

    public void injectFields(RingtoneService<T> instance) {
        // A null instance is rejected with a message instead of failing on the field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.rxBus = settingsProvider.get();
    }

    /**
     * Static form that skips the null check and writes rxBus directly.
     */
    public static <T extends Parcelable> void injectSettings(RingtoneService<T> instance, Provider<RxBus> settingsProvider) {
        instance.rxBus = settingsProvider.get();
    }

}
