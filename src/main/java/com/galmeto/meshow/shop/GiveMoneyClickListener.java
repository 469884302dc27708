/*
 * Button on VipShop's not-enough-money alert. It closes the alert and opens the payment-methods
 * activity, loaded by class name at run time, passing the room id under the key VipShop reads.
 */
package com.galmeto.meshow.shop;

import android.content.DialogInterface;
import android.content.Intent;

final class GiveMoneyClickListener implements DialogInterface.OnClickListener {

    private VipShop vipShop;

    GiveMoneyClickListener(VipShop vipShop2) {
        this.vipShop = vipShop2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        Intent intent;
        try {
            intent = new Intent(vipShop, Class.forName("com.galmeto.meshow.fillmoney.PaymentMethods"));
            intent.putExtra("PaymentMethods.roomid", vipShop.roomId);
        } catch (Exception e) {
            // If the class can't be loaded, the stack trace is printed and nothing opens.
            e.printStackTrace();
            return;
        }
        vipShop.startActivity(intent);
    }
}
