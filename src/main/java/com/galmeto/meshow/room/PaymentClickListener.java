/*
 * Dialog click listener that starts the payment-methods activity from the manager's room and
 * passes that room's id. The activity class is looked up by name at run time, and the button index
 * is ignored.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;
import android.content.Intent;

final class PaymentClickListener implements DialogInterface.OnClickListener {
    private RoomDialogManager roomRef;

    PaymentClickListener(final RoomDialogManager roomRef) {
        this.roomRef = roomRef;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        try {
            // If the class is not found, the exception is printed and nothing is started.
            this.roomRef.room.startActivity(new Intent(this.roomRef.room, Class.forName("com.galmeto.meshow.fillmoney.PaymentMethods")).putExtra("PaymentMethods.roomid", this.roomRef.room.roomId));
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        }
    }
}
