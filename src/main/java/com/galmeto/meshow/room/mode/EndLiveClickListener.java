/*
 * Click handler for the end button. It calls stopLive directly, with no confirmation dialog.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

final class EndLiveClickListener
  implements View.OnClickListener
{
  private LiveVideoController controller;

  EndLiveClickListener(LiveVideoController controller)
  {
    this.controller = controller;
  }

  @Override
  public final void onClick(View view)
  {
    this.controller.stopLive();
  }
}
