package com.galmeto.meshow.room.poplayout;

/**
 * Told by VipBuyPop which VIP and how many months the user chose to pay for, and its price.
 */
public interface OnBuyVipListener {
    void onPay(boolean senior, int months, int price);
}
