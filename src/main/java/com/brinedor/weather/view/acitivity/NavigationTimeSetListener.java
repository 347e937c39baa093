/*
 * Relays the result of a TimePickerDialog to the navigation container's onTimeSet. It passes the
 * picker, the hour of day (0 to 23) and the minute.
 */
package com.brinedor.weather.view.acitivity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class NavigationTimeSetListener implements TimePickerDialog.OnTimeSetListener {
  private final NavigationViewContainer container;

  private NavigationTimeSetListener(NavigationViewContainer container) {
    this.container = container;
  }

  @Override public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
    container.onTimeSet(picker, hourOfDay, minute);
  }

  /**
   * The returned listener keeps a reference to the container for as long as the dialog holds it.
   */
  public static TimePickerDialog.OnTimeSetListener create(NavigationViewContainer container) {
    return new NavigationTimeSetListener(container);
  }
}
