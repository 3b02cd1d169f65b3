/*
 * Reads the ShareData from the intent, inflates and binds the sheet, and routes both WeChat
 * buttons through share(). share() closes the sheet only when ShareUtils reports that the request
 * went out.
 */
package com.selvovel.social.share;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendanex.sy.R;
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
        setContentView(R.layout.activity_share);
        setStatusBarTranslucent();
        // Binding must follow setContentView, because ButterKnife looks the buttons up in the
        // inflated layout.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.wx_session)
    public void onWxSessionClicked() {
        share(SendMessageToWX.Req.WXSceneSession);
    }

    @OnClick(R.id.wx_timeline)
    public void onWxTimelineClicked() {
        share(SendMessageToWX.Req.WXSceneTimeline);
    }

    @OnClick({R.id.empty_view, R.id.cancel})
    public void onCloseViewClicked(View view) {
        close();
    }

    private void share(int scene) {
        // On false, meaning WeChat is missing or sendReq refused the request, the sheet stays open
        // so the user can try the other target or cancel.
        if (ShareUtils.shareWx(this, shareData, scene)) {
            close();
        }
    }
}
