package com.galmeto.meshow.room.videoplayer;

/**
 * Stand-in for the native object manager that hands out engine handles. A plain counter: each
 * ObjectCreate writes a new handle into out[0] and returns 0 (ok).
 */
public class ClassMgr {
	public static final int VIDEOCHATENGINE = 1;
	private static int nextHandle = 1;

	public int ObjectCreate(int type, int[] out) {
		synchronized (ClassMgr.class) {
			out[0] = nextHandle++;
		}
		return 0;
	}

	public int Objectdestroy(int type, int handle) {
		return 0;
	}
}
