/*
 * End button of the network-loss dialog. It closes the dialog, clears the controller's reference
 * to it, then stops the live.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

final class NetworkExitListener
  implements View.OnClickListener
{
  private LiveVideoController controller;

  NetworkExitListener(LiveVideoController controller)
  {
    this.controller = controller;
  }

  @Override
  public final void onClick(View view)
  {
    this.controller.networkDialog.dismiss();
    this.controller.networkDialog = null;
    this.controller.stopLive();
  }
}
