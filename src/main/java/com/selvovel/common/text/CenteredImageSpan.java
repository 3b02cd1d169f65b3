/*
 * Draws an ImageSpan's drawable so that it is centred vertically on the line's text rather than
 * sitting on the baseline. It works from the paint's font metrics and the drawable's bounds.
 */
package com.selvovel.common.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/**
 * 图片文字居中对齐
 */
public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Context context, final int resourceId) {
        super(context, resourceId);
    }

    @Override
    public void draw(@NonNull final Canvas canvas, final CharSequence text,
                     final int start, final int end, final float x,
                     final int top, final int y, final int bottom, @NonNull final Paint paint) {
        final Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The middle of the glyphs is the baseline plus the average of ascent and descent, and
        // half the drawable height is subtracted from it. For example, with y=100, ascent=-30,
        // descent=10 and a bounds bottom of 40, the middle is (200+10-30)/2=90 and the image top
        // is 90-20=70.
        int transY = ((y + y + fm.descent
                + fm.ascent) / 2) - b.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
