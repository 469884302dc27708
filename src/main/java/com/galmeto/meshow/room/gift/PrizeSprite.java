/*
 * Renders one prize broadcast line for the scrolling marquee: the constructor measures each text
 * segment and the optional VIP icon, sums their widths into textWidth and draws them side by side
 * into one bitmap. draw uploads that bitmap as an OpenGL texture on first use and draws it as a
 * textured quad. recycle frees the bitmap and clears textureId, and reloadTexture marks the
 * texture stale; either way the next draw rebuilds what is missing. draw and recycle share one
 * lock, so the bitmap cannot be freed during an upload.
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
 * 礼物获奖广播
 */
public final class PrizeSprite extends MarqueeItem {

    /**
     * 红色
     */
    private static final int highlightColor = Color.parseColor("#D61751");

    /**
     * 文字颜色，显示背景时为灰色
     */
    private final int textColor;

    /**
     * Geometry and texture handles are built lazily in draw; textureId 0 means no texture is
     * loaded.
     */
    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;
    private ShortBuffer indexBuffer;
    private int textureId;

    private long userId;
    private int vipType;
    private String senderName;
    private String giftName;
    private int count;
    private int amount;
    private long money;
    /**
     * 是否绘制半透明背景
     */
    private boolean showBackground;

    /**
     * textureLoaded false with a non-zero textureId marks a stale texture that draw deletes;
     * loadFailed, once set, makes every later draw return at once.
     */
    private boolean textureLoaded;
    private boolean loadFailed;
    private float textWidth;
    private int wrapWidth;
    private int wrapHeight;
    private Bitmap textBitmap;
    private Object lock = new Object();


    //各段固定文字的宽度缓存
    private static float congratsWidth;
    /**
     * These widths are static, so they are measured once, with the paint of the first sprite that
     * needs them, and reused by all later sprites; a value of 0 is measured again.
     */
    private static float congratsGetWidth;
    private static float timesPrizeWidth;
    private static float getMonWidth;
    private static float moneyWidth;



    public PrizeSprite(Context context, boolean showBackground, long sendId, int vipType,
                       String senderName, String giftName, int count, int amount, long money) {
        super(context, !showBackground);
        this.userId = sendId;
        this.vipType = vipType;
        this.senderName = senderName;
        // Wraps the gift name in double quotes, so Rose is drawn as "Rose"; a null name becomes
        // the text null in quotes, so giftName is never null after this.
        this.giftName = "\"" + giftName + "\"";
        this.count = count;
        this.amount = amount;
        this.money = money;
        this.showBackground = showBackground;
        // Light gray text over the dark background, a dark color when there is none.
        if (showBackground) {
            textColor = Color.parseColor("#B0B0B0");
        } else {
            textColor = Color.parseColor("#0B2E00");
        }
        buildBitmap();
    }

