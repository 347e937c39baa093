/*
 * Adapts ActivityModule's provider method to the Factory interface: each get() asks the module
 * again and turns a null result into a NullPointerException.
 */
package com.brinedor.weather.di.modules;

import com.brinedor.weather.base.BaseActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModuleProvideBaseActivityFactory implements Factory<BaseActivity> {
  private final ActivityModule module;

  public ActivityModuleProvideBaseActivityFactory(ActivityModule module) {
    // Checked only when Java assertions are enabled; otherwise a null module fails on the first
    // get().
    assert module != null;
    this.module = module;
  }

  @Override
  public BaseActivity get() {
    return provideBaseActivity();
  }

  public static Factory<BaseActivity> create(ActivityModule module) {
    return new ActivityModuleProvideBaseActivityFactory(module);
  }

  public BaseActivity provideBaseActivity() {
    return Preconditions.checkNotNull(module.provideBaseActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
