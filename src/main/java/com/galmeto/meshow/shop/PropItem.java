package com.galmeto.meshow.shop;

import java.util.ArrayList;

/**
 * A prop on sale with its prices (10009001, PropListParser); VipShop keeps the two VIP kinds:
 * id 100001 is senior VIP, 100002 common VIP.
 */
public class PropItem {
    public int id;

    public String name;

    /** One PropPrice per length of validity the prop can be bought for. */
    public ArrayList<PropPrice> prices = new ArrayList<PropPrice>();

    public PropItem() {
    }

    public PropItem(PropItem other) {
        id = other.id;
        name = other.name;
        prices.addAll(other.prices);
    }
}
