/*
 * Dialog click listener that does nothing for any button and does not store the manager passed in.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

final class PaymentNoOpClickListener implements DialogInterface.OnClickListener {
    PaymentNoOpClickListener(final RoomDialogManager manager) {
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
    }
}
