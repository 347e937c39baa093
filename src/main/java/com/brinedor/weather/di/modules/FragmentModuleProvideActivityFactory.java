/*
 * Wraps FragmentModule.provideActivity. Each get() reads the fragment's current activity, so it
 * must run while the fragment is attached, and a null result throws a NullPointerException.
 */
package com.brinedor.weather.di.modules;

import com.brinedor.weather.base.BaseActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentModuleProvideActivityFactory implements Factory<BaseActivity> {
  private final FragmentModule module;

  public FragmentModuleProvideActivityFactory(FragmentModule module) {
    // Checked only when Java assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public BaseActivity get() {
    return provideActivity();
  }

  public static Factory<BaseActivity> create(FragmentModule module) {
    return new FragmentModuleProvideActivityFactory(module);
  }

  public BaseActivity provideActivity() {
    return Preconditions.checkNotNull(module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
