/*
 * Extends the library's CaptureActivity with a translucent status bar in dark mode. After the
 * parent's onPostCreate, it makes the fl_zxing_back view finish the screen.
 */
package com.selvovel.common.keep.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.rendanex.sy.R;
import com.jaeger.library.StatusBarUtil;

public class CaptureActivity extends com.uuzuche.lib_zxing.activity.CaptureActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        StatusBarUtil.setDarkMode(this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The view is looked up in the layout set by the parent, so that id must exist there.
        findViewById(R.id.fl_zxing_back).setOnClickListener(view -> finish());
    }
}
