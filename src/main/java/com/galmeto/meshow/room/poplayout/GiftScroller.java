package com.galmeto.meshow.room.poplayout;

/**
 * The room's gift list position, kept from one room to the next; a logout starts it over.
 */
public class GiftScroller {
	private static int position;

	public static void reset() {
		position = 0;
	}
}
