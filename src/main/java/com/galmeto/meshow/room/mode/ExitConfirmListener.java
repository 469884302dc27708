/*
 * Confirm button of the exit dialog. It dismisses and clears the dialog, then reports true to the
 * optional callback. Last, it posts message 1, so ControllerHandler calls stopLive afterwards on
 * the handler's thread.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

final class ExitConfirmListener
  implements View.OnClickListener
{
  private LiveVideoController controller;
  private ExitCallback callback;

  ExitConfirmListener(LiveVideoController controller, ExitCallback callback)
  {
    this.controller = controller;
    this.callback = callback;
  }

  @Override
  public final void onClick(View view)
  {
    this.controller.exitDialog.dismiss();
    this.controller.exitDialog = null;
    if (this.callback != null)
      this.callback.onResult(true);
    this.controller.handler.sendEmptyMessage(1);
  }
}
