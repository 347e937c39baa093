/*
 * Forwards a click on a city row in the navigation menu to that row's holder. It also passes along
 * the row position captured when the listener was built.
 */
package com.brinedor.weather.view.acitivity;

import android.view.View;

final class CityMenuClickListener implements View.OnClickListener {
  private final NavigationViewContainer.CityAdapter.CityMenuHolder holder;

  /**
   * The row index is fixed once at creation, because the field is final.
   */
  private final int position;

  private CityMenuClickListener(NavigationViewContainer.CityAdapter.CityMenuHolder holder, int position) {
    this.holder = holder;
    this.position = position;
  }

  @Override public void onClick(View view) {
    holder.onCityItemClick(position, view);
  }

  public static View.OnClickListener create(NavigationViewContainer.CityAdapter.CityMenuHolder holder, int position) {
    return new CityMenuClickListener(holder, position);
  }
}
