package com.jallelio.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Half of a card flip about the vertical axis: the first half (true) turns the face away, 0 to
 * 90 degrees; the second half (false) turns the other face in, -90 to 0 degrees.
 */
public class Mycamera extends Animation {
	private final float from;
	private final float to;
	private final Camera camera = new Camera();
	private float centerX;
	private float centerY;

	public Mycamera(boolean first) {
		this(first ? 0 : -90, first ? 90 : 0);
	}

	protected Mycamera(float from, float to) {
		this.from = from;
		this.to = to;
		setDuration(500);
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		centerX = width / 2f;
		centerY = height / 2f;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		Matrix matrix = t.getMatrix();
		camera.save();
		camera.rotateY(from + (to - from) * interpolatedTime);
		camera.getMatrix(matrix);
		camera.restore();
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
