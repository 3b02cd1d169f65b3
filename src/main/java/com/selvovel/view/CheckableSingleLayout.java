/*
 * Makes the direct checkable children of a linear layout behave like a radio group, keeping at
 * most one of them checked. After inflation, onFinishInflate collects the checkable children that
 * have an id and registers this layout as each one's checked-change listener by reflection.
 * onCheckedChanged then unchecks the other collected children whenever one becomes checked.
 * Children added after inflation are not tracked.
 */
package com.selvovel.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择控件集合：集合中的控件CompoundButton只能有一个被选中
 */
public class CheckableSingleLayout extends LinearLayout implements CompoundButton.OnCheckedChangeListener {
    private List<View> checkables = new ArrayList<>();

    public CheckableSingleLayout(Context context) {
        super(context);
    }

    public CheckableSingleLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableSingleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    @SuppressLint("ResourceType")
    protected void onFinishInflate() {
        super.onFinishInflate();
        checkables = new ArrayList<>();
        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = this.getChildAt(i);
            if (childAt instanceof Checkable) {
                // Children without an id are skipped, because onCheckedChanged tells children
                // apart by id.
                if (childAt.getId() > 0 && checkAddListener((Checkable) childAt)) {
                    this.checkables.add(childAt);
                }
            }
        }
    }
    /**
     * 获取选中控件的id
     */
    public int getCheckId() {
        // Returns the id of the first checked child in layout order, or 0 when none is checked.
        for (View view : checkables) {
            if (((Checkable) view).isChecked()) {
                return view.getId();
            }
        }
        return 0;
    }
    /**
     * 设置内部控件是否可以点击
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < checkables.size(); i++) {
            View view = checkables.get(i);
            if (view.isEnabled() != enabled) {
                view.setEnabled(enabled);
            }
        }
    }

    /**
     * Calls a public setOnCheckedChangeListener found on the child's runtime class. It returns
     * false, after printing the stack trace, when no such method exists or the call throws. On a
     * CompoundButton this replaces any listener set earlier.
     */
    private boolean checkAddListener(Checkable checkable) {
        try {
            Method method = checkable.getClass()
                    .getMethod("setOnCheckedChangeListener",
                            CompoundButton.OnCheckedChangeListener.class);
            method.setAccessible(true);
            method.invoke(checkable, this);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the others calls back here with isChecked false, which does nothing, so the
        // calls stop there. Two children sharing an id would not clear each other.
        if (isChecked) {
            for (View view : checkables) {
                if (view.getId() != buttonView.getId()) {
                    ((Checkable) view).setChecked(false);
                }
            }
        }
    }
}
