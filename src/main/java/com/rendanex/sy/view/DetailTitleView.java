/*
 * A title bar that inflates a fixed layout and takes its text from the dtTitle XML attribute;
 * setText replaces the text later.
 */
package com.rendanex.sy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanex.sy.R;

public class DetailTitleView extends RelativeLayout {
    private TextView titleTv;

    public DetailTitleView(Context context) {
        this(context, null);
    }

    public DetailTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {

        // The layout is inflated first so that the id lookup below can find the title view.
        LayoutInflater.from(context).inflate(R.layout.widget_detail_title, this);
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.DetailTitleView);
        // If the attribute is not set, the title is null.
        String title = typedArray.getString(R.styleable.DetailTitleView_dtTitle);
        // The TypedArray is recycled once the string has been read, so any new attribute must be
        // read before this line.
        typedArray.recycle();
        titleTv = findViewById(R.id.widget_detail_title);
        titleTv.setText(title);
    }

    public void setText(CharSequence text) {
        titleTv.setText(text);
    }
}
