/*
 * Runs the work that LiveVideoController posts to it, on the looper of the thread that built the
 * controller. Message 1 stops the live; ExitConfirmListener sends it. Message 2 comes from
 * setFlashMode, with the flash flag in arg1.
 */
package com.galmeto.meshow.room.mode;

import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.galmeto.meshow.AppPaths;

final class ControllerHandler extends Handler
{
  private LiveVideoController controller;

  ControllerHandler(LiveVideoController controller)
  {
    this.controller = controller;
  }

  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 1:
      this.controller.stopLive();
      break;
    case 2:
      // An arg1 of 1 makes the flash button visible. Any other value hides it (GONE).
      if (message.arg1 == 1)
        this.controller.flashButton.setVisibility(0);
      else
        this.controller.flashButton.setVisibility(8);
      // Repeats the constructor's margin rule, so the flash button keeps its margin after
      // visibility changes.
      if ((this.controller.flashButton.getVisibility() == 0) && ((this.controller.switchCameraButton == null) || (this.controller.switchCameraButton.getVisibility() != 0)))
      {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.controller.flashButton.getLayoutParams();
        layoutParams.setMargins((int)(AppPaths.density * 10.0F), 0, 0, 0);
        this.controller.flashButton.setLayoutParams(layoutParams);
      }
      break;
    default:
      break;
    }
  }
}
