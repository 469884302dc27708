package com.galmeto.meshow.room;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class FamilyInfoClickListener
  implements View.OnClickListener
{
  private ChatRoom room;

  FamilyInfoClickListener(ChatRoom paramChatRoom)
  {
    this.room = paramChatRoom;
  }

  public final void onClick(View paramView)
  {
    // The tag must be an Integer family id; views without a tag are ignored.
    if (paramView.getTag() != null)
    {
      int i = ((Integer)paramView.getTag()).intValue();
      try
      {
        // The screen is looked up by class name. If it is absent, the trace is printed and nothing
        // opens.
        Intent localIntent = new Intent(this.room, Class.forName("com.galmeto.meshow.family.FamilyInfoActivity"));
        // 131072 is FLAG_ACTIVITY_REORDER_TO_FRONT, so an open family screen is brought forward
        // rather than stacked.
        localIntent.addFlags(131072);
        Bundle localBundle = new Bundle();
        localBundle.putInt("familyId", i);
        localIntent.putExtras(localBundle);
        this.room.startActivity(localIntent);
        ChatRoom.getVideoChatLayout(this.room).setVideoDisableWhenPaused(true);
      }
      catch (ClassNotFoundException localClassNotFoundException)
      {
        localClassNotFoundException.printStackTrace();
      }
    }
  }
}
