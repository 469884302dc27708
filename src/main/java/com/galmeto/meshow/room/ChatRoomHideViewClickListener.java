/*
 * Hides the room's guide overlay when tapped, but only while isChatRoomGiftFirst reports true.
 * Before hiding the overlay, it passes false to disableChatRoomGiftFirst.
 */
package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.SettingManager;

final class ChatRoomHideViewClickListener
  implements View.OnClickListener
{
  private ChatRoom room;

  ChatRoomHideViewClickListener(ChatRoom room)
  {
    this.room = room;
  }

  public final void onClick(View view)
  {
    if (SettingManager.getInstance().isChatRoomGiftFirst())
    {
      SettingManager.getInstance().disableChatRoomGiftFirst(false);
      this.room.guideOverlay.setVisibility(View.GONE);
    }
  }
}
