package com.galmeto.meshow.room.gift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.opengl.GLUtils;

import com.galmeto.meshow.AppPaths;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.microedition.khronos.opengles.GL10;

/**
 * One line of the room's GL marquee (MarqueeView): it draws its text into a bitmap, uploads that
 * as a texture and draws it as a quad; the view moves it from the right edge to the left.
 */
public abstract class MarqueeItem {
	protected final Context context;
	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** When the item was made. */
	protected final long time = System.currentTimeMillis();
	/** The marquee's width in pixels, the quad's origin is at its right edge. */
	protected float width;
	/** Drawn without the half-transparent background. */
	protected final boolean plain;
	/** Where the view has moved it to, from 0 at the right edge to -(width + item width). */
	float offset;

	protected MarqueeItem(Context context, boolean plain) {
		this.context = context;
		this.plain = plain;
		paint.setTextSize(16 * (AppPaths.density > 0 ? AppPaths.density : 1));
	}

	protected abstract void draw(GL10 gl);

	/** The GL context was lost: the texture is to be uploaded again. */
	protected abstract void reloadTexture();

	protected abstract float getItemWidth();

	protected abstract void recycle();

	protected static int nextPowerOfTwo(int n) {
		int p = 1;
		while (p < n) {
			p <<= 1;
		}
		return p;
	}

	/** The top of a bitmap centred in a line of the marquee. */
	protected static float computeVerticalOffset(Bitmap bitmap) {
		return (MarqueeView.itemHeight - bitmap.getHeight()) / 2f;
	}

	protected static ShortBuffer createIndexBuffer() {
		short[] indices = { 0, 1, 2, 1, 3, 2 };
		ShortBuffer buffer = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder())
				.asShortBuffer();
		buffer.put(indices).position(0);
		return buffer;
	}

	protected static FloatBuffer toFloatBuffer(float[] values) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		buffer.put(values).position(0);
		return buffer;
	}

	/** Uploads the bitmap to a new texture of the current GL context and returns its id. */
	protected static int loadTexture(Bitmap bitmap) {
		int[] ids = new int[1];
		android.opengl.GLES10.glGenTextures(1, ids, 0);
		android.opengl.GLES10.glBindTexture(GL10.GL_TEXTURE_2D, ids[0]);
		android.opengl.GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		android.opengl.GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		return ids[0];
	}

	/** The quad of an item w by h, starting at x (the marquee's right edge), as a triangle strip. */
	protected static FloatBuffer buildQuad(float w, float h, float x) {
		return toFloatBuffer(new float[] { x, 0, x + w, 0, x, h, x + w, h });
	}

	protected static String formatTime(long time) {
		return new SimpleDateFormat("HH:mm").format(new Date(time));
	}
}
