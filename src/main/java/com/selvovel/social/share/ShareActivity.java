package com.selvovel.social.share;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selvovel.common.keep.base.BaseFloatFullActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * The share sheet over the page that opened it: WeChat chat or moments, for the ShareData in
 * ExtraShareData. Tapping outside the sheet or "取消" closes it.
 */
public class ShareActivity extends BaseFloatFullActivity {

    public static final String ExtraShareData = "ShareActivity_ExtraShareData";

    private ShareData shareData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareData = (ShareData) getIntent().getSerializableExtra(ExtraShareData);
        setContentView(createView());
        setStatusBarTranslucent();
    }

    private View createView() {
        int dp = (int) getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0x80000000);
        root.setOnClickListener(v -> close());

        LinearLayout sheet = new LinearLayout(this);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        sheet.setClickable(true);
        sheet.addView(createItem("分享到", 15 * dp));

        LinearLayout targets = new LinearLayout(this);
        TextView wxSession = createItem("微信好友", 20 * dp);
        wxSession.setOnClickListener(v -> share(SendMessageToWX.Req.WXSceneSession));
        targets.addView(wxSession, new LinearLayout.LayoutParams(0, -2, 1));
        TextView wxTimeline = createItem("朋友圈", 20 * dp);
        wxTimeline.setOnClickListener(v -> share(SendMessageToWX.Req.WXSceneTimeline));
        targets.addView(wxTimeline, new LinearLayout.LayoutParams(0, -2, 1));
        sheet.addView(targets);

        TextView cancel = createItem("取消", 15 * dp);
        cancel.setOnClickListener(v -> close());
        sheet.addView(cancel);

        root.addView(sheet, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        return root;
    }

    private TextView createItem(String text, int padding) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(padding, padding, padding, padding);
        return tv;
    }

    private void share(int scene) {
        if (ShareUtils.shareWx(this, shareData, scene)) {
            close();
        }
    }
}
