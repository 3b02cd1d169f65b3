/*
 * Linear layout that, once disable has been called, consumes every touch in dispatchTouchEvent, so
 * neither it nor its children receive touches; nothing here turns this back off.
 */
package com.selvovel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class EventLinearLayout extends LinearLayout {
    public EventLinearLayout(Context context) {
        super(context);
    }

    public EventLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EventLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    boolean isDo=false;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(isDo){
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void disable(){
        isDo=true;
    }
}
