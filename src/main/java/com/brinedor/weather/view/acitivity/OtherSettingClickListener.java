/*
 * Routes a view click to OtherSettingActivity.onBackClick, passing the clicked view. create
 * returns a new listener bound to the given activity on each call.
 */
package com.brinedor.weather.view.acitivity;

import android.view.View;

final class OtherSettingClickListener implements View.OnClickListener {
  private final OtherSettingActivity activity;

  private OtherSettingClickListener(OtherSettingActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    activity.onBackClick(view);
  }

  public static View.OnClickListener create(OtherSettingActivity activity) {
    return new OtherSettingClickListener(activity);
  }
}
