/*
 * Shows or hides a content child when a handler child is tapped, with an arrow beside the handler
 * that turns with the state. The contentViewId and handlerViewId attributes name the two children.
 * After inflation, findViews wraps the handler in an IndicateViewLayout, which adds the arrow and
 * takes the clicks. Each toggle turns the arrow and begins a fade and bounds transition on the
 * root view before the content's visibility changes, so the change is animated; then the listener
 * is told the new state. The content starts hidden, because the state begins collapsed.
 */
package com.selvovel.view;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rendanex.sy.R;
import com.transitionseverywhere.ChangeBounds;
import com.transitionseverywhere.Fade;
import com.transitionseverywhere.TransitionManager;
import com.transitionseverywhere.TransitionSet;

public class ExpandableViewGroup extends LinearLayout
        implements View.OnClickListener {

    OnExpandableChangeListener listener;

    /**
     * Called with the new state after each click, not after setmCollapsed.
     */
    public interface OnExpandableChangeListener {
        void onCollapsed(boolean isCollapsed);
    }

    public void setListener(OnExpandableChangeListener listener) {
        this.listener = listener;
    }


    public ExpandableViewGroup(Context context) {
        this(context, null);
    }

    public ExpandableViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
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

    private static int getRealTextViewHeight(@NonNull TextView textView) {
        int textHeight = textView.getLineCount() * textView.getLineHeight();
        return textHeight + textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
    }

    /**
     * 只支持竖直方向
     */
    @Override
    public void setOrientation(int orientation) {
        // Any requested orientation is replaced by vertical.
        super.setOrientation(VERTICAL);
    }


    /**
     * 折叠状态
     */
    private boolean mCollapsed = true;

    /**
     * Horizontal, vertically centred row holding the handler view on the left and an arrow image
     * on the right.
     */
    public static class IndicateViewLayout extends LinearLayout {
        private ObjectAnimator animator;
        private ImageView imageView;
        private int animationDuration;

        public IndicateViewLayout(Context context) {
            this(context, null);
        }

        public IndicateViewLayout(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public IndicateViewLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initView();
        }

        private void initView() {
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
        }

        /**
         * targetView must already have a ViewGroup parent. This layout takes over its padding and
         * layout params, and is added at its position in the parent.
         */
        public void setIndicateDrawable(Drawable drawable, View targetView) {
            //移除所有的子view
            this.removeAllViews();
            //设置这个layout与目标控件一样的子距离
            this.setPadding(targetView.getPaddingLeft(),
                    targetView.getPaddingTop(),
                    targetView.getPaddingRight(),
                    targetView.getPaddingBottom());

            // The parent, params and index are read before removal, so the row can take exactly
            // the handler's old place. The handler's padding moves to the row, and the handler
            // itself is left with none.
            ViewGroup parentView = (ViewGroup) targetView.getParent();
            ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
            int index = parentView.indexOfChild(targetView);
            parentView.removeView(targetView);
            targetView.setPadding(0, 0, 0, 0);

            //把原来的目标控件放到左边
            this.addView(targetView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            imageView = new ImageView(getContext());
            imageView.setImageDrawable(drawable);

            this.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // The row is inserted with the handler's original layout params, so it sizes the way
            // the handler did.
            parentView.addView(this, index, layoutParams);
        }

        /**
         * Turns the arrow from its current angle to 0 degrees when collapsed and 180 when
         * expanded. A duration of 1 or less falls back to 3000 ms. setIndicateDrawable must have
         * run first, since it creates the image.
         */
        public void start(boolean isRetract) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "rotation", isRetract ? 0 : 180);
            animator.setDuration(animationDuration > 1 ? animationDuration : 3000).start();
        }

        public void setAnimationDuration(int animationDuration) {
            this.animationDuration = animationDuration;
        }
    }

    private IndicateViewLayout indicateViewLayout;

    /**
     * 动画时间
     */
    private int mAnimationDuration;
    /**
     * 要展示的图片 折叠
     */
    private Drawable mCollapseDrawable;

    /**
     * 当与字样被点击或者图标被点击时调用
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        mCollapsed = !mCollapsed;
        refreshView();
        if (null != listener) {
            listener.onCollapsed(mCollapsed);
        }
    }


    /**
     * 刷新视图
     */
    private void refreshView() {
        // The arrow starts turning together with the transition.
        indicateViewLayout.start(mCollapsed);
        TransitionSet set = new TransitionSet()
                .setOrdering(TransitionSet.ORDERING_TOGETHER)
                .setDuration(mAnimationDuration)
                .addTransition(new Fade(Fade.OUT))
                .addTransition(new ChangeBounds())
                .addTransition(new Fade(Fade.IN));
        // beginDelayedTransition records the current scene, so the visibility change below must
        // come after it to be animated. The transition covers the root view because neighbouring
        // views move as the content appears or disappears.
        TransitionManager.beginDelayedTransition((ViewGroup) getRootView(), set);
        targetView.setVisibility(mCollapsed ? GONE : VISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
        // Sets the starting visibility without animation.
        targetView.setVisibility(mCollapsed ? GONE : VISIBLE);
    }

    protected View targetView;

    private int contentViewId;
    private int handlerViewId;

    private void findViews() {
        // Both ids must be set in the layout XML; otherwise inflation fails with this exception.
        if (contentViewId == 0 || handlerViewId == 0) {
            throw new RuntimeException("先在布局文件中设置contentViewId 和handlerViewId 如app:contentViewId=\"@+id/expandable_target\"  app:handlerViewId=\"@+id/expand_bt\"");
        }
        targetView = findViewById(contentViewId);
        View handlerView = findViewById(handlerViewId);
        indicateViewLayout = new IndicateViewLayout(getContext());
        indicateViewLayout.setIndicateDrawable(mCollapseDrawable, handlerView);
        indicateViewLayout.setAnimationDuration(mAnimationDuration);

        // Clicks go to the wrapping row, so a tap on the arrow or on the handler toggles the
        // state.
        indicateViewLayout.setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void log(String msg) {
        Log.d(getClass().getSimpleName(), msg);
    }

    /**
     * 初始化组件xml
     *
     * @param attrs
     */
    private void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableViewGroup);
        // Defaults to 300 ms and the built-in down arrow. Missing ids stay 0, which findViews
        // rejects.
        mAnimationDuration = a.getInt(R.styleable.ExpandableViewGroup_animDuration, 300);
        mCollapseDrawable = a.getDrawable(R.styleable.ExpandableViewGroup_collapseDrawable);
        //内容过多的时候折叠图片的默认展示
        if (null == mCollapseDrawable) {
            mCollapseDrawable = getDrawable(getContext(), R.drawable.btn_down);
        }
        contentViewId = a.getResourceId(R.styleable.ExpandableViewGroup_contentViewId, 0);
        handlerViewId = a.getResourceId(R.styleable.ExpandableViewGroup_handlerViewId, 0);
        a.recycle();
        setOrientation(VERTICAL);
    }

    public void setEnableCollapse(boolean enable) {
        // INVISIBLE keeps the row's space. This needs inflation to have finished, because the row
        // is created in findViews.
        indicateViewLayout.setVisibility(enable ? VISIBLE : INVISIBLE);
    }

    public boolean ismCollapsed() {
        return mCollapsed;
    }

    /**
     * Animates like a click but does not notify the listener.
     */
    public void setmCollapsed(boolean mCollapsed) {
        this.mCollapsed = mCollapsed;
        refreshView();
    }
}
