/*
 * Shows a text view that collapses to a fixed number of lines and expands to its full height, next
 * to a handler view whose text and icon follow the state. The layout must contain children with
 * the ids expandable_text and expand_collapse. A click on either child toggles the state,
 * refreshView updates the handler and animates the text view's height, and then the listener is
 * told the new state. Touches are intercepted while the animation runs. An optional map keyed by
 * item id remembers each item's state, so a reused view can restore it when setText is given an
 * id.
 */
package com.selvovel.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rendanex.sy.R;

import java.util.HashMap;

public class ExpandableTextView2 extends LinearLayout
        implements View.OnClickListener {


    /**
     * Receives the new collapsed state after each click; setmCollapsed and setText do not call it.
     */
    ExpandableViewGroup.OnExpandableChangeListener onExpandableChangeListener;

    public void setOnExpandableChangeListener(ExpandableViewGroup.OnExpandableChangeListener onExpandableChangeListener) {
        this.onExpandableChangeListener = onExpandableChangeListener;
    }


    public ExpandableTextView2(Context context) {
        this(context, null);
    }

    public ExpandableTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private static boolean isPostHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    private static boolean isPostLolipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void applyAlphaAnimation(View view, float alpha) {
        if (isPostHoneycomb()) {
            view.setAlpha(alpha);
        } else {
            AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
            // make it instant
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);
            view.startAnimation(alphaAnimation);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Drawable getDrawable(@NonNull Context context, @DrawableRes int id) {
        final Resources resources = context.getResources();
        if (isPostLolipop()) {
            return resources.getDrawable(id, context.getTheme());
        } else {
            return resources.getDrawable(id);
        }
    }

    /**
     * Line count times line height plus the compound top and bottom padding. For example, 5 lines
     * of 40 px with 10 px padding on each side gives 220.
     */
    private static int getRealTextViewHeight(@NonNull TextView textView) {
        int textHeight = textView.getLineCount() * textView.getLineHeight();
        return textHeight + textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
    }

    @Override
    public void setOrientation(int orientation) {
        // Only vertical is allowed; init calls this with VERTICAL.
        if (LinearLayout.HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    /**
     * 折叠状态
     */
    private boolean mCollapsed = true;
    /**
     * 动画时间
     */
    private int mAnimationDuration;
    /**
     * 正在执行动画
     */
    private boolean mAnimating;
    /**
     * 透明度
     */
    private float mAnimAlphaStart;
    /**
     * 要展示的字样 展开
     */
    private String mExpandText;
    /**
     * 要展示的字样 折叠
     */
    private String mCollapseText;

    /**
     * 要展示的图片 展开
     */
    private Drawable mExpandDrawable;
    /**
     * 要展示的图片 折叠
     */
    private Drawable mCollapseDrawable;
    /**
     * 折叠的行数
     */
    private int mMaxCollapsedLines;

    /**
     * 当与字样被点击或者图标被点击时调用
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Clicks on the text and on the handler both arrive here.
        mCollapsed = !mCollapsed;
        refreshView();
        if (null != onExpandableChangeListener) {
            onExpandableChangeListener.onCollapsed(mCollapsed);
        }
    }


    /**
     * 刷新视图
     */
    private void refreshView() {

        // The state is saved only under an id that addObjectID has already put in the map, so an
        // unregistered id is never tracked.
        if (null != objests&&objests.get(currentObjectID) != null) {
            objests.put(currentObjectID, mCollapsed);
        }

        //刷新字样与图标
        refreshHandlerView();

        // Until the text view has been laid out its line count is 0, so the heights are measured
        // after the next layout pass.
        if (mTv.getLayout() == null) {
            // The listener removes itself once a layout exists and then reruns refreshView, so the
            // heights are measured on real lines.
            mTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (mTv.getLayout() == null)
                        return;
                    mTv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    refreshView();
                }
            });
            return;
        }

        // Collapsed aims at the height of at most mMaxCollapsedLines lines; expanded aims at the
        // full text height.
        int targetHeight;
        if (mCollapsed) {
            targetHeight = getCollapseTextViewHeight(mTv);
        } else {
            targetHeight = getRealTextViewHeight(mTv);
        }

        // Starting from the current height lets a toggle during a running animation continue from
        // where the view is.
        int startHeight = mTv.getHeight();
        log("newHeight->" + targetHeight + ",oldHeight->" + startHeight);
        // Set before the animator starts, so onInterceptTouchEvent blocks touches from the first
        // frame; it is cleared only in onAnimationEnd.
        mAnimating = true;

        // The "Height" property makes ObjectAnimator call TextView.setHeight on each frame, which
        // fixes the view's height to the animated value.
        ObjectAnimator valueAnimator = ObjectAnimator
                .ofInt(mTv,"Height",startHeight, targetHeight)
                .setDuration(mAnimationDuration);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                //结束动画
                mAnimating = false;
            }
        });
        valueAnimator.start();
    }

    /**
     * @param event
     * @return 是否需要拦截事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While expanding or collapsing, we take over the touch events to prevent them from
        // disturbing the animation
        return mAnimating;
    }

    @Override
    protected void onFinishInflate() {
        // findViews must run first, because refreshView reads mTv and mButton.
        super.onFinishInflate();
        findViews();
        //刷新视图
        refreshView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void log(String msg) {
        Log.d(getClass().getSimpleName(), msg);
    }


    protected TextView mTv;
    //扩展
    protected TextView mButton;

    /**
     * 初始化组件xml
     *
     * @param attrs
     */
    private void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView2);
        //默认展示3行
        mMaxCollapsedLines = a.getInt(R.styleable.ExpandableTextView2_etMaxCollapsedLines, 3);

        mAnimationDuration = a.getInt(R.styleable.ExpandableTextView2_etAnimDuration, 300);
        mAnimAlphaStart = a.getFloat(R.styleable.ExpandableTextView2_etAnimAlphaStart, 0.7f);

        mExpandDrawable = a.getDrawable(R.styleable.ExpandableTextView2_etExpandDrawable);
        mCollapseDrawable = a.getDrawable(R.styleable.ExpandableTextView2_etCollapseDrawable);
        mExpandText = a.getString(R.styleable.ExpandableTextView2_etExpandText);
        mCollapseText = a.getString(R.styleable.ExpandableTextView2_etCollapseText);
        //默认展示图标
        if (null == mExpandDrawable) {
            mExpandDrawable = getDrawable(getContext(), R.drawable.ic_expand_more_black_12dp);
        }
        //内容过多的时候折叠图片的默认展示
        if (null == mCollapseDrawable) {
            mCollapseDrawable = getDrawable(getContext(), R.drawable.ic_expand_less_black_12dp);
        }
        a.recycle();
        setOrientation(VERTICAL);
    }


    /**
     * Both children must exist in the inflated layout; they share this click listener.
     */
    private void findViews() {
        //内容
        mTv = findViewById(R.id.expandable_text);
        //注册内容点击事件
        mTv.setOnClickListener(this);

        //图标与字样
        mButton = findViewById(R.id.expand_collapse);
        //注册图标与字样点击事件
        mButton.setOnClickListener(this);
    }



    /**
     * 刷新字样与图标
     */
    private void refreshHandlerView() {
        //通过布尔值判断决定使用哪个图标与字样
        final Drawable drawable = mCollapsed ? mExpandDrawable : mCollapseDrawable;
        // The bounds must be set, because setCompoundDrawables uses the bounds exactly as given.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        mButton.setCompoundDrawables(null, null, drawable, null);
        mButton.setText(mCollapsed ? mExpandText : mCollapseText);
    }



    /**
     * 折叠行数高度
     *
     * @param textView
     * @return
     */
    private int getCollapseTextViewHeight(@NonNull TextView textView) {
        // Zero lines collapses the text view to height 0. With 3 lines, a 40 px line height and 10
        // px padding on each side, text of 2 lines keeps its full 100 px, while 5 lines gives 3 ×
        // 40 + 20 = 140.
        if (0 == mMaxCollapsedLines) {
            return 0;
        }
        //如果内容的行数小于设置缩起的数量
        if (textView.getLineCount() <= mMaxCollapsedLines) {
            //完整内容的高度
            int textHeight = getRealTextViewHeight(textView);
            //返回完整显示的高度
            return textHeight;
        }
        //如果内容的行数大于设置缩起的数量
        //主动计算缩起的行高
        int textHeight = textView.getLineHeight() * mMaxCollapsedLines;
        return textHeight + textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
    }

    /**
     * Id of the item shown now; refreshView saves the state under this id.
     */
    private int currentObjectID;
    /**
     * Collapsed state per item id. It stays null until addObjectID first creates it.
     */
    private HashMap<Integer, Boolean> objests;

    /**
     * 添加这条数据需要展示全部还是折叠
     *
     * @param objectID 数据的唯一标示
     */
    public void addObjectID(int objectID) {
        // Registers an id as collapsed unless it already has a saved state, which is then kept.
        if (objests == null) {
            objests = new HashMap<>();
        }
        Boolean aBoolean = objests.get(objectID);
        if (aBoolean == null) {
            aBoolean = true;
            objests.put(objectID, aBoolean);
        }
    }

    /**
     * 设置显示数据 并选择是否默认是折叠还是展开
     *
     * @param charSequence 数据展示内容
     * @param objectID     轮询添加的数据的唯一标示
     */
    public void setText(String charSequence, int objectID) {
        // Restores the saved state for the id, defaulting to collapsed, before setting the text,
        // so refreshView animates to that state.
        this.currentObjectID = objectID;

        Boolean aBoolean = objests == null ? null : objests.get(objectID);
        mCollapsed = aBoolean == null ? true : aBoolean;
        setText(charSequence);
    }

    public boolean ismCollapsed() {
        return mCollapsed;
    }

    /**
     * Animates like a click but does not notify the listener. It also saves the state under a
     * registered current id.
     */
    public void setmCollapsed(boolean mCollapsed) {
        this.mCollapsed = mCollapsed;
        refreshView();
    }

    /**
     * @return 获取展示文字
     */
    @Nullable
    public CharSequence getText() {
        // Returns an empty string until inflation has found the text view.
        if (mTv == null) {
            return "";
        }
        return mTv.getText();
    }

    /**
     * 设置控件文字
     *
     * @param text
     */
    public void setText(@Nullable CharSequence text) {
        // Empty or null text hides the whole layout and leaves the old text in place. Non-empty
        // text makes the layout visible again and refreshes it.
        boolean isEmpty = TextUtils.isEmpty(text);
        this.setVisibility(isEmpty ? GONE : VISIBLE);
        if (!isEmpty) {
            mTv.setText(text);
            refreshView();
        }
    }
}
