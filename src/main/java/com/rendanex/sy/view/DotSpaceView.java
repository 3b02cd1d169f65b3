/*
 * Draws a horizontal dashed divider across the middle of the view, optionally with filled
 * half-circle notches at both ends. The paints are built once in the constructor. onDraw works out
 * every position from the current width and height, so the notch radius is always half the height.
 */
package com.rendanex.sy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.rendanex.sy.R;

/**
 * 中间虚线、两端半圆缺口的分隔视图
 */
public class DotSpaceView extends View {

    private boolean drawOutCircle = true;

    private Paint mPaint;
    private Paint mPaintDot;

    public DotSpaceView(Context context) {
        this(context, null);
    }

    public DotSpaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotSpaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * The new value is read at the next draw; both notches are drawn, or neither.
     */
    public void setDrawOutCircle(boolean drawOutCircle) {
        this.drawOutCircle = drawOutCircle;
    }

    private void initPaint() {
        float density = getResources().getDisplayMetrics().density;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(getResources().getColor(R.color.gray_line));
        mPaint.setStyle(Paint.Style.FILL);

        mPaintDot = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintDot.setColor(getResources().getColor(R.color.gray_line));
        mPaintDot.setStrokeWidth(1 * density);
        // Dashes of 5 dp with 2 dp gaps, scaled by the screen density.
        mPaintDot.setPathEffect(new DashPathEffect(new float[]{density * 5, density * 2}, 0));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        initDrawCanvas();

        // For a 20 px tall view, r is 10 and padding is 5, so the dashed line runs from x 15 to
        // the width minus 15, clear of the notches.
        int padding = getHeight() / 2 / 2;
        int r = getHeight() / 2;
        // The view switches to a software layer on every draw, so the dash path effect is rendered
        // in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        canvas.drawLine(padding + r
                , r, getWidth() - padding - r, r, mPaintDot);
        if (drawOutCircle) {
            // Circles centred on the left and right edges have half their area outside the view,
            // which leaves a half-circle visible at each end.
            canvas.drawCircle(0, r, r, mPaint);
            canvas.drawCircle(getWidth(), r, r, mPaint);
        }
    }

    private void initDrawCanvas() {
    }


}
