package com.galmeto.meshow.room;

import android.view.View;

final class AdventureOperateClickListener
  implements View.OnClickListener
{
  private AdventureAdapter adapter;

  AdventureOperateClickListener(AdventureAdapter paramAdventureAdapter)
  {
    this.adapter = paramAdventureAdapter;
  }

  public final void onClick(View paramView)
  {
    // Needs setListener to have run first; the tag holds the song id.
    this.adapter.listener.startAdventure(paramView.getTag().toString());
  }
}
