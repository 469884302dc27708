/*
 * Runs when OK is pressed in the buy dialog. It closes the dialog, shows the shop's progress
 * dialog with the buying message, and queues a buy request for the chosen car's id on the shop's
 * task helper.
 */
package com.galmeto.meshow.shop;

import android.content.DialogInterface;

import com.galmeto.meshow.R;
import com.galmeto.meshow.model.ApiRequest;
import com.galmeto.meshow.net.HttpTaskManager;

final class BuyConfirmListener implements DialogInterface.OnClickListener {

    private BuyClickListener listener;
    
    /**
     * This is the car picked in BuyClickListener, fixed for the life of the dialog.
     */
    private Car car;

    BuyConfirmListener(BuyClickListener listener, Car car) {
        this.listener = listener;
        this.car = car;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        if (("buy car=>" + car) == null) {
        }

        dialog.dismiss();

        listener.adapter.shop.progressDialog.setTitle(R.string.app_name);
        listener.adapter.shop.progressDialog.setMessage(listener.adapter.shop.getString(R.string.kk_buying));
        listener.adapter.shop.progressDialog.show();

        ApiRequest request = HttpTaskManager.getInstance().createBubbleCarTask(car.id);
        if (request != null) {
            listener.adapter.shop.asyncHelper.addTask(request);
        }
    }
}
