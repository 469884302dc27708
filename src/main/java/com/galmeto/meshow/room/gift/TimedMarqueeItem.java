package com.galmeto.meshow.room.gift;

/**
 * A gift of the room's own category (id 256) that stays on offer until timestamp2; a time of 0
 * or less means it is gone.
 */
public class TimedMarqueeItem extends GiftItem {
    public long timestamp2;
}
