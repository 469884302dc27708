/*
 * When the cost dialog is confirmed, builds a request from the stored song id and sends it through
 * the current chat room's socket manager. It does nothing if no chat room is current.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

import com.galmeto.common.text.ApiRequests;

final class AdventureConfirmClickListener
  implements DialogInterface.OnClickListener
{
  private String songId;

  AdventureConfirmClickListener(AdventureController controller, String songId)
  {
    this.songId = songId;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    if (ChatRoom.currentActivity != null)
    {
      String request = ApiRequests.buildKeyValueJson(this.songId);
      ((ChatRoom)ChatRoom.currentActivity).getSocketManager().send(request);
    }
  }
}
