/*
 * Wraps FragmentModule.provideFragment: get() returns the fragment the module was built with, the
 * same object each time, and throws a NullPointerException if that was null.
 */
package com.brinedor.weather.di.modules;

import com.brinedor.weather.base.BaseFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentModuleProvideFragmentFactory implements Factory<BaseFragment> {
  private final FragmentModule module;

  public FragmentModuleProvideFragmentFactory(FragmentModule module) {
    // Checked only when Java assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public BaseFragment get() {
    return provideFragment();
  }

  public static Factory<BaseFragment> create(FragmentModule module) {
    return new FragmentModuleProvideFragmentFactory(module);
  }

  public BaseFragment provideFragment() {
    return Preconditions.checkNotNull(module.provideFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
