/*
 * Shows a message detail screen with its own layout, the primary status bar colour and a fixed
 * title, and loads no data itself.
 */
package com.rendanex.sy.activity.message;

import android.os.Bundle;

import com.rendanex.sy.R;
import com.selvovel.common.keep.base.BaseHeadActivity;

public class MessageDetailActivity extends BaseHeadActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        setStatusBarColorPrimary();
        setTitle("消息详情",0);
    }
}
