package com.brinedor.locker.common.callback;

/**
 * Told when a theme event (download, use, delete) has been handled.
 */
public interface ThemeCallback {
}
