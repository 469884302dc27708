package com.galmeto.meshow.room;

import android.content.DialogInterface;

import com.galmeto.common.text.ApiRequests;

final class AdventureConfirmClickListener
  implements DialogInterface.OnClickListener
{
  private String songTitle;

  AdventureConfirmClickListener(AdventureController paramAdventureController, String paramString)
  {
    this.songTitle = paramString;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Sends only while a room activity exists. The cast below assumes that activity is a ChatRoom.
    if (ChatRoom.currentActivity != null)
    {
      // The request is built only from the song id captured when the dialog was made.
      String str = ApiRequests.buildKeyValueJson(this.songTitle);
      ((ChatRoom)ChatRoom.currentActivity).getSocketManager().send(str);
    }
  }
}
