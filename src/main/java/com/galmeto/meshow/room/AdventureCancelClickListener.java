package com.galmeto.meshow.room;

import android.content.DialogInterface;

/**
 * Negative button of the adventure cost dialog; its click handler does nothing.
 */
final class AdventureCancelClickListener
  implements DialogInterface.OnClickListener
{
  AdventureCancelClickListener(AdventureController paramAdventureController)
  {
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
