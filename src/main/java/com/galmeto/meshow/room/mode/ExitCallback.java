/*
 * Receives the exit dialog's answer: true on confirm, false on cancel.
 */
package com.galmeto.meshow.room.mode;

public abstract interface ExitCallback
{
  public abstract void onResult(boolean confirmed);
}
