package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.SettingManager;

final class ChatRoomHideViewClickListener
  implements View.OnClickListener
{
  private ChatRoom room;

  ChatRoomHideViewClickListener(ChatRoom paramChatRoom)
  {
    this.room = paramChatRoom;
  }

  public final void onClick(View paramView)
  {
    // The gift guide shows only once. The first tap clears the flag and hides the overlay; later
    // taps do nothing.
    if (SettingManager.getInstance().isChatRoomGiftFirst())
    {
      SettingManager.getInstance().disableChatRoomGiftFirst(false);
      this.room.guideOverlay.setVisibility(8);
    }
  }
}
