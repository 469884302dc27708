package com.jallelio.util;

/**
 * The card flip of Mycamera the other way round: the first half (true) turns the face away, 0 to
 * -90 degrees; the second half (false) turns the other face in, 90 to 0 degrees.
 */
public class MycameraT extends Mycamera {
	public MycameraT(boolean first) {
		super(first ? 0 : 90, first ? -90 : 0);
	}
}
