/*
 * Handles a tap on a car's buy button. It first checks for a network and a logged-in user, then
 * finds the tapped car by the button's position tag. It opens a confirm dialog whose OK button
 * passes that car to BuyConfirmListener.
 */
package com.galmeto.meshow.shop;

import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.util.AppUtils;
import com.galmeto.meshow.widget.AlertDialogBuilder;

final class BuyClickListener implements View.OnClickListener {
    final CarAdapter adapter;

    BuyClickListener(CarAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // A network type of 0 means offline, so the toast ends the click and no dialog opens.
        if (AppUtils.getNetworkType(adapter.shop) == 0) {
            AppUtils.showToast(adapter.context, adapter.shop.getString(R.string.kk_error_no_network));
            return;
        }

        // When needLogin() is true, the tap does nothing further here.
        if (!SettingManager.getInstance().needLogin()) {
            // The tag holds the position that CarAdapter.getView sets on every bind. The range
            // check skips any position outside the loaded list.
            int position = ((Integer) v.getTag()).intValue();
            if (position >= 0 && position < adapter.cars.size()) {
                Car car = (Car) adapter.cars.get(position);
                if (car == null)
                    return;

                AlertDialogBuilder builder = new AlertDialogBuilder(adapter.context);
                builder.setTitle(R.string.kk_sure_to_buy);
                builder.message = adapter.shop.getString(R.string.kk_buy_car_msg, car.name, car.price);
                builder.setPositiveButton(R.string.kk_ok, new BuyConfirmListener(BuyClickListener.this, car));
                builder.setNegativeButton(R.string.kk_cancel, null);
                builder.create().show();
            }

        }
    }
}
