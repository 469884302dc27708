/*
 * Cancel handler for the adventure cost dialog; the constructor ignores the controller and
 * onCancel takes no action.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

final class AdventureCancelDialogListener
  implements DialogInterface.OnCancelListener
{
  AdventureCancelDialogListener(AdventureController controller)
  {
  }

  public final void onCancel(DialogInterface dialog)
  {
  }
}
