/*
 * Renders one red packet line for the scrolling marquee, always over a half-transparent black
 * background. The constructor builds the bitmap at once: it measures an optional VIP icon, the
 * content, the duration in minutes, a fixed time string, the sender name and a fixed closing
 * string, then draws them left to right. draw uploads the bitmap as a texture on first use and
 * draws a textured quad. recycle and reloadTexture make the next draw rebuild, and the lock keeps
 * these from overlapping.
 */
package com.galmeto.meshow.room.gift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.galmeto.meshow.R;
import com.galmeto.meshow.AppPaths;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * 房间滚动条中显示的红包Item
 */
public class RedPacketSprite extends MarqueeItem {

    private final String logTag = RedPacketSprite.class.getSimpleName();

    /**
     * Only senderName, vipType, content and durationSeconds reach the bitmap; the other values
     * appear only in toString.
     */
    private int giftId = 0;
    private String senderName = "";
    private long senderId = 0;
    private int vipType = 0;
    private int amount = 0;
    private String content = "";
    private int level = 0;
    private int rank = 0;
    private long durationSeconds = 0;
    private long timestamp = 0;

    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;
    private ShortBuffer indexBuffer;
    private int textureId;

    private float textWidth;
    private int wrapWidth;
    private int wrapHeight;
    private Bitmap textBitmap;

    private boolean textureLoaded;
    private boolean loadFailed;
    private Object lock = new Object();

    /**
     * redColor marks the content and sender name; grayColor marks the duration and the fixed
     * strings.
     */
    private static final int redColor = Color.parseColor("#D61751");
    private static final int grayColor = Color.parseColor("#B0B0B0");

    public RedPacketSprite(Context context, int giftId, String senderName, long senderId,
                           int vipType, int amount, String content, int level, int rank,
                           long durationSeconds, long timestamp) {
        // The parent always receives false here.
        super(context, false);
        this.giftId = giftId;
        this.senderName = senderName;
        this.senderId = senderId;
        this.vipType = vipType;
        this.amount = amount;
        this.content = content;
        this.level = level;
        this.rank = rank;
        this.durationSeconds = durationSeconds;
        this.timestamp = timestamp;
        buildBitmap();
    }

