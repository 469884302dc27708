package com.galmeto.meshow.room;

import android.content.DialogInterface;

final class ChatRoomCancelListener
  implements DialogInterface.OnCancelListener
{
  private ChatRoom room;

  ChatRoomCancelListener(ChatRoom paramChatRoom)
  {
    this.room = paramChatRoom;
  }

  /**
   * Cancelling the dialog closes the whole room activity.
   */
  public final void onCancel(DialogInterface paramDialogInterface)
  {
    this.room.finish();
  }
}
