/*
 * Dagger factory that builds a HeaderInterceptor from the Context its provider supplies; get and
 * createInterceptor both construct a new one, so each call yields a fresh interceptor.
 */
package com.brinedor.weather.api;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class HeaderInterceptorFactory implements Factory {
    private final Provider<Context> contextProvider;

    public HeaderInterceptorFactory(Provider<Context> contextProvider) {
        // The check runs only when Java assertions are enabled, so otherwise a null provider is
        // stored and throws only later, in createInterceptor.
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        return createInterceptor();
    }

    public HeaderInterceptor createInterceptor() {
        return new HeaderInterceptor(this.contextProvider.get());
    }

    public static Factory<HeaderInterceptor> create(Provider<Context> contextProvider) {
        return new HeaderInterceptorFactory(contextProvider);
    }
}
