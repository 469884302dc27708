/*
 * Click handler for the cancel button of the adventure cost dialog; it ignores the controller and
 * does nothing.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

final class AdventureCancelClickListener
  implements DialogInterface.OnClickListener
{
  AdventureCancelClickListener(AdventureController controller)
  {
  }

  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
