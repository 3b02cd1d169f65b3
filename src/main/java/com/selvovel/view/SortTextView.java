/*
 * Shows a sort toggle: the drawable at the end of the text tracks a None, Asc or Desc state. The
 * state and its three icons are read from attributes at construction. Each click moves None or Asc
 * to Desc and Desc to Asc, marks the view checked, and then notifies the OnStateChange listener.
 * setSortState applies a state from code, including None, without calling the listener.
 */
package com.selvovel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.rendanex.sy.R;

/**
 * 便于实现点击tv排序的tv效果
 */
public class SortTextView extends EdgeLineCheckTextView {
    /**
     * Starts at None, which setSortState maps to unchecked with the normal icon.
     */
    private SortState sortState = SortState.None;//当前排序的选择状态
    private Drawable normalDrawable;//默认图标
    private Drawable ascDrawable;//升序图标
    private Drawable descDrawable;//降序图标
    /**
     * Comes from the stSortFlag attribute and can be replaced by setFlag, so several sort views
     * can be told apart in one shared listener.
     */
    private String flag;//用户自定义排序标记
    private OnStateChange onStateChange;//状态改变回调

    /**
     * 获取用户自定义排序标记
     */
    public String getFlag() {
        return flag;
    }

    /**
     * 设置用户自定义排序标记
     */
    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * 状态改变回调
     */
    public void setOnStateChange(OnStateChange onStateChange) {
        this.onStateChange = onStateChange;
    }

    /**
     * 状态改变回调
     */
    public interface OnStateChange {
        void onStateChange(SortTextView v);
    }

    public SortTextView(Context context) {
        this(context, null);
    }

    public SortTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SortTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
        // initAttr must run first, because initView draws normalDrawable, which initAttr loads.
        initView();
    }

    public enum SortState {
        None, Asc, Desc
    }

    /**
     * <p>设置排序状态，不会触发onStateChange回调</p>
     */
    public void setSortState(SortState sortState) {
        // Asc and Desc both mean checked and None means unchecked. This keeps the checked state in
        // step with the state for the guard in doOnClick.
        this.sortState = sortState;
        if (sortState == SortState.Asc) {
            setChecked(true);
            setDrawRight(ascDrawable);
        } else if (sortState == SortState.Desc) {
            setChecked(true);
            setDrawRight(descDrawable);
        } else {
            setChecked(false);
            setDrawRight(normalDrawable);
        }
    }

    private void initView() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doOnClick();
            }
        });
        setDrawRight(normalDrawable);
    }

    /**
     * 获取排序状态
     */
    public SortState getSortState() {
        return sortState;
    }

    /**
     * 设置右边drawable
     */
    private void setDrawRight(Drawable d) {
        // Keeps the drawables at indexes 0, 1 and 3 of getCompoundDrawables and replaces only the
        // one at the end position. A null d clears that slot.
        setCompoundDrawablesRelativeWithIntrinsicBounds(getCompoundDrawables()[0], getCompoundDrawables()[1], d, getCompoundDrawables()[3]);
    }

    private void doOnClick() {
        // So with no stNormal icon, only the first click, made while unchecked, changes the state.
        // Later clicks return before the listener is called.
        if (isChecked() && normalDrawable == null) {//如果没有默认图片，不变换状态
            return;
        }
        if (sortState == SortState.Asc) {
            sortState = SortState.Desc;
            setDrawRight(descDrawable);
        } else if (sortState == SortState.Desc) {
            sortState = SortState.Asc;
            setDrawRight(ascDrawable);
        } else {
            // From None the first click always goes to Desc, not Asc.
            sortState = SortState.Desc;
            setDrawRight(descDrawable);
        }
        setChecked(true);

        // The listener runs after the new state and icon are applied, so getSortState inside it
        // returns the new value.
        if (onStateChange != null) {
            onStateChange.onStateChange(this);
        }
    }

    private void initAttr(Context context, AttributeSet attrs) {
        // A missing drawable comes back null.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SortTextView);
        ascDrawable = ta.getDrawable(R.styleable.SortTextView_stAsc);
        normalDrawable = ta.getDrawable(R.styleable.SortTextView_stNormal);
        descDrawable = ta.getDrawable(R.styleable.SortTextView_stDesc);
        flag = ta.getString(R.styleable.SortTextView_stSortFlag);
        ta.recycle();
    }
}
