/*
 * Callback taking a new width and height, in that order.
 */
package com.galmeto.meshow.room.mode;

public interface SizeChangeListener {
    public void onSizeChanged(int w, int h);
}
