/*
 * Draws the badge in onDraw after the button's own content, as a pill two radii tall whose width
 * grows with the text. setNum and setDrawNumBg store the count or the colour and invalidate to
 * redraw. The radius and the text size are given in dp and sp and scaled by the display metrics.
 */
package com.selvovel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * A RadioButton with a round number badge at its top right corner; a number of 0 or less hides
 * the badge, and more than 99 shows "99+".
 */
public class RadioButtonNum extends AppCompatRadioButton {
    private int num;
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint numPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RadioButtonNum(Context context) {
        this(context, null);
    }

    public RadioButtonNum(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.radioButtonStyle);
    }

    public RadioButtonNum(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bgPaint.setColor(Color.RED);
        numPaint.setColor(Color.WHITE);
        numPaint.setTextAlign(Paint.Align.CENTER);
        numPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setNum(int num) {
        this.num = num;
        invalidate();
    }

    public void setDrawNumBg(int color) {
        bgPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (num <= 0) {
            return;
        }
        String text = num > 99 ? "99+" : String.valueOf(num);
        float radius = 8 * getResources().getDisplayMetrics().density;
        // The half-width never drops below the radius, so one digit gives a circle: text 20 px
        // wide with radius 16 gives max(16, 10 + 8) = 18.
        float halfWidth = Math.max(radius, numPaint.measureText(text) / 2 + radius / 2);
        // At the top right corner of the tab icon (drawableTop), or of the view without one.
        Drawable top = getCompoundDrawables()[1];
        // With a top icon, the centre sits at the icon's right edge, taking the icon as
        // horizontally centred, but no further right than keeps the pill inside the view.
        float cx = top == null ? getWidth() - halfWidth : Math.min(getWidth() - halfWidth, (getWidth() + top.getBounds().width()) / 2f);
        // Keeping cy at least one radius stops the top of the pill from being clipped.
        float cy = top == null ? radius : Math.max(radius, getPaddingTop());
        canvas.drawRoundRect(cx - halfWidth, cy - radius, cx + halfWidth, cy + radius, radius, radius, bgPaint);
        Paint.FontMetrics fm = numPaint.getFontMetrics();
        // Offsetting by half of ascent plus descent centres the digits vertically on cy.
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, numPaint);
    }
}
