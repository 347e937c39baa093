/*
 * Public entry point that holds one shared instance of each ButterKnife action or setter, plus the
 * package-private helpers those classes call. GONE removes a view from layout, while INVISIBLE
 * keeps its space. Every helper ignores its index argument.
 */
package com.brinedor.weather.base;

import android.view.View;

import butterknife.ButterKnife;

public class ViewActions {

  public static final ButterKnife.Setter<View, Boolean> ENABLED_SETTER = EnabledSetter.getInstance();

  public static final ButterKnife.Action<View> DISABLE_ACTION = DisableAction.getInstance();

  public static final ButterKnife.Action<View> VISIBLE_ACTION = VisibleAction.getInstance();

  public static final ButterKnife.Action<View> GONE_ACTION = GoneAction.getInstance();

  public static final ButterKnife.Action<View> INVISIBLE_ACTION = InvisibleAction.getInstance();

  static void applyEnabled(View view, Boolean value, int index) {
    // The Boolean is unboxed for setEnabled, so a null value throws NullPointerException.
    view.setEnabled(value);
  }

  static void applyDisabled(View view, int index) {
    view.setEnabled(false);
  }

  static void applyVisible(View view, int index) {
    view.setVisibility(View.VISIBLE);
  }

  static void applyGone(View view, int index) {
    view.setVisibility(View.GONE);
  }

  static void applyInvisible(View view, int index) {
    view.setVisibility(View.INVISIBLE);
  }
}
