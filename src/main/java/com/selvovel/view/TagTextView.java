/*
 * Shows a read-only label-and-value row inflated from widget_tag_text. Attributes read at
 * construction set weights, colours, gravities, side drawables, one shared font size, and dp-based
 * padding. Afterwards, the setters change the texts, and the enable and disable methods restyle
 * only the value view.
 */
package com.selvovel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rendanex.sy.R;
import com.selvovel.common.utils.PhoneInfo;

public class TagTextView extends LinearLayout {
    private TextView tagTv;
    private TextView textTv;

    public TagTextView(Context context) {
        this(context, null);
    }

    public TagTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        // initView must come first, because initAttr writes into the inflated child views.
        initAttr(attrs);
    }

    private void initAttr(@Nullable AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.TagTextView);

        tagTv.setText(ta.getString(R.styleable.TagTextView_ttTagText));
        textTv.setText(ta.getString(R.styleable.TagTextView_ttTextValue));
        // A weight of 0 or less leaves the weight set in the inflated layout.
        int tag_weight = ta.getInteger(R.styleable.TagTextView_ttTagWeight, 0);
        int text_weight = ta.getInteger(R.styleable.TagTextView_ttTextWeight, 0);
        // Defaults to one line and is cut with an ellipsis at the end further down.
        int maxline = ta.getInteger(R.styleable.TagTextView_ttTextMaxLines, 1);
        // Both paddings are read as integer dp values, 10 by default, and are scaled by screen
        // density below.
        int padding = ta.getInteger(R.styleable.TagTextView_ttPadding, 10);
        int textPadding = ta.getInteger(R.styleable.TagTextView_ttTextPadding, 10);
        int text_color = ta.getColor(R.styleable.TagTextView_ttTextColor, 0xff333333);
        int tag_text_color = ta.getColor(R.styleable.TagTextView_ttTagColor, Color.GRAY);
        int background = ta.getColor(R.styleable.TagTextView_ttBg, Color.WHITE);
        //Gravity取值，标签默认靠左，内容默认靠右
        int tvTagGravity = ta.getInteger(R.styleable.TagTextView_ttTagGravity, Gravity.LEFT);
        int tvTextGravity = ta.getInteger(R.styleable.TagTextView_ttTextGravity, Gravity.RIGHT);

        Drawable text_drawable = ta.getDrawable(R.styleable.TagTextView_ttTextDrawable);
        Drawable tag_drawable = ta.getDrawable(R.styleable.TagTextView_ttTagDrawable);

        // The fallback size is 16sp converted to pixels and is applied as pixels to
        // both views.
        int testSize = ta.getDimensionPixelSize(R.styleable.TagTextView_ttTagFontSize, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, getResources().getDisplayMetrics()));

        ta.recycle();

        // Mutates the existing layout params in place, and requestLayout further down asks for a
        // new layout.
        if (tag_weight > 0) {
            ((LayoutParams) tagTv.getLayoutParams()).weight = tag_weight;
        }
        tagTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, testSize);
        textTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, testSize);

        if (text_weight > 0) {
            ((LayoutParams) textTv.getLayoutParams()).weight = text_weight;
            // Adds a 10 px gap between the value and its drawable, but only when a value weight is
            // set.
            textTv.setCompoundDrawablePadding(10);
        }
        if (text_drawable != null) {
            // The value drawable goes on the right and the label drawable on the left.
            textTv.setCompoundDrawablesWithIntrinsicBounds(null, null, text_drawable, null);
        }
        if (tag_drawable != null) {
            tagTv.setCompoundDrawablesWithIntrinsicBounds(tag_drawable, null, null, null);
        }
        requestLayout();
        setBackgroundColor(background);
        textTv.setMaxLines(maxline);
        textTv.setEllipsize(TextUtils.TruncateAt.END);
        textTv.setTextColor(text_color);
        tagTv.setGravity(tvTagGravity);
        tagTv.setTextColor(tag_text_color);
        textTv.setGravity(tvTextGravity);
        // Pads only the value's left side. For example, 10 dp at density 2.0 gives 20 px, with the
        // other sides 0.
        textTv.setPadding((int) (textPadding * PhoneInfo.getScreenMetrics(getContext()).density), 0, 0, 0);
        int paddingPx = (int) (padding * PhoneInfo.getScreenMetrics(getContext()).density);
        // The outer padding goes on the inflated root, the first child of this layout, on all four
        // sides.
        getChildAt(0).setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_tag_text, this);
        tagTv = findViewById(R.id.tag_text_1);
        textTv = findViewById(R.id.tag_text_2);
    }

    public TextView getTextTv() {
        return textTv;
    }

    public void setText(CharSequence text) {
        textTv.setText(text);

    }

    public void setText(CharSequence tagText, CharSequence text) {
        tagTv.setText(tagText);
        textTv.setText(text);
    }

    public TextView getTagTv() {
        return tagTv;
    }

    public void setEnabledFalse() {
        textTv.setTextColor(getResources().getColor(R.color.colorAccent));
        textTv.setEnabled(false);
        // Removes the value's side drawables. setEnabledTrue only restores the colour and the
        // enabled flag, not the drawables.
        textTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Same as setEnabledFalse, but in text_gray instead of the accent colour.
     */
    public void setEnabledFalse2() {
        textTv.setTextColor(getResources().getColor(R.color.text_gray));
        textTv.setEnabled(false);
        textTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    public void setEnabledTrue() {
        textTv.setTextColor(getResources().getColor(R.color.text_item_33));
        textTv.setEnabled(true);
    }
}
