package com.galmeto.meshow.room.videoplayer;

/** Stand-in for the native engine's parameter block: where to draw, what to play, on which surface. */
public class VCEParameters {
	public MRECT ClientRect;
	public String Url;
	public Object hDevice;
}
