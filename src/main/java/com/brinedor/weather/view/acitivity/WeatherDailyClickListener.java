/*
 * Routes a view click to WeatherDailyAcitivty.onViewClick, passing the clicked view. create
 * returns a new listener bound to the given activity on each call.
 */
package com.brinedor.weather.view.acitivity;

import android.view.View;

final class WeatherDailyClickListener implements View.OnClickListener {
  private final WeatherDailyAcitivty activity;

  private WeatherDailyClickListener(WeatherDailyAcitivty activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    activity.onViewClick(view);
  }

  public static View.OnClickListener create(WeatherDailyAcitivty activity) {
    return new WeatherDailyClickListener(activity);
  }
}
