/*
 * Factory for SimplePresenter: get delegates to newInstance, which builds a presenter with no
 * arguments and runs the stored members injector on it, and create wraps the constructor.
 */
package com.brinedor.weather.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SimplePresenterFactory implements Factory<SimplePresenter> {
    private final MembersInjector<SimplePresenter> membersInjector;

    public SimplePresenterFactory(MembersInjector<SimplePresenter> membersInjector) {
        // A Java assert, active only when assertions are enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public SimplePresenter get() {
        return newInstance();
    }

    public SimplePresenter newInstance() {
        return MembersInjectors.injectMembers(this.membersInjector, new SimplePresenter());
    }

    public static Factory<SimplePresenter> create(MembersInjector<SimplePresenter> membersInjector) {

        return new SimplePresenterFactory(membersInjector);
    }
}