    /*
     *  显示根据规则拼成的文字
     */
    private void buildBitmap() {
        String tag = logTag;
        Bitmap vipIcon = null;
        float vipIconWidth = 0;
        // Only the two vip codes below load an icon. Any other positive code leaves vipIconWidth at 0
        // and no icon is drawn, as does an OutOfMemoryError while loading.
        if (vipType > 0) {
            try {
                switch (vipType) {
                    case 100001:
                        vipIcon = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.kk_senior_vip_icon)).getBitmap();
                        break;
                    case 100002:
                        vipIcon = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.kk_common_vip_icon)).getBitmap();
                        break;
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            if (vipIcon != null) {
                vipIconWidth = vipIcon.getWidth();
            }
        }

        float contentWidth = 0;
        if (content != null) {
            contentWidth = paint.measureText(content);
        }

        float durationWidth = 0;
        // Minutes come from integer division: 150 seconds shows 2, and 45 seconds shows 0, which
        // is still drawn because only exactly 0 seconds hides it.
        if (durationSeconds != 0) {
            String duration = String.valueOf(durationSeconds / 60);
            durationWidth = paint.measureText(duration);
        }

        // The time and end strings are always measured and are drawn whenever they measure wider
        // than 0.
        String timeStr = context.getResources().getString(R.string.kk_redpacket_timestr);
        float timeStrWidth = paint.measureText(timeStr);

        float senderNameWidth = 0;
        if (senderName != null) {
            senderNameWidth = paint.measureText(senderName);
        }

        String endStr = context.getResources().getString(R.string.kk_redpacket_endstr);
        float endStrWidth = paint.measureText(endStr);

        // Equal to the final left edge reached below, and the horizontal extent of both the quad
        // and the texture coordinates.
        textWidth = vipIconWidth + contentWidth + durationWidth + timeStrWidth + senderNameWidth + endStrWidth;

        // The bitmap size comes from nextPowerOfTwo of the truncated width and of the item height.
        wrapWidth = nextPowerOfTwo((int) textWidth);
        wrapHeight = nextPowerOfTwo((int) MarqueeView.itemHeight);

        tag = logTag;
        String msg = "init wrapBitmap = " + wrapWidth + " x " + wrapHeight;
        if (msg == null) {
            msg = "";
        }

        // draw text onto bitmap
        Bitmap wrapBitmap = Bitmap.createBitmap(wrapWidth, wrapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(wrapBitmap);
        canvas.drawColor(Color.parseColor("#80000000"));

        // Baseline of 20 pixels scaled by density; at density 1.5 it is 30.
        int gap = (int) (20 * AppPaths.density);
        float left = 0;
        /**
         * 根据VIP类型显示不同的图标
         */
        if (vipIconWidth > 0) {
            canvas.drawBitmap(vipIcon, left, computeVerticalOffset(vipIcon), paint);
            left += vipIconWidth;
        }
        /**
         * 当内容不为空时显示
         */
        if (contentWidth > 0) {
            paint.setColor(redColor);
            canvas.drawText(content, left, gap, paint);
            left += contentWidth;
        }
        /**
         * 当持续时间不为零时显示
         */
        if (durationWidth > 0) {
            paint.setColor(grayColor);
            // Recomputed with the same division, so the drawn text matches the measured width.
            String duration = String.valueOf(durationSeconds / 60);
            canvas.drawText(duration, left, gap, paint);
            left += durationWidth;
        }
        /**
         * 时间文字宽度不为零时显示
         */
        if (timeStrWidth > 0) {
            paint.setColor(grayColor);
            canvas.drawText(timeStr, left, gap, paint);
            left += timeStrWidth;
        }
        /**
         * 送礼物的人的名字不为null时显示
         */
        if (senderNameWidth > 0) {
            paint.setColor(redColor);
            canvas.drawText(senderName, left, gap, paint);
            left += senderNameWidth;
        }

        // The last segment does not advance left, since nothing is drawn after it.
        if (endStrWidth > 0) {
            paint.setColor(grayColor);
            canvas.drawText(endStr, left, gap, paint);
        }
        textBitmap = wrapBitmap;
    }

    @Override
    protected final void draw(GL10 gl) {
        synchronized (lock) {
            // Once an upload has failed, this sprite is never drawn again.
            if (loadFailed) return;
            // A stale texture left by reloadTexture is deleted on the drawing thread, then rebuilt
            // below.
            if (!textureLoaded && textureId > 0) {
                gl.glDeleteTextures(1, new int[]{textureId}, 0);
                textureId = 0;
            }
            if (textureId == 0) {
                String tag = logTag;
                if (textureId == 0) {
                    if (textBitmap == null || textBitmap.isRecycled())
                        buildBitmap();
                    try {
                        // The quad spans textWidth by the item height; lastU and lastV select only
                        // the drawn part, so 300 of 512 pixels gives lastU near 0.59.
                        vertexBuffer = buildQuad(textWidth, MarqueeView.itemHeight, width);
                        indexBuffer = createIndexBuffer();
                        float lastU = textWidth / wrapWidth;
                        float lastV = MarqueeView.itemHeight / wrapHeight;
                        float[] textureCoordinates = new float[]{
                                0.0f, lastV,
                                lastU, lastV,
                                0.0f, 0.0f,
                                lastU, 0.0f
                        };
                        texCoordBuffer = toFloatBuffer(textureCoordinates);
                        textureId = loadTexture(textBitmap);
                        textureLoaded = true;
                    } catch (Exception e) {
                        textureLoaded = false;
                        loadFailed = true;
                    }
                }
            }
            gl.glEnable(GL10.GL_TEXTURE_2D);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
            gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, 6, GL10.GL_UNSIGNED_SHORT, indexBuffer);
            gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            // Texturing is switched off again after the quad.
            gl.glDisable(GL10.GL_TEXTURE_2D);
        }
    }

    @Override
    protected final void reloadTexture() {
        textureLoaded = false;
    }

    @Override
    protected final float getItemWidth() {
        // Locked, so a caller waits while draw or recycle is changing the bitmap.
        synchronized (lock) {
            return textWidth;
        }
    }

    @Override
    protected final void recycle() {
        // Frees the bitmap and clears the buffers; textureId 0 makes the next draw build a new
        // bitmap, quad and texture.
        synchronized (lock) {
            if (textBitmap != null && !textBitmap.isRecycled()) {
                textBitmap.recycle();
            }
            textBitmap = null;
            if (vertexBuffer != null) vertexBuffer.clear();
            if (texCoordBuffer != null) texCoordBuffer.clear();
            if (indexBuffer != null) indexBuffer.clear();
            textureId = 0;
        }
    }

    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public String toString() {
        // Fields are joined with no separators before the comma, followed by time from the parent.
        return giftId + senderName + senderId + vipType + amount + content + level + rank + durationSeconds + timestamp + "," + time;
    }

}
