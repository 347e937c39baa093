/*
 * Forwards a dialog click to OtherSettingActivity.onTempUnitSelected, passing the dialog and the
 * index of the item or button that was clicked.
 */
package com.brinedor.weather.view.acitivity;

import android.content.DialogInterface;

final class OtherSettingDialogOnClickListener implements DialogInterface.OnClickListener {
  private final OtherSettingActivity activity;

  private OtherSettingDialogOnClickListener(OtherSettingActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    activity.onTempUnitSelected(dialog, which);
  }

  /**
   * Each call returns a new listener bound to that activity.
   */
  public static DialogInterface.OnClickListener create(OtherSettingActivity activity) {
    return new OtherSettingDialogOnClickListener(activity);
  }
}
