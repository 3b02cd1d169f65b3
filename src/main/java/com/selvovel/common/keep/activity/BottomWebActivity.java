/*
 * Shows the page named by the ExtraUrl intent extra in an AgentWeb view placed inside rv_layout; a
 * null URL shows a toast and closes at once. Taps on the empty area or on the web container close
 * the screen with no transition. onDestroy hands destruction to AgentWeb before the activity's own
 * onDestroy runs.
 */
package com.selvovel.common.keep.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendanex.sy.R;
import com.just.agentweb.AgentWeb;
import com.selvovel.common.keep.base.BaseFloatFullActivity;

public class BottomWebActivity extends BaseFloatFullActivity {

    public static final String ExtraUrl = "BottomWebActivity_ExtraUrl";

    private AgentWeb mAgentWeb;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_web);
        ButterKnife.bind(this);
        initView();
    }

    private void initView(){
        // Passing -1 for both sizes means MATCH_PARENT, so the web view fills rv_layout.
        AgentWeb.PreAgentWeb preAgentWeb = AgentWeb.with(this)
                .setAgentWebParent((ViewGroup) findViewById(R.id.rv_layout), new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebViewClient(new WebViewActivity.MyWebViewClient())
                .createAgentWeb()
                .ready();
        String url = getIntent().getStringExtra(ExtraUrl);
        if(url!=null){
            mAgentWeb = preAgentWeb.go(url);
        }else{
            toast("地址无效");
            close();
        }
    }

    @OnClick({R.id.empty_view,R.id.rv_layout})
    public void onCloseViewClicked(View view) {
        close();
    }

    @Override
    public void close(){
        finish();
        // Passing 0 for both animations removes the exit transition.
        overridePendingTransition(0,0);
    }

    @Override
    protected void onDestroy() {
        // mAgentWeb is null when no URL was given, so in that case there is nothing to destroy.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }
}
