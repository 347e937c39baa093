/*
 * Factory for ResultPresenter: get delegates to newInstance, which builds a presenter with no
 * arguments and runs the stored members injector on it, and create wraps the constructor.
 */
package com.brinedor.weather.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ResultPresenterFactory implements Factory<ResultPresenter> {
    private final MembersInjector<ResultPresenter> membersInjector;

    public ResultPresenterFactory(MembersInjector<ResultPresenter> membersInjector) {
        // A Java assert, active only when assertions are enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public ResultPresenter get() {
        return newInstance();
    }

    public ResultPresenter newInstance() {
        return MembersInjectors.injectMembers(this.membersInjector, new ResultPresenter());
    }

    public static Factory<ResultPresenter> create(MembersInjector<ResultPresenter> membersInjector) {

        return new ResultPresenterFactory(membersInjector);
    }
}
