/*
 * Opens the family info screen for the family id stored in the clicked view's tag. It also sets
 * the room's video chat layout to disable video while paused.
 */
package com.galmeto.meshow.room;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class FamilyInfoClickListener
  implements View.OnClickListener
{
  private ChatRoom room;

  FamilyInfoClickListener(ChatRoom room)
  {
    this.room = room;
  }

  public final void onClick(View view)
  {
    // Untagged views are ignored; a tag that is present must be an Integer.
    if (view.getTag() != null)
    {
      int familyId = ((Integer)view.getTag()).intValue();
      try
      {
        // The activity is looked up by class name; if that lookup fails, the stack trace is
        // printed and nothing opens.
        Intent intent = new Intent(this.room, Class.forName("com.galmeto.meshow.family.FamilyInfoActivity"));
        // This flag brings a running instance of that screen to the front instead of stacking a
        // new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Bundle extras = new Bundle();
        extras.putInt("familyId", familyId);
        intent.putExtras(extras);
        this.room.startActivity(intent);
        ChatRoom.getVideoChatLayout(this.room).setVideoDisableWhenPaused(true);
      }
      catch (ClassNotFoundException e)
      {
        e.printStackTrace();
      }
    }
  }
}
