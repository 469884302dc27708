package com.galmeto.meshow.shop;

/**
 * One price of a PropItem: months of validity, price and the price before a discount.
 */
public class PropPrice {
    public int period;

    public int price;

    public int originalPrice;
}
