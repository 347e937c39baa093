/*
 * Forwards a dialog click to OtherSettingActivity.onWindUnitSelected, passing the dialog and the
 * index of the item or button that was clicked.
 */
package com.brinedor.weather.view.acitivity;

import android.content.DialogInterface;

final class OtherSettingDialogAltClickListener implements DialogInterface.OnClickListener {
  private final OtherSettingActivity activity;

  private OtherSettingDialogAltClickListener(OtherSettingActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    activity.onWindUnitSelected(dialog, which);
  }

  /**
   * Each call returns a new listener bound to that activity.
   */
  public static DialogInterface.OnClickListener create(OtherSettingActivity activity) {
    return new OtherSettingDialogAltClickListener(activity);
  }
}
