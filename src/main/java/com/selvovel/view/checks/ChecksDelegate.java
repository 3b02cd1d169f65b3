/*
 * Builds checked-state visuals for a TextView from the SelectorCheckTextView attributes. It first
 * reads every attribute into fields. It then turns them into state-list compound drawables, a text
 * ColorStateList and a rounded, stroked background, each with one look for the checked state and
 * another for every other state. The constructor does all of this once and in that order, so the
 * fields must be filled before any init method reads them, and later changes to the fields are
 * never applied.
 */
package com.selvovel.view.checks;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.rendanex.sy.R;

public class ChecksDelegate {

    /**
     * Context of the wrapped view, used to resolve its styled attributes.
     */
    Context mContext;
    TextView mView;
    /**
     * Text color and background are opt-in through these flags; the compound drawables have no
     * flag and are always set.
     */
    private boolean textColorUse;

    private int textColor;
    private int textColorChecked;

    private Drawable drawLeft;
    private Drawable drawLeftChecked;
    private Drawable drawTop;
    private Drawable drawTopChecked;
    private Drawable drawRight;
    private Drawable drawRightChecked;
    private Drawable drawBottom;
    private Drawable drawBottomChecked;

    private boolean bgColorUse;

    /**
     * Colors default to 0, which is fully transparent, so an enabled background with no colors set
     * draws nothing visible.
     */
    private int    bgColor;
    private int    bgColorChecked;

    private int    bgStrokeColor;
    private int    bgStrokeColorChecked;
    private float  bgStrokeColorCorner;
    private float  bgStrokeColorWidth;

    public ChecksDelegate(TextView view, AttributeSet attr, int defStyleAttr){

        this.mContext = view.getContext();
        this.mView = view;
        initAttr(attr);
        initCompoundDrawable();
        initColor();
        initBackground();
    }

    private void initBackground() {
        // Skipped entirely unless scBgColorUse is true, which leaves the view's own background in
        // place.
        if(!this.bgColorUse) return;
        StateListDrawable stateListDrawable = new StateListDrawable();

        // checked
        GradientDrawable checked = new GradientDrawable();
        // The width is truncated to whole pixels, so 1.5 px becomes 1; a dash width and gap of
        // zero give a solid line.
        checked.setStroke((int)bgStrokeColorWidth, this.bgStrokeColorChecked, 0, 0);
        checked.setColor(this.bgColorChecked);
        checked.setCornerRadius(this.bgStrokeColorCorner);
        // The checked state is added before the catch-all empty state because a StateListDrawable
        // uses the first entry that matches; in the reverse order the unchecked look would always
        // win.
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, checked);

