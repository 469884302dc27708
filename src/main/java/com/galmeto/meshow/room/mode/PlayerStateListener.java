/*
 * Callback for a player being shown, hidden, started and stopped.
 */
package com.galmeto.meshow.room.mode;

public interface PlayerStateListener {

    public void onShow();

    public void onHide();

    public void onPlay();

    public void onStop();
}
