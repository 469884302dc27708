package com.galmeto.meshow.model;

/**
 * A lucky-star gift of the room: how many of it were sent (count) of how many it needs (need).
 */
public class LuckyStarInfo {
	public int giftId;
	public String giftName;
	public int count;
	public int need;

	/** How far the gift is to its lucky star, 0 to 1. */
	public double getProgress() {
		return need > 0 ? Math.min(1.0, (double) count / need) : 0;
	}
}
