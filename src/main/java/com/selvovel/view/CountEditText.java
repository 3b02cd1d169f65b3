/*
 * Wraps an inflated EditText and TextView. It caps input at maxChars with a length filter and
 * shows how many characters are typed and how many remain. The attributes are read before the
 * views are inflated, because the filter and the first hint both use maxChars. After that, a text
 * watcher rewrites the counter after every edit.
 */
package com.selvovel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanex.sy.R;

/**
 * 这是一个可以计算输入字数的EditText
 * 1.maxChars 可以设置输入字数的最大值
 */

public class CountEditText extends RelativeLayout {

    /**
     * Set only in initView, so every public method assumes the constructor has finished.
     */
    private EditText et;
    private TextView tv;
    private int maxChars;
    private int exceedTextColor;

    public CountEditText(Context context) {
        this(context, null);
    }

    public CountEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
        initView();
    }

    public String getText() {
        return et.getText().toString();
    }

    /**
     * text must not be null; the cursor is moved to the end of the new text.
     */
    public void setText(CharSequence text) {
        et.setText(text);
        et.setSelection(text.length());
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_count_edit, this);
        this.et = findViewById(R.id.widget_count_et_et);
        this.tv = findViewById(R.id.widget_count_et_tv);

        // The filter rejects input beyond maxChars characters, for typing and pasting alike.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxChars)});
        et.addTextChangedListener(new CountTextWatch());
        tv.setText("还可以输入" + maxChars + "个字符");
    }

    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CountEditText);
        // The defaults are red and 500.
        exceedTextColor = ta.getColor(R.styleable.CountEditText_ceExceedTextColor, Color.RED);
        maxChars = ta.getInteger(R.styleable.CountEditText_ceMaxChars, 500);
        ta.recycle();
    }

    /**
     * Swaps in a filter with the new limit and recomputes the remaining count from the current
     * text. For example, a limit of 100 with 30 characters present gives 70. The filter only
     * limits new input, so text already longer than the limit gives a negative count.
     */
    public void setMaxChars(int maxChars) {
        this.maxChars = maxChars;

        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxChars)});
        tv.setText("还可以输入" + (maxChars - et.getText().length()) + "个字符");
    }

    public void setExceedTextColor(int exceedTextColor) {
        this.exceedTextColor = exceedTextColor;
    }

    private class CountTextWatch implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String str = et.getEditableText().toString();
            // For maxChars 500 and 12 characters typed, this shows 12 typed and 488 left.
            int count = maxChars - str.length();
            String formatString = "已输入" + str.length() + ",还可输入" + count;
            tv.setText(formatString);
        }
    }
}
