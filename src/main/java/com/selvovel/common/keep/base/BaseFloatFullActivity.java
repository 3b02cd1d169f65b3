/*
 * Floating activity with a transparent window stretched to full screen. It closes with no
 * animation instead of the base slide-out.
 */
package com.selvovel.common.keep.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

/**
 * 全屏半透明浮层Activity, 关闭无动画
 */
public class BaseFloatFullActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent background lets the screen underneath show wherever the layout draws
        // nothing.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void close() {
        finish();
        contextAnimalNone();
    }
}
