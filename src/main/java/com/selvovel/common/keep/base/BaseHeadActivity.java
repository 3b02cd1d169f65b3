/*
 * Wraps every subclass screen in a shared title bar. onCreate installs R.layout.activity_base and
 * binds the title, back, right and header-line views. The overridden setContentView then inflates
 * the subclass layout into base_content, so it must be called after super.onCreate. Clicks on the
 * back, right and title views go to the onBackClick, onRightClick and onTitleClick hooks, and both
 * the back view and the hardware back key end in close(). The remaining methods restyle the title
 * and the left and right buttons.
 */
package com.selvovel.common.keep.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.rendanex.sy.R;

/**
 * 标题Activity基类
 */
public class BaseHeadActivity extends BaseActivity {

    private View titleLayout;
    protected TextView titleTv;
    protected TextView titleBack;
    protected TextView titleRight;
    protected View headerLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.setContentView is needed here because this class's own override inflates into
        // base_content, which does not exist until activity_base is set.
        super.setContentView(R.layout.activity_base);
        initBaseView();
    }

    /**
     * 修改左上角 确定为"取消"
     */
    protected void setTitleCancel() {
        titleBack.setText("取消");
        titleBack.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * 去掉标题条
     */
    protected void hiddenTitleLayout() {
        titleLayout.setVisibility(View.GONE);
    }


    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Adds the layout as a child of base_content instead of replacing the window content;
        // before activity_base is set there is no base_content to attach to.
        View.inflate(this, layoutResID, (ViewGroup) findViewById(R.id.base_content));
    }



    protected void initBaseView() {
        titleTv = findViewById(R.id.base_toolbar_title);
        titleLayout = findViewById(R.id.base_tool_bar);
        titleBack = findViewById(R.id.base_nav_back);
        titleRight = findViewById(R.id.base_nav_right);
        headerLine = findViewById(R.id.header_line);

        // Each listener only forwards to its protected hook, so subclasses change behaviour by
        // overriding the hook rather than replacing listeners.
        BackTitleClick backTitleClick = new BackTitleClick();
        titleBack.setOnClickListener(backTitleClick);

        RightTitleClick rightTitleClick = new RightTitleClick();
        titleRight.setOnClickListener(rightTitleClick);

        TitleClick titleClick = new TitleClick();
        titleTv.setOnClickListener(titleClick);

    }


    @Override
    public void onStop() {
        super.onStop();
    }

    private class EmptyBtnClickListen implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            emptyClick();
        }
    }

    private class BackTitleClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onBackClick();
        }
    }

    private class RightTitleClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            onRightClick();
        }
    }

    private class TitleClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onTitleClick();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key stops the default finish and lets close(), which subclasses may
        // override, decide what happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 监控/拦截/屏蔽返回键
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Delegates with resource 0, which sets the text and adds no icon.
        setTitle(title.toString(), 0);
    }

    public void setTitle(String title, int resource) {
        if (title != null && titleTv != null) {
            titleTv.setText(title);
        }
        // setCompoundDrawables needs explicit bounds, so the icon is sized to its minimum width
        // and height and placed right of the text with 10 px padding.
        if (resource != 0) {
            Drawable drawable = getResources().getDrawable(resource);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleTv.setCompoundDrawablePadding(10);
            titleTv.setCompoundDrawables(null, null, drawable, null);
        }
    }


    /**
     * 设置标题2行显示，配合 setTitleBackVisible() 起作用 (需要标题字体左对齐, 否则标题会左右居中全覆盖导航)
     */
    protected void setTitleLines(String first, String third) {
        log("setTitleLines() called with: title = [" + first + "]");
        // Two lines are reserved. first and third are then joined by a newline and styled by
        // setTitleLines(String).
        titleTv.setLines(2);
        setTitleLines(first + "\n" + third);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    protected void setTitleLines(String title) {
        titleTv.setGravity(Gravity.LEFT);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleTv.getLayoutParams();
        lp.addRule(RelativeLayout.RIGHT_OF, R.id.base_nav_back);//不可以居中对齐，否则标题会左右居中全覆盖导航
        lp.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);

        SpannableString spannableString=new SpannableString(title);
        int splitIndex = title.indexOf("\n");
        // Only the text after the first newline is shrunk to 0.8 and given the accent colour. For
        // example, "Orders\nToday" has splitIndex 6, so the spans run from index 7 to the end at
        // 12. A title with no newline, or one that starts with a newline, gets no span.
        if (splitIndex > 0) {
            spannableString.setSpan(new RelativeSizeSpan(0.8f), splitIndex+1, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), splitIndex+1,title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        titleTv.setText(spannableString);
    }


    public void setTitleBackVisible() {
        titleBack.setVisibility(View.GONE);
    }


    /**
     * 设置头部右上角按钮，文字和图标都为空时隐藏
     *
     * @param text                 按钮文字
     * @param rightCompoundDrawble 按钮图标
     */
    public void setTitleRight(CharSequence text, int rightCompoundDrawble) {
        if (titleRight == null) {
            return;
        }
        // Only null text together with icon 0 hides the button; an empty string still shows an
        // empty, enabled button. Null text is shown as "", and icon 0 clears the right-hand
        // drawable.
        if (text == null && rightCompoundDrawble == 0) {
            titleRight.setVisibility(View.GONE);
        } else {
            titleRight.setEnabled(true);
            titleRight.setVisibility(View.VISIBLE);
        }
        titleRight.setText(text == null ? "" : text);
        titleRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightCompoundDrawble, 0);
    }


    public void setTitleLeft(String text, int rightCompoundDrawble) {
        if (titleBack == null) {
            return;
        }
        // Same rules as setTitleRight, but the icon goes to the left of the text.
        if (text == null && rightCompoundDrawble == 0) {
            titleBack.setVisibility(View.GONE);
        } else {
            titleBack.setEnabled(true);
            titleBack.setVisibility(View.VISIBLE);
        }
        titleBack.setText(text == null ? "" : text);
        titleBack.setCompoundDrawablesWithIntrinsicBounds(rightCompoundDrawble, 0, 0, 0);
    }


    /**
     * Matches the back key: both call close().
     */
    protected void onBackClick() {
        close();
    }

    protected void onRightClick() {

    }

    protected void onTitleClick() {

    }


    protected void emptyClick() {

    }

}
