/*
 * Declares a rounded linear layout that reads the tnTag string attribute into its tag text view.
 * Its initView and setText have empty bodies.
 */
package com.selvovel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.flyco.roundview.RoundLinearLayout;
import com.rendanex.sy.R;

public class TagNumView extends RoundLinearLayout {
    public TagNumView(Context context) {
        this(context, null);
    }

    public TagNumView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
        // initAttr writes into tagTv, so it runs after initView.
        initAttr(attrs);
    }

    /**
     * Delegates to the two-argument constructor, so defStyleAttr is not passed to the superclass.
     */
    public TagNumView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    private void initAttr(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.TagNumView);
        tagTv.setText(ta.getString(R.styleable.TagNumView_tnTag));
        ta.recycle();
    }

    /**
     * tagTv is the target of tnTag in initAttr.
     */
    private TextView numTv, tagTv;

    private void initView() {


    }

    public void setText(CharSequence text) {

    }
}
