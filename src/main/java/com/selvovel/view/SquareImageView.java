/*
 * Keeps an image view's height tied to its width by a ratio, 1.0 by default, read from siRatio or
 * set later through setRatio.
 */
package com.selvovel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.rendanex.sy.R;

public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context) {
        this(context, null);
    }

    public SquareImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
    }

    float ratio = 1.0f;

    /**
     * requestLayout makes onMeasure run again with the new ratio.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SquareImageView);
        ratio = ta.getFloat(R.styleable.SquareImageView_siRatio, 1.0f);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes from the parent's spec. With no minimum, an UNSPECIFIED spec gives 0, and so
        // a height of 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        // 高度按宽度乘以比例计算
        super.onMeasure(MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) (childWidthSize * ratio), MeasureSpec.EXACTLY));
    }
}
