/*
 * Turns a purchase chosen in the VIP popup into a recharge request. After a network check it
 * closes the popup. For a logged-in user it then shows VipShop's shared progress dialog and queues
 * the request on VipShop's orderManager. The VIP id comes from the senior argument passed by the
 * popup, not from which listener this is.
 */
package com.galmeto.meshow.shop;

import android.app.ProgressDialog;

import com.galmeto.meshow.R;
import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.model.ApiRequest;
import com.galmeto.meshow.net.HttpTaskManager;
import com.galmeto.meshow.room.poplayout.OnBuyVipListener;
import com.galmeto.meshow.util.AppUtils;

final class CommonVipPayListener implements OnBuyVipListener {
    private VipShop vipShop;

    CommonVipPayListener(VipShop shop) {
        this.vipShop = shop;
    }

    @Override
    public final void onPay(boolean senior, int months, int price) {
        if (AppUtils.getNetworkType(vipShop) == 0) {
            AppUtils.showToastResId(vipShop, R.string.kk_error_no_network);
            return;
        }

        vipShop.popLayout.dismiss();
        // When needLogin() is true, the popup closes but nothing is bought.
        if (!SettingManager.getInstance().needLogin()) {
            // The dialog is skipped while the activity is finishing, but the request is still
            // queued.
            if (!vipShop.isFinishing()) {
                if (vipShop.progressDialog == null) {
                    vipShop.progressDialog = new ProgressDialog(vipShop);
                    vipShop.progressDialog.setTitle(R.string.app_name);
                    vipShop.progressDialog.setCanceledOnTouchOutside(false);
                    vipShop.progressDialog.setCancelable(true);
                }
                // The dialog may have been built by showProgressDialog with the price message, so
                // the buying message is set on every show.
                vipShop.progressDialog.setMessage(vipShop.getResources().getString(R.string.kk_buying));
                vipShop.progressDialog.show();
            }
            // 100001 for senior and 100002 for common, the same ids VipShop.onMessage uses to sort prices.
            ApiRequest request = HttpTaskManager.getInstance().createRechargeTask(senior ? 100001 : 100002, months,
                    vipShop.roomId, price);
            if (request != null) {
                vipShop.orderManager.addTask(request);
            }
        }
    }

}
