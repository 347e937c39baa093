/*
 * Adapts a WallpaperDetailsDialog to DialogInterface.OnKeyListener for setupWindow. Each key event
 * on the dialog window goes to handleKey, and its return value tells the dialog whether the event
 * was consumed.
 */
package com.brinedor.locker.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class WallpaperKeyListener implements DialogInterface.OnKeyListener {
  private final WallpaperDetailsDialog dialog;

  private WallpaperKeyListener(WallpaperDetailsDialog wallpaperDetailsDialog) {
    this.dialog = wallpaperDetailsDialog;
  }

  public static DialogInterface.OnKeyListener create(WallpaperDetailsDialog wallpaperDetailsDialog) {
    return new WallpaperKeyListener(wallpaperDetailsDialog);
  }

  @Override
  public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
    return this.dialog.handleKey(dialogInterface, i, keyEvent);
  }
}
