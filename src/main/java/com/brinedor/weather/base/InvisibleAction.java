/*
 * Singleton ButterKnife action that makes each view INVISIBLE through ViewActions.applyInvisible,
 * exposed as ViewActions.INVISIBLE_ACTION.
 */
package com.brinedor.weather.base;

import android.view.View;

import butterknife.ButterKnife;

final class InvisibleAction implements ButterKnife.Action<View> {

  private static final InvisibleAction INSTANCE = new InvisibleAction();

  private InvisibleAction() {
  }

  public static ButterKnife.Action getInstance() {
    return INSTANCE;
  }

  @Override public void apply(View view, int index) {
    ViewActions.applyInvisible(view, index);
  }
}
