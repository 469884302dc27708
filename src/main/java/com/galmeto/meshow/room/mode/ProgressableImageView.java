/*
 * Sizes itself to its image, ignoring layout constraints, and darkens its top part according to
 * progress. A placeholder or resource image gives 75 by 57 density-independent pixels, while a
 * bitmap gives its own pixel size. The density comes from AppPaths when the class loads, with the
 * display metrics as a fallback.
 */
package com.galmeto.meshow.room.mode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galmeto.meshow.AppPaths;

/**
 * Image view sized to its bitmap, with a dark overlay covering the part not yet in progress
 */
public class ProgressableImageView extends ImageView {
    private static final String TAG = ProgressableImageView.class.getSimpleName();

    private static final int placeholderColor;

    private static final int overlayColor;

    private static float density;

    private final Drawable placeholderDrawable = new ColorDrawable(placeholderColor);

    private Paint paint = new Paint();

    private float imageWidth = 75 * density;

    private float imageHeight = 57 * density;

    private double progress = 100.0;

    static {
        placeholderColor = Color.parseColor("#B0B0B0");
        density = AppPaths.density;
        overlayColor = Color.parseColor("#80000000");
    }

    public ProgressableImageView(Context context) {
        super(context);
        initDimensions();
    }

    public ProgressableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimensions();
    }

    private void initDimensions() {
        paint.setColor(overlayColor);
        // The field initializers used AppPaths' density; if it was 0 the size is 0 too, so the
        // shared static density is taken from resources and both sizes are recomputed.
        if (density == 0.0f || imageWidth == 0.0f || imageHeight == 0.0f) {
            density = getResources().getDisplayMetrics().density;
            imageWidth = 75 * density;
            imageHeight = 57 * density;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The height is imageHeight minus its progress share, truncated: 114 at progress 40 gives
        // 114 - 45 = 69 pixels, and at progress 100 the rectangle is empty.
        canvas.drawRect(0, 0, imageWidth, imageHeight - (int) (imageHeight * progress / 100.0), paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so parent limits never resize the view.
        setMeasuredDimension((int) imageWidth, (int) imageHeight);
    }

    public void setDefaultImage() {
        imageWidth = 75 * density;
        imageHeight = 57 * density;
        super.setImageDrawable(placeholderDrawable);
    }

    @Override
    public void setImageResource(int resId) {
        imageWidth = 75 * density;
        imageHeight = 57 * density;
        super.setImageResource(resId);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // A null or recycled bitmap is ignored, leaving the previous image and size in place.
        if (bitmap != null && !bitmap.isRecycled()) {
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
            super.setImageBitmap(bitmap);
        }
    }
}
