package com.galmeto.meshow.shop;

import java.util.ArrayList;

/**
 * The prices of one VIP kind (10009001): id 100001 is senior VIP, 100002 common VIP.
 */
public class VipPrice {
    public int id;

    public String name;

    /** One Period per length of validity the VIP can be bought for. */
    public ArrayList<Period> prices = new ArrayList<Period>();

    public VipPrice() {
    }

    public VipPrice(VipPrice other) {
        id = other.id;
        name = other.name;
        prices.addAll(other.prices);
    }

    public static class Period {
        /** Months of validity. */
        public int months;

        public int price;

        public int originalPrice;
    }
}
