/*
 * Singleton ButterKnife action that makes each view VISIBLE through ViewActions.applyVisible,
 * exposed as ViewActions.VISIBLE_ACTION.
 */
package com.brinedor.weather.base;

import android.view.View;

import butterknife.ButterKnife;

final class VisibleAction implements ButterKnife.Action<View> {

  private static final VisibleAction INSTANCE = new VisibleAction();

  private VisibleAction() {
  }

  public static ButterKnife.Action getInstance() {
    return INSTANCE;
  }

  @Override public void apply(View view, int index) {
    ViewActions.applyVisible(view, index);
  }
}