    /**
     * 拼接文字并绘制到位图
     */
    private void buildBitmap() {
        Bitmap vipIcon = null;
        float prefixWidth = 0;
        String prefix = null;
        // A positive userId adds a leading segment: formatTime of the id plus a space.
        if (userId > 0) {
            prefix = formatTime(userId) + " ";
            prefixWidth = paint.measureText(prefix);
        }

        if (congratsWidth <= 0)
            congratsWidth = paint.measureText(context.getString(R.string.kk_congratulations));

        float vipIconWidth = 0;
        if (vipType > 0) {
            // Only codes 100001 and 100002 load an icon, kk_senior_vip_icon and
            // kk_common_vip_icon; any other code leaves the width 0 and no icon is drawn.
            switch (vipType) {
                case 100001:
                    BitmapDrawable dw = (BitmapDrawable) context.getResources().getDrawable(R.drawable.kk_senior_vip_icon);
                    vipIcon = dw.getBitmap();
                    break;
                case 100002:
                    BitmapDrawable dw2 = (BitmapDrawable) context.getResources().getDrawable(R.drawable.kk_common_vip_icon);
                    vipIcon = dw2.getBitmap();
                    break;
            }
            if (vipIcon != null) {
                vipIconWidth = vipIcon.getWidth();
            }
        }
        float senderNameWidth = 0;
        if (senderName != null) {
            senderNameWidth = paint.measureText(senderName);
        }

        if (congratsGetWidth <= 0)
            congratsGetWidth = paint.measureText(context.getString(R.string.kk_congratulations_get));

        float giftNameWidth = 0;
        if (giftName != null) {
            giftNameWidth = paint.measureText(giftName);
        }

        // Count and money are always measured, so their digits are drawn even when the value is 0.
        float giftCountWidth = paint.measureText("" + count);

        if (timesPrizeWidth <= 0)
            timesPrizeWidth = paint.measureText(context.getString(R.string.kk_times_prize));
        if (getMonWidth <= 0)
            getMonWidth = paint.measureText(context.getString(R.string.kk_get_mon));

        float moneyCountWidth = paint.measureText("" + money);

        if (moneyWidth <= 0)
            moneyWidth = paint.measureText(context.getString(R.string.kk_money));

        // The sum of every segment width; it equals the final left edge reached while drawing, and
        // it serves as the item width and as the source of the horizontal texture coordinate.
        textWidth = congratsWidth + prefixWidth + vipIconWidth + senderNameWidth
                + congratsGetWidth + giftNameWidth + giftCountWidth + timesPrizeWidth
                + getMonWidth + moneyCountWidth + moneyWidth;

        wrapWidth = nextPowerOfTwo((int) textWidth);
        wrapHeight = nextPowerOfTwo((int) MarqueeView.itemHeight);

        String msg =  "init wrapBitmap = " + wrapWidth + " x " + wrapHeight;
        if (msg == null) {
            msg = "";
        }

        Bitmap wrapBitmap = Bitmap.createBitmap(wrapWidth, wrapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(wrapBitmap);
        /**
         * alpha设置成80 半透明效果
         */
        if (showBackground) {
            canvas.drawColor(Color.parseColor("#80000000"));
        }

        // gap is the text baseline, 20 pixels scaled by density; at density 2 the baseline is 40
        // pixels from the top.
        int gap = (int) (20 * AppPaths.density);
        float left = 0;
        // Each segment is drawn only if it measured wider than 0 and then advances left by its
        // width, so segments abut in the order prefix, congratulations, icon, sender, get text,
        // gift name, count, times-prize text, get-money text, money and money text. Sender, gift
        // name, count and money use highlightColor; the rest use textColor.
        if (prefixWidth > 0) {
            paint.setColor(textColor);
            canvas.drawText(prefix, left, gap, paint);
            left += prefixWidth;
        }

        if (congratsWidth > 0) {
            paint.setColor(textColor);
            canvas.drawText(context.getString(R.string.kk_congratulations), left, gap, paint);
            left += congratsWidth;
        }

        if (vipIconWidth > 0) {
            // The icon sits at the y offset computeVerticalOffset gives for it, not on the text
            // baseline.
            canvas.drawBitmap(vipIcon, left, computeVerticalOffset(vipIcon), paint);
            left += vipIconWidth;
        }
        if (senderNameWidth > 0) {
            paint.setColor(highlightColor);
            canvas.drawText(senderName, left, gap, paint);
            left += senderNameWidth;
        }
        if (congratsGetWidth > 0) {
            paint.setColor(textColor);
            canvas.drawText(context.getString(R.string.kk_congratulations_get), left, gap, paint);
            left += congratsGetWidth;
        }
        if (giftNameWidth > 0) {
            paint.setColor(highlightColor);
            canvas.drawText(giftName, left, gap, paint);
            left += giftNameWidth;
        }
        if (giftCountWidth > 0) {
            paint.setColor(highlightColor);
            canvas.drawText("" + count, left, gap, paint);
            left += giftCountWidth;
        }
        if (timesPrizeWidth > 0) {
            paint.setColor(textColor);
            canvas.drawText(context.getString(R.string.kk_times_prize), left, gap, paint);
            left += timesPrizeWidth;
        }
        if (getMonWidth > 0) {
            paint.setColor(textColor);
            canvas.drawText(context.getString(R.string.kk_get_mon), left, gap, paint);
            left += getMonWidth;
        }
        if (moneyCountWidth > 0) {
            paint.setColor(highlightColor);
            canvas.drawText("" + money, left, gap, paint);
            left += moneyCountWidth;
        }
        if (moneyWidth > 0) {
            paint.setColor(textColor);
            canvas.drawText(context.getString(R.string.kk_money), left, gap, paint);
            left += moneyWidth;
        }

        textBitmap = wrapBitmap;
    }

    protected final void draw(GL10 gl) {
        synchronized (lock) {
            // A failed upload is never retried for this sprite.
            if (loadFailed) return;

            // After reloadTexture, the old texture name is deleted here on the drawing thread and
            // textureId is set to 0, so the block below uploads again.
            if (!textureLoaded && textureId > 0) {
                gl.glDeleteTextures(1, new int[]{textureId}, 0);
                textureId = 0;
            }
            if (textureId == 0) {
                if (textureId == 0) {
                    // A bitmap freed by recycle is rebuilt before the upload.
                    if (textBitmap == null || textBitmap.isRecycled()) buildBitmap();
                    try {
                        vertexBuffer = buildQuad(getItemWidth(), MarqueeView.itemHeight, width);
                        indexBuffer = createIndexBuffer();
                        // Only the drawn part of the bitmap is sampled: with textWidth 300 and
                        // wrapWidth 512, lastU is about 0.59; with an item height of 40 and
                        // wrapHeight 64, lastV is 0.625.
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
            // Draws six indices from createIndexBuffer as a triangle strip over the quad from
            // buildQuad with the coordinates above.
            gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, 6, GL10.GL_UNSIGNED_SHORT, indexBuffer);
            gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        }
    }

    protected final float getItemWidth() {
        return textWidth;
    }

    public final String toString() {
        return "vip:" + vipType + " " + senderName + " win " + giftName + this.count + "  " + this.amount + " and obtain " + this.money + ",   " + time;
    }

    /**
     * Equal when user, vip code, sender, quoted gift name, count, amount and money all match; a
     * null senderName on either side makes the result false.
     */
    public final boolean equals(Object o) {
        if (o != null && (o instanceof PrizeSprite)) {
            PrizeSprite ls = (PrizeSprite) o;
            return ls.userId == this.userId && ls.vipType == this.vipType &&
                    ls.senderName != null && ls.senderName.equals(this.senderName)
                    && ls.giftName != null && ls.giftName.equals(this.giftName) && ls.count == this.count &&
                    ls.amount == this.amount && ls.money == this.money;
        }

        return false;
    }

    /**
     * Runs under the draw lock, so it cannot free the bitmap during an upload; resetting textureId
     * to 0 makes the next draw rebuild the bitmap and upload a new texture.
     */
    protected final void recycle() {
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

    /**
     * Only clears the flag; the deletion and the new upload happen in the next draw, on the thread
     * that owns the GL context.
     */
    protected final void reloadTexture() {
        textureLoaded = false;
    }
}
