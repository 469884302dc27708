/*
 * Closes the whole chat room activity when the dialog it is attached to is cancelled.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

final class ChatRoomCancelListener
  implements DialogInterface.OnCancelListener
{
  private ChatRoom room;

  ChatRoomCancelListener(ChatRoom room)
  {
    this.room = room;
  }

  public final void onCancel(DialogInterface dialog)
  {
    this.room.finish();
  }
}
