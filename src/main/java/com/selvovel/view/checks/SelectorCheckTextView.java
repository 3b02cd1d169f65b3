/*
 * A checkable text view whose constructor hands itself and its attributes to ChecksDelegate. The
 * delegate installs the checked-state colors, background and side drawables once and is not kept
 * afterwards.
 */
package com.selvovel.view.checks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckedTextView;

@SuppressLint("AppCompatCustomView")
public class SelectorCheckTextView extends AppCompatCheckedTextView {

    public SelectorCheckTextView(Context context){
        this(context, null);
    }

    public SelectorCheckTextView(Context context, AttributeSet attr){
        this(context, attr, 0);
    }

    public SelectorCheckTextView(Context context, AttributeSet attr, int defStyleAttr){
        super(context, attr, defStyleAttr);
        new ChecksDelegate(this, attr, defStyleAttr);
    }
}
