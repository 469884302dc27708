package com.galmeto.meshow.room.videoplayer;

/** Stand-in for the native engine's rectangle. */
public class MRECT {
	public int left;
	public int top;
	public int right;
	public int bottom;

	public void setRect(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
