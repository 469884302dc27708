package com.galmeto.meshow.model;

/**
 * An item bought with coins and its quantity.
 */
public class CoinInfo {
    public int itemId;
    public int quantity;
}
