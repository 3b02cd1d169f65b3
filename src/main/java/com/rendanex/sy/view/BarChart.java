/*
 * Draws a vertical bar chart from a list of BarData: value labels beside a left axis, x labels
 * under the bars, and gradient bars over grey backing columns. Each onDraw first recomputes the
 * sizes, colours and margins from the measured size and the current list. It then draws the x
 * axis, the y axis and the bars, and all three read those fields. The scale comes from getMaxY,
 * which rounds the largest value up to a multiple of ten. A null or empty list draws no bars,
 * labels or axes.
 */
package com.rendanex.sy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.rendanex.sy.R;

import java.util.List;

public class BarChart extends View {

    /**
     * The list is held by reference; changes to it appear only after setList or another
     * invalidate.
     */
    List<BarData> list;
    private int width;
    private int height;
    /**
     * Space left of the first bar: the y label width, the axis line and the two gaps on either
     * side of it.
     */
    float barLeftMargin;
    float axisLineWidth;
    float axisTextMargin;
    private float axisBarMargin;
    float yLabelWith;
    private float xLabelHeight;
    private int colorBar;
    private int colorBarShadow;

    public void setList(List<BarData> list) {
        this.list = list;
        invalidate();
    }

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // This must run first, because every draw step reads the width, height and margins it
        // sets.
        onDrawInit();
        drawX(canvas);
        drawY(canvas);
        drawBar(canvas);
    }

    private void onDrawInit() {
        width = getMeasuredWidth();
        height = getMeasuredHeight();

        colorBar = getResources().getColor(R.color.main_color2);
        colorBarShadow = getResources().getColor(R.color.gray_line_new);
        float density = getResources().getDisplayMetrics().density;
        axisTextMargin = 5 * density;
        axisLineWidth = 3 * density;
        axisBarMargin = 5 * density;

        //y轴部分的内容
        Paint paint = getTextPaint();
        // The width is measured on the top label text, which is the value of getMaxY, for example
        // "40".
        yLabelWith = paint.measureText(String.valueOf(getMaxY()));
        barLeftMargin = yLabelWith + axisLineWidth + axisTextMargin + axisBarMargin;

        //x轴部分的内容
        xLabelHeight = paint.getFontMetrics().descent - paint.getFontMetrics().ascent;

    }

    private void drawBar(Canvas canvas) {
        // Bars stop above both the x label band and the axis line that sits over it.
        int bottomMargin = (int) (xLabelHeight + axisLineWidth);

        if (list == null || list.size() == 0) return;
        int bottomHeight = height - bottomMargin;
        Rect bottomRect = new Rect((int) barLeftMargin, 0, width, bottomHeight);

        int maxY = getMaxY();
        // Bars and gaps share one width: n bars need n bars plus n-1 gaps, so 4 bars split the
        // plot into 7 equal columns and bar i starts at column 2i. Integer division leaves any
        // remainder unused at the right edge.
        int pWidth = bottomRect.width() / (list.size() * 2 - 1);
        // Pixels per unit: with a 300 px plot and maxY 40, each unit is 7.5 px, so a value of 20
        // rises 150 px above the bottom.
        float y = (float) bottomRect.height() / maxY;

        Paint bgPaint = getBarBgPaint();
        Paint paint = getBarPaint(pWidth);
        paint.setAntiAlias(true);//抗锯齿

        for (int i = 0; i < list.size(); i++) {
            int left = bottomRect.left + i * 2 * pWidth;
            int right = left + pWidth;
            int bottom = bottomRect.bottom;
            int top = (int) (bottom - y * list.get(i).y);
            // The grey backing fills from the plot top down to the bar top, so each column reads
            // as a full-height track with the gradient bar at its foot.
            Rect rect = new Rect(left, bottomRect.top, right, top);
            canvas.drawRect(rect, bgPaint);
            canvas.drawRect(new Rect(left, top, right, bottom), paint);
        }
    }

    private Paint getBarBgPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(colorBarShadow);
        return paint;
    }

    private Paint getBarPaint(int barWidth) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The gradient spans one bar's width and mirrors beyond it, so every bar gets the same
        // left-to-right blend.
        LinearGradient linearGradient = new LinearGradient(0, 0, barWidth, 0, Color.parseColor("#3bb58a"), Color.parseColor("#7ce5df"), Shader.TileMode.MIRROR);
        paint.setShader(linearGradient);
        return paint;
    }

    private Paint getTextPaint() {
        Paint textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.black_3));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        textPaint.setTextSize(8 * dm.density);

        return textPaint;
    }

    private int getMaxY() {
        // A null or empty list, or a largest value below 1, falls back to a scale of 10.
        if (list == null || list.size() == 0) return 10;
        int maxY = list.get(0).y;
        for (int i = 1; i < list.size(); i++) {
            BarData d = list.get(i);
            maxY = Math.max(maxY, d.y);
        }
        if (maxY < 1) return 10;
        // Rounds up to the next multiple of ten: 37 gives 40, 40 stays 40, and 41 gives 50.
        maxY = (int) (Math.ceil(maxY / 10.0f) * 10);
        return maxY;
    }

    private void drawY(Canvas canvas) {

        if (list == null || list.size() == 0) return;

        // The axis line sits just right of the labels, which are right-aligned at yLabelWith.
        float yLineLeft = yLabelWith + axisTextMargin;
        float bottomHeight = (height - xLabelHeight);
        float yLineRight = yLineLeft + axisLineWidth;

        canvas.drawRect(yLineLeft, 0, yLineRight, bottomHeight, getBarBgPaint());


        int maxY = getMaxY();
        Paint paint = getTextPaint();
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        paint.setTextAlign(Paint.Align.RIGHT);
        float rightX = yLabelWith;
        // Eleven labels step down from maxY to 0 in tenths; for maxY 40 they read 40, 36, ..., 0.
        // Label i is centred at i/10 of the plot height, on the same scale as the bars.
        for (int i = 0; i < 11; i++) {
            // The max with -ascent keeps the top label (i = 0) from rising above the view and
            // being clipped.
            canvas.drawText(String.valueOf((int) (maxY * ((10 - i) / 10.0f))), rightX,
                    Math.max(i / 10f * (bottomHeight - axisLineWidth) - (fontMetrics.ascent + fontMetrics.descent) / 2,
                            -fontMetrics.ascent), paint);
        }

    }

    private void drawX(Canvas canvas) {
        if (list == null || list.size() == 0) return;

        Paint paint = getTextPaint();
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        int timeCount = list.size();
        float bottomTop = height - xLabelHeight;
        // This baseline centres the text vertically within the x label band at the bottom.
        int yLocation = (int) (new RectF(0, bottomTop, 0, height).centerY() - fontMetrics.top / 2 - fontMetrics.bottom / 2);
        // Column width is computed here the same way as in drawBar, from the width minus
        // barLeftMargin. Labels are centred at half a column.
        int pWidth = (width - (int) barLeftMargin) / (timeCount * 2 - 1);

        for (int i = 0; i < timeCount; i++) {
            // The text is centre-aligned, so adding half a column places each label under the
            // middle of its bar.
            canvas.drawText(list.get(i).xLabel, (pWidth * i) * 2 + pWidth / 2 + barLeftMargin, yLocation, paint);
        }

        // The x axis line runs from just left of the first bar to the right edge, resting on top
        // of the label band.
        canvas.drawRect(barLeftMargin - axisBarMargin, bottomTop - axisLineWidth, width, bottomTop, getBarBgPaint());

    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    public static class BarData {
        /**
         * The bar height in chart units; xLabel is drawn beneath the bar.
         */
        protected int y;
        protected String xLabel;

        public BarData(int y, String xLabel) {
            this.y = y;
            this.xLabel = xLabel;
        }
    }
}
