/*
 * Retry button of the network-loss dialog. It closes and clears the dialog, then asks VideoLive to
 * restart the push, unless stopLive has already cleared videoLive.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

final class NetworkRetryListener
  implements View.OnClickListener
{
  private LiveVideoController controller;

  NetworkRetryListener(LiveVideoController controller)
  {
    this.controller = controller;
  }

  @Override
  public final void onClick(View view)
  {
    this.controller.networkDialog.dismiss();
    this.controller.networkDialog = null;
    if (this.controller.videoLive != null)
      this.controller.videoLive.reStartPush();
  }
}
