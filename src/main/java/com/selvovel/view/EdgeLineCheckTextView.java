/*
 * Draws a solid bar along one edge of a check-style text view, coloured by the checked state it
 * inherits. The edge, the two colours, the thickness and the inset all come from layout
 * attributes. onDraw lets the superclass draw first and then paints the bar on top.
 */
package com.selvovel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.rendanex.sy.R;
import com.selvovel.view.checks.SelectorCheckTextView;

public class EdgeLineCheckTextView extends SelectorCheckTextView {
    private int edgeCheckColor;
    private int edgeColorNormal;
    /**
     * Thickness of the bar in pixels, 3 by default.
     */
    private float edgeHeight;
    /**
     * Inset of the bar from both ends of its edge. For example, a left bar runs from edgeSpace
     * down to the height minus edgeSpace.
     */
    private float edgeSpace;
    /**
     * 1 is left, 2 top, 3 right and 4 bottom; 0, the default, or any other value draws no bar.
     */
    private int edgeDirection;

    public EdgeLineCheckTextView(Context context) {
        this(context, null);
    }

    public EdgeLineCheckTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EdgeLineCheckTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
    }

    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EdgeLineCheckTextView);

        edgeCheckColor = ta.getColor(R.styleable.EdgeLineCheckTextView_elColorChecked, Color.RED);
        edgeColorNormal = ta.getColor(R.styleable.EdgeLineCheckTextView_elColorNormal, Color.TRANSPARENT);
        edgeHeight = ta.getDimension(R.styleable.EdgeLineCheckTextView_elHeight, 3.0F);
        edgeSpace = ta.getDimension(R.styleable.EdgeLineCheckTextView_elSpace, 0);
        edgeDirection = ta.getInt(R.styleable.EdgeLineCheckTextView_elDirection, 0);

        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (edgeDirection == 1) {
            drawEdgeLeft(canvas);
        } else if (edgeDirection == 2) {
            drawEdgeTop(canvas);
        } else if (edgeDirection == 3) {
            drawEdgeRight(canvas);
        } else if (edgeDirection == 4) {
            drawEdgeBottom(canvas);
        }
    }

    /**
     * A new paint is built on every draw, so the colour always follows the current checked state.
     */
    private Paint getEdgePaint() {
        Paint paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isChecked() ? edgeCheckColor : edgeColorNormal);
        return paint;
    }

    private void drawEdgeLeft(Canvas canvas) {
        canvas.drawRect(0, edgeSpace, edgeHeight, getMeasuredHeight() - edgeSpace, getEdgePaint());
    }

    private void drawEdgeRight(Canvas canvas) {
        canvas.drawRect(getMeasuredWidth() - edgeHeight, edgeSpace, getMeasuredWidth(), getMeasuredHeight() - edgeSpace, getEdgePaint());
    }

    /**
     * For a 200 by 60 view with thickness 3 and inset 10, the bar is the rectangle from (10, 57)
     * to (190, 60).
     */
    private void drawEdgeBottom(Canvas canvas) {
        canvas.drawRect(edgeSpace, getMeasuredHeight() - edgeHeight, getMeasuredWidth() - edgeSpace, getMeasuredHeight(), getEdgePaint());
    }

    private void drawEdgeTop(Canvas canvas) {
        canvas.drawRect(edgeSpace, 0, getMeasuredWidth() - edgeSpace, edgeHeight, getEdgePaint());
    }
}
