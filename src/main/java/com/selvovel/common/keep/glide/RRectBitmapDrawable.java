/*
 * Draws its bitmap as a rounded rectangle by filling a round-rect shape with a BitmapShader. The
 * corner radius is scaled by how the bitmap's size compares with the target size, which arrives
 * through Glide's SizeReadyCallback. setCornerRadius sets the base radius and onSizeReady supplies
 * the target size. Until a size arrives, the radius is used unscaled.
 */
package com.selvovel.common.keep.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.target.SizeReadyCallback;
import com.selvovel.common.utils.LogUtils;

public class RRectBitmapDrawable extends BitmapDrawable implements SizeReadyCallback {

    public RRectBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    @Override
    public void setBounds(@NonNull Rect bounds) {
        super.setBounds(bounds);
    }

    @Override
    public void setHotspot(float x, float y) {
        super.setHotspot(x, y);
    }

    @Override
    public void setHotspotBounds(int left, int top, int right, int bottom) {
        super.setHotspotBounds(left, top, right, bottom);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        // A new Paint and shader are built on each draw from the current getBitmap() result.
        final Paint paint = initPaint();
        // The rectangle covers the bitmap's own pixel size from the canvas origin, not the
        // drawable's bounds.
        final RectF rectF = new RectF(0f, 0f, getBitmap().getWidth(), getBitmap().getHeight());
        final float rX = getRadius();
        canvas.drawRoundRect(rectF, rX, rX, paint);

    }

    /**
     * Scales the radius by the smaller of the two bitmap-to-target ratios. Example: a 200x100
     * bitmap, a 400x400 target and radius 20 give rates 0.5 and 0.25, so the minimum is 0.25 and
     * the radius is 5. A zero width or height means no size has arrived yet.
     */
    private float getRadius() {
        //目标尺寸已知时，按图片与控件的较小比例缩放圆角半径
        log("getRadius() called" + targetWidth + "-->" + targetHeight);
        if (targetWidth == 0 || targetHeight == 0) {
            return radius;
        } else {
            float widthRate = getBitmap().getWidth() * 1f / targetWidth;
            float heightRate = getBitmap().getHeight() * 1f / targetHeight;
            float min = Math.min(heightRate, widthRate);
            return radius * min;
        }
    }

    private void log(String s) {
        LogUtils.log(this, s);
    }

    @NonNull
    private Paint initPaint() {
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(getBitmap(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        return paint;
    }

    /**
     * Base corner radius. It stays zero until setCornerRadius is called, which gives square
     * corners.
     */
    private float radius;

    /**
     * Both stay zero until onSizeReady runs, and getRadius treats zero as unknown.
     */
    private int targetWidth, targetHeight;//控件的实际尺寸，用于计算图片的缩放比例

    public void setCornerRadius(float radius) {
        this.radius = radius;
    }

    /**
     * Takes the target size as a SizeReadyCallback. The new values take effect at the next draw,
     * which this method does not request.
     */
    @Override
    public void onSizeReady(int width, int height) {
        this.targetWidth = width;
        this.targetHeight = height;

    }
}
