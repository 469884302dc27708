/*
 * Draws a gift's marquee line as one textured quad on the GL thread. The text is measured once,
 * then painted into a power-of-two bitmap, and that bitmap is kept so the texture can be uploaded
 * again. reloadTexture only clears a flag. The next draw deletes the old id and uploads afresh.
 * draw and recycle share one lock, so recycle cannot free the bitmap while draw is using it.
 */
package com.galmeto.meshow.room.gift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.opengl.GLES10;

import com.galmeto.meshow.R;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * The marquee line of a gift sent in the room: "sender sends gift".
 */
public class GiftMarqueeItem extends MarqueeItem {
	private final String text;
	private final float textWidth;
	private Bitmap textBitmap;
	private FloatBuffer vertexBuffer;
	private FloatBuffer texCoordBuffer;
	private ShortBuffer indexBuffer;
	private int textureId;
	private boolean textureLoaded;
	private final Object lock = new Object();

	public GiftMarqueeItem(Context context, String senderName, String giftName) {
		super(context, false);
		text = context.getString(R.string.kk_room_gift_line, senderName, giftName);
		// The width is measured at the paint's 16dp size. It sets the quad width and the spacing
		// the marquee leaves after this line.
		textWidth = paint.measureText(text);
	}

	private Bitmap buildBitmap() {
		// A 150.4px text becomes 256 wide. An itemHeight of 45 becomes 64 high.
		Bitmap bitmap = Bitmap.createBitmap(nextPowerOfTwo((int) textWidth + 1),
				nextPowerOfTwo((int) MarqueeView.itemHeight), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.parseColor("#80000000"));
		paint.setColor(Color.parseColor("#FFD34D"));
		// The ascent is negative, so with height 45, ascent -18 and descent 5, the baseline is
		// (45+18-5)/2 = 29, which centres the text.
		canvas.drawText(text, 0, (MarqueeView.itemHeight - paint.ascent() - paint.descent()) / 2, paint);
		return bitmap;
	}

	@Override
	protected void draw(GL10 gl) {
		synchronized (lock) {
			// After a reloadTexture, the stale id is deleted and zeroed so the block below uploads
			// again.
			if (!textureLoaded && textureId > 0) {
				gl.glDeleteTextures(1, new int[] { textureId }, 0);
				textureId = 0;
			}
			if (textureId == 0) {
				if (textBitmap == null) {
					textBitmap = buildBitmap();
				}
				// The quad is rebuilt on each upload so that a new marquee width moves its start.
				vertexBuffer = buildQuad(textWidth, MarqueeView.itemHeight, width);
				indexBuffer = createIndexBuffer();
				// u and v crop the padding: 150.4/256 is about 0.59, and 45/64 is about 0.70.
				float u = textWidth / textBitmap.getWidth();
				float v = MarqueeView.itemHeight / textBitmap.getHeight();
				texCoordBuffer = toFloatBuffer(new float[] { 0, v, u, v, 0, 0, u, 0 });
				textureId = loadTexture(textBitmap);
				textureLoaded = true;
			}
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
			// Six indices form the triangles 0-1-2 and 1-3-2 over the quad's four corners.
			gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, indexBuffer);
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glDisable(GL10.GL_TEXTURE_2D);
		}
	}

	@Override
	protected void reloadTexture() {
		// The GL work waits for the next draw.
		textureLoaded = false;
	}

	@Override
	protected float getItemWidth() {
		return textWidth;
	}

	@Override
	protected void recycle() {
		synchronized (lock) {
			if (textBitmap != null) {
				textBitmap.recycle();
			}
			textBitmap = null;
			// Called on the GL thread once the line has passed; a texture of a lost context is
			// gone with it.
			if (textureLoaded && textureId > 0) {
				GLES10.glDeleteTextures(1, new int[] { textureId }, 0);
			}
			// A zero id makes any later draw rebuild both the bitmap and the texture.
			textureId = 0;
		}
	}

	@Override
	public String toString() {
		return text;
	}
}
