/*
 * Mutable float x, y, z holder with a single setter and a string form such as (1.0, 2.0, 3.0).
 */
package com.galmeto.meshow.room;

public final class Position3D {

	/**
	 * x轴
	 */
	public float x;

	/**
	 * y轴
	 */
	public float y;

	/**
	 * z轴
	 */
	public float z;

	public final void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public final String toString() {
		return new String("(" + x + ", " + y + ", " + z + ")");
	}
}
