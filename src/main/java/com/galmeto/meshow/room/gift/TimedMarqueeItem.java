package com.galmeto.meshow.room.gift;

/**
 * A room gift that lasts for a time: timestamp2 is its end time, 0 or less once it is over.
 */
public class TimedMarqueeItem extends GiftItem {
    public long timestamp2;
}
