/*
 * Singleton ButterKnife setter that sets each view's enabled state to the given Boolean through
 * ViewActions.applyEnabled, exposed as ViewActions.ENABLED_SETTER.
 */
package com.brinedor.weather.base;

import android.view.View;

import butterknife.ButterKnife;

final class EnabledSetter implements ButterKnife.Setter<View, Boolean> {

  private static final EnabledSetter INSTANCE = new EnabledSetter();

  private EnabledSetter() {
  }

  public static ButterKnife.Setter getInstance() {
    return INSTANCE;
  }

  @Override public void set(View view, Boolean value, int index) {
    ViewActions.applyEnabled(view, value, index);
  }
}
