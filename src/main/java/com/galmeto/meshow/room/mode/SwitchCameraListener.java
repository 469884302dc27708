/*
 * Switches camera through VideoLive if it still exists. It then always resets flashOn to false and
 * shows the closed-flash image, so the next flash tap asks for flash on.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

import com.galmeto.meshow.R;

final class SwitchCameraListener
  implements View.OnClickListener
{
  private LiveVideoController controller;

  SwitchCameraListener(LiveVideoController controller)
  {
    this.controller = controller;
  }

  @Override
  public final void onClick(View view)
  {
    if (this.controller.videoLive != null)
      this.controller.videoLive.onSwitchCamClick();
    this.controller.flashOn = false;
    this.controller.flashButton.setImageResource(R.drawable.kk_flash_closed_btn);
  }
}
