/*
 * Direction of scrolling: stopped, moving up or moving down.
 */
package com.cmcm.newssdk.ui.widget.scroll;

public enum ScrollState {
    STOP, UP, DOWN
}
