/*
 * Turns a click on the expandable "more" row of the navigation menu into a call to its holder's
 * toggleExpanded, handing over the clicked view.
 */
package com.brinedor.weather.view.acitivity;

import android.view.View;

final class MoreMenuClickListener implements View.OnClickListener {
  private final NavigationViewContainer.CityAdapter.MoreMenuHolder holder;

  private MoreMenuClickListener(NavigationViewContainer.CityAdapter.MoreMenuHolder holder) {
    this.holder = holder;
  }

  @Override public void onClick(View view) {
    holder.toggleExpanded(view);
  }

  /**
   * Each call builds a new listener bound to the given holder.
   */
  public static View.OnClickListener create(NavigationViewContainer.CityAdapter.MoreMenuHolder holder) {
    return new MoreMenuClickListener(holder);
  }
}
