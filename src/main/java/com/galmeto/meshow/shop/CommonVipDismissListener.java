/*
 * When the VIP purchase popup closes, this restores the up-arrow image that commonVipClick turned
 * down.
 */
package com.galmeto.meshow.shop;

import android.widget.PopupWindow;

import com.galmeto.meshow.R;

final class CommonVipDismissListener implements PopupWindow.OnDismissListener {
    private VipShop vipShop;

    CommonVipDismissListener(VipShop vipShop2) {
        this.vipShop = vipShop2;
    }

    @Override
    public final void onDismiss() {
        vipShop.arrowView.setImageResource(R.drawable.kk_buy_vip_up);
    }
}
