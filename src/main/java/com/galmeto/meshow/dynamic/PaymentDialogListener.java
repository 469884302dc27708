/*
 * Dialog button handler that opens the payment methods screen, looking the activity class up by
 * name; if that class is not found, the trace is printed and nothing opens.
 */
package com.galmeto.meshow.dynamic;

import android.content.DialogInterface;
import android.content.Intent;

final class PaymentDialogListener implements android.content.DialogInterface.OnClickListener
{
  private android.app.Activity activity;

  PaymentDialogListener(android.app.Activity activity)
  {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which) {

    Intent intent;
    try {
      intent = new Intent(this.activity, Class.forName("com.galmeto.meshow.fillmoney.PaymentMethods"));

      this.activity.startActivity(intent);
    }
    catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
  }
}
