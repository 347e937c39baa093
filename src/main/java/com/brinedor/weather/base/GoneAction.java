/*
 * Singleton ButterKnife action that sets each view to GONE through ViewActions.applyGone, exposed
 * as ViewActions.GONE_ACTION.
 */
package com.brinedor.weather.base;

import android.view.View;

import butterknife.ButterKnife;

final class GoneAction implements ButterKnife.Action<View> {

  private static final GoneAction INSTANCE = new GoneAction();

  private GoneAction() {
  }

  public static ButterKnife.Action getInstance() {
    return INSTANCE;
  }

  @Override public void apply(View view, int index) {
    ViewActions.applyGone(view, index);
  }
}
