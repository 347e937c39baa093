/*
 * Binds a fragment and its host activity for fragment-scoped injection.
 */
package com.brinedor.weather.di.modules;

import com.brinedor.weather.base.BaseActivity;
import com.brinedor.weather.base.BaseFragment;
import com.brinedor.weather.di.FragmentScope;

import dagger.Provides;

@dagger.Module
public class FragmentModule {

    private BaseFragment fragment;

    public FragmentModule(BaseFragment fragment) {
        this.fragment = fragment;
    }

    //expose
    @FragmentScope
    @Provides
    BaseActivity provideActivity() {
        // getActivity() is null while the fragment is detached, which the factory turns into a
        // NullPointerException; a host that is not a BaseActivity throws ClassCastException here.
        return (BaseActivity) fragment.getActivity();
    }

    //expose
    @FragmentScope
    @Provides
    BaseFragment provideFragment() {
        return fragment;
    }
}
