/*
 * Passes the song id from the tapped button's tag to the adapter's controller, which starts the
 * adventure flow.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class AdventureOperateClickListener
  implements View.OnClickListener
{
  private AdventureAdapter adapter;

  AdventureOperateClickListener(AdventureAdapter adapter)
  {
    this.adapter = adapter;
  }

  public final void onClick(View view)
  {
    this.adapter.listener.startAdventure(view.getTag().toString());
  }
}
