package com.brinedor.games.container;

/**
 * Open and close events of a game view.
 */
public interface StateListener {

    void onOpen();

    void onClose();
}
