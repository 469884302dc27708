/*
 * Toggles the camera flash, but only while VideoLive is in preview. It asks for the opposite of
 * flashOn, then flips flashOn and picks the button image from the new value, so the flag and the
 * image stay in step.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

import com.galmeto.meshow.R;

final class FlashClickListener
  implements View.OnClickListener
{
  private LiveVideoController controller;

  FlashClickListener(LiveVideoController controller)
  {
    this.controller = controller;
  }

  @Override
  public final void onClick(View view)
  {
    if ((this.controller.videoLive != null) && (this.controller.videoLive.isOnPreview()))
    {
      if (this.controller.videoLive != null)
        this.controller.videoLive.onSetFalshMode(!this.controller.flashOn);
      this.controller.flashOn = !this.controller.flashOn;
      int resId = this.controller.flashOn ? R.drawable.kk_flash_open_btn : R.drawable.kk_flash_closed_btn;
      this.controller.flashButton.setImageResource(resId);
    }
  }
}