        // default
        GradientDrawable unchecked = new GradientDrawable();
        unchecked.setStroke((int)bgStrokeColorWidth, this.bgStrokeColor, 0, 0);
        unchecked.setColor(this.bgColor);
        unchecked.setCornerRadius(this.bgStrokeColorCorner);
        stateListDrawable.addState(new int[]{}, unchecked);
        this.mView.setBackground(stateListDrawable);
    }

    private void initColor() {
        if(!this.textColorUse) return;
        // The checked row comes first so it wins when the view is checked; the second row supplies
        // textColor in every other state. With both colors at their #333333 default, the text
        // looks the same in both states.
        ColorStateList csl = new ColorStateList(new int[][] {
                new int[]{android.R.attr.state_checked},
                new int[]{0}
        }, new int[]{textColorChecked, textColor});
        this.mView.setTextColor(csl);
    }

    private void initCompoundDrawable(){
        StateListDrawable d_left = null;
        StateListDrawable d_top = null;
        StateListDrawable d_right = null;
        StateListDrawable d_bottom = null;
        // A side gets a drawable only when both its normal and its checked image are set; if
        // either is missing, that side stays null.
        if(this.drawLeft != null && this.drawLeftChecked != null){
            d_left = new StateListDrawable();
            d_left.addState(new int[]{android.R.attr.state_checked}, this.drawLeftChecked);
            d_left.addState(new int[]{}, this.drawLeft);
        }
        if(this.drawTop != null && this.drawTopChecked != null){
            d_top = new StateListDrawable();
            d_top.addState(new int[]{android.R.attr.state_checked}, this.drawTopChecked);
            d_top.addState(new int[]{}, this.drawTop);
        }
        if(this.drawRight != null && this.drawRightChecked != null){
            d_right = new StateListDrawable();
            d_right.addState(new int[]{android.R.attr.state_checked}, this.drawRightChecked);
            d_right.addState(new int[]{}, this.drawRight);
        }
        if(this.drawBottom != null && this.drawBottomChecked != null) {
            d_bottom = new StateListDrawable();
            d_bottom.addState(new int[]{android.R.attr.state_checked}, this.drawBottomChecked);
            d_bottom.addState(new int[]{}, this.drawBottom);
        }

        // The relative setter treats left as start and right as end, so in right-to-left layouts
        // they appear on the opposite physical sides. This runs even when no pair is set, so any
        // compound drawables the view already had are replaced by nulls.
        this.mView.setCompoundDrawablesRelativeWithIntrinsicBounds(d_left, d_top, d_right, d_bottom);
    }

    private void initAttr(AttributeSet attr){
        TypedArray typedArray = this.mContext.obtainStyledAttributes(attr, R.styleable.SelectorCheckTextView);

        this.drawLeft = typedArray.getDrawable(R.styleable.SelectorCheckTextView_scTextDrawLeft);
        this.drawLeftChecked = typedArray.getDrawable(R.styleable.SelectorCheckTextView_scTextDrawLeftChecked);

        this.drawTop = typedArray.getDrawable(R.styleable.SelectorCheckTextView_scTextDrawTop);
        this.drawTopChecked = typedArray.getDrawable(R.styleable.SelectorCheckTextView_scTextDrawTopChecked);

        this.drawRight = typedArray.getDrawable(R.styleable.SelectorCheckTextView_scTextDrawRight);
        this.drawRightChecked = typedArray.getDrawable(R.styleable.SelectorCheckTextView_scTextDrawRightChecked);

        this.drawBottom = typedArray.getDrawable(R.styleable.SelectorCheckTextView_scTextDrawBottom);
        this.drawBottomChecked = typedArray.getDrawable(R.styleable.SelectorCheckTextView_scTextDrawBottomChecked);

        this.textColor = typedArray.getColor(R.styleable.SelectorCheckTextView_scTextColor, Color.parseColor("#333333"));
        this.textColorChecked = typedArray.getColor(R.styleable.SelectorCheckTextView_scTextColorChecked, Color.parseColor("#333333"));
        this.textColorUse = typedArray.getBoolean(R.styleable.SelectorCheckTextView_scTextColorUse, false);

        this.bgColorUse = typedArray.getBoolean(R.styleable.SelectorCheckTextView_scBgColorUse, false);
        this.bgColor = typedArray.getColor(R.styleable.SelectorCheckTextView_scBgColor, 0);
        this.bgColorChecked = typedArray.getColor(R.styleable.SelectorCheckTextView_scBgColorChecked, 0);
        this.bgStrokeColor = typedArray.getColor(R.styleable.SelectorCheckTextView_scBgStrokeColor, 0);
        this.bgStrokeColorChecked = typedArray.getColor(R.styleable.SelectorCheckTextView_scBgStrokeColorChecked, 0);
        // getDimension returns pixels already converted from dp or sp, here for the corner radius
        // and the stroke width.
        this.bgStrokeColorCorner = typedArray.getDimension(R.styleable.SelectorCheckTextView_scBgStrokeCorner, 0);
        this.bgStrokeColorWidth = typedArray.getDimension(R.styleable.SelectorCheckTextView_scBgStrokeWidth, 0);

        // Released only after every attribute has been read; the TypedArray must not be used after
        // this.
        typedArray.recycle();
    }

}
