/*
 * Cancel button of the exit dialog. It dismisses the dialog and clears the controller's exitDialog
 * reference. It then reports false to the callback, which may be null.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

final class ExitCancelListener
  implements View.OnClickListener
{
  private LiveVideoController controller;
  private ExitCallback callback;

  ExitCancelListener(LiveVideoController controller, ExitCallback callback)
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
      this.callback.onResult(false);
  }
}
