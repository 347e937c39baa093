/*
 * Adapts a LockThemeDetailsDialog to DialogInterface.OnKeyListener. create wraps the dialog, and
 * each key event on the dialog window is passed unchanged to its handleKeyEvent, whose boolean
 * result decides whether the event is consumed.
 */
package com.brinedor.locker.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class LockThemeKeyListener implements DialogInterface.OnKeyListener {
  private final LockThemeDetailsDialog dialog;

  private LockThemeKeyListener(LockThemeDetailsDialog screenOffPlayThemesDialog) {
    this.dialog = screenOffPlayThemesDialog;
  }

  public static DialogInterface.OnKeyListener create(LockThemeDetailsDialog screenOffPlayThemesDialog) {
    return new LockThemeKeyListener(screenOffPlayThemesDialog);
  }

  @Override
  public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
    return this.dialog.handleKeyEvent(dialogInterface, i, keyEvent);
  }
}
