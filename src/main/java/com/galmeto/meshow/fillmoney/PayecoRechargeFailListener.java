package com.galmeto.meshow.fillmoney;

import android.content.DialogInterface;

/**
 * OK on "the coins did not arrive": closes the dialog; the user stays on the Payeco screen.
 */
final class PayecoRechargeFailListener implements DialogInterface.OnClickListener {
	PayecoRechargeFailListener(PayecoActivity activity) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
