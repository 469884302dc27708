/*
 * Cancel listener that keeps no reference to the manager and does nothing when the dialog is
 * cancelled.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

final class PaymentDialogCancelListener implements DialogInterface.OnCancelListener {
    PaymentDialogCancelListener(final RoomDialogManager manager) {
    }

    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
    }
}
