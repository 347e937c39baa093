package com.brinedor.games.view;

/**
 * Told by the game list when a game opens or closes, so the lock screen can hold its pager still
 * while a game is shown.
 */
public interface LockerListener {

    void onLock(boolean isAnimating);
}
