package com.galmeto.meshow.room.gift;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The room's marquee: a GL surface one line high on which the gift and prize items scroll from
 * right to left, one after another, each once.
 */
public class MarqueeView extends GLSurfaceView implements GLSurfaceView.Renderer {
	/** The height of a line in pixels. */
	public static float itemHeight = 30;
	/** Pixels an item moves each frame. */
	private static final float STEP = 3;

	private final ArrayList<MarqueeItem> items = new ArrayList<MarqueeItem>();
	private float width;

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemHeight = 30 * context.getResources().getDisplayMetrics().density;
		setEGLConfigChooser(8, 8, 8, 8, 0, 0);
		getHolder().setFormat(android.graphics.PixelFormat.TRANSLUCENT);
		setZOrderOnTop(true);
		setRenderer(this);
	}

	/** Queues an item at the end of the line; show brings the marquee up if it was hidden. */
	public void addItem(MarqueeItem item, boolean show) {
		synchronized (items) {
			item.width = width;
			items.add(item);
		}
		if (show) {
			setVisibility(VISIBLE);
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		synchronized (items) {
			for (MarqueeItem item : items) {
				item.reloadTexture();
			}
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		width = w;
		gl.glViewport(0, 0, w, h);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(0, w, 0, h, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		synchronized (items) {
			for (MarqueeItem item : items) {
				item.width = w;
				item.reloadTexture();
			}
		}
	}

	/** Draws the items in line, the first one leading; one that has left the screen is dropped. */
	@Override
	public void onDrawFrame(GL10 gl) {
		gl.glClearColor(0, 0, 0, 0);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		synchronized (items) {
			if (!items.isEmpty() && items.get(0).offset < -(width + items.get(0).getItemWidth())) {
				items.remove(0).recycle();
			}
			float follow = -Float.MAX_VALUE;
			for (MarqueeItem item : items) {
				item.offset = Math.max(item.offset - STEP, follow);
				gl.glLoadIdentity();
				gl.glTranslatef(item.offset, 0, 0);
				item.draw(gl);
				follow = item.offset + item.getItemWidth() + itemHeight;
			}
		}
	}
}
