/*
 * Singleton ButterKnife action that disables each view it is applied to through
 * ViewActions.applyDisabled, exposed as ViewActions.DISABLE_ACTION.
 */
package com.brinedor.weather.base;

import android.view.View;

import butterknife.ButterKnife;

final class DisableAction implements ButterKnife.Action<View> {

  private static final DisableAction INSTANCE = new DisableAction();

  private DisableAction() {
  }

  public static ButterKnife.Action getInstance() {
    return INSTANCE;
  }

  @Override public void apply(View view, int index) {
    ViewActions.applyDisabled(view, index);
  }
}
