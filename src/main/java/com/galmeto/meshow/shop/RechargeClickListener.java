/*
 * Closes its dialog and opens the payment-methods activity, loaded by class name at run time, with
 * the car shop's room id as an extra. If the class can't be loaded, it only prints the stack
 * trace.
 */
package com.galmeto.meshow.shop;

import android.content.DialogInterface;
import android.content.Intent;

final class RechargeClickListener implements DialogInterface.OnClickListener {

    private CarShop shop;

    RechargeClickListener(CarShop shop) {
        this.shop = shop;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        Intent intent;
        try {
            intent = new Intent(shop, Class.forName("com.galmeto.meshow.fillmoney.PaymentMethods"));
            intent.putExtra("PaymentMethods.roomid", shop.roomId);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        shop.startActivity(intent);
    }
}
