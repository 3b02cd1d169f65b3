/*
 * Hosts an AgentWeb page so that an Alipay H5 checkout can run inside the app. initView reads the
 * title and start URL from the launching intent, builds the web view into the bound layout and
 * loads the URL if one was given. MyWebViewClient offers each http navigation to
 * PayTask.payInterceptorWithUrl, which may take over the payment. If the SDK does not take it, the
 * URL loads in the view. When the SDK reports a result, AlipayH5PayCallback loads any return URL,
 * posts a PayEventBusData mapped from the result code on EventBus and closes the activity.
 */
package com.selvovel.pay.alipay;

import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.rendanex.sy.R;
import com.just.agentweb.AgentWeb;
import com.selvovel.common.keep.base.BaseHeadActivity;
import com.selvovel.pay.Constants;
import com.selvovel.pay.PayEventBusData;

import org.greenrobot.eventbus.EventBus;

public class WebViewForAPayActivity extends BaseHeadActivity {

    /**
     * Intent extra keys that callers use to pass the start URL and the page title.
     */
    public static final String ExtraUrl = "ExtraUrl";
    public static final String ExtraTitle = "ExtraTitle";
    @BindView(R.id.layout)
    LinearLayout layout;
    private AgentWeb mAgentWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_for_alipay);
        // Binding has to follow setContentView so that the layout field is filled before initView
        // attaches the web view to it.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        String title = getIntent().getStringExtra(ExtraTitle);
        setTitle(title, 0);
        AgentWeb.PreAgentWeb mAgentWeb = AgentWeb.with(this)//传入Activity
                .setAgentWebParent(layout, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()// 使用默认进度条
                .setWebViewClient(new MyWebViewClient())
                .createAgentWeb()
                .ready();
        String url = getIntent().getStringExtra(ExtraUrl);
        // Without a URL nothing loads and mAgentWeb stays null, so the resume and destroy hooks
        // skip the web lifecycle calls.
        if (url != null) {
            this.mAgentWeb = mAgentWeb.go(url);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // 证书无效时不继续加载
            sslErrorHandler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //webview拦截支付宝的url
            if (!url.startsWith("http") && !url.startsWith("https")) {
                return true;
            } else {
                PayTask alipay = new PayTask(WebViewForAPayActivity.this);
                // When the SDK does not intercept, the view loads the URL itself. True is returned
                // in both cases, so the WebView never loads the URL a second time on its own.
                boolean isIntercepted = alipay.payInterceptorWithUrl(url, true, new AlipayH5PayCallback(view));
                if (!isIntercepted) {
                    view.loadUrl(url);
                }
                return true;
            }
        }
    }

    private class AlipayH5PayCallback implements H5PayCallback {
        WebView view;

        public AlipayH5PayCallback(WebView view) {
            this.view = view;
        }

        @Override
        public void onPayResult(final H5PayResultModel result) {
            // 支付结果返回之后，通过此接口获取支付结果数据
            final String url = result.getReturnUrl();
            // An empty return URL skips the reload. runOnUiThread is used because WebView methods
            // must be called on the UI thread.
            if (!TextUtils.isEmpty(url)) {
                WebViewForAPayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.loadUrl(url);
                    }
                });
            }
            // The mapping matches APay.onResult: only 9000 calls setState(0), and an unlisted code
            // posts the event with no message set.
            PayEventBusData data = new PayEventBusData(1);

            if (TextUtils.equals(result.getResultCode(), "9000")) {
                data.setState(0);
                data.setMsg(Constants.PaySuccess);
            } else if (TextUtils.equals(result.getResultCode(), "8000")) {
                data.setMsg("正在处理中");
            } else if (TextUtils.equals(result.getResultCode(), "4000")) {
                data.setMsg("充值失败，请再次重试");
            } else if (TextUtils.equals(result.getResultCode(), "5000")) {
                data.setMsg("重复请求");
            } else if (TextUtils.equals(result.getResultCode(), "6001")) {
                data.setMsg(Constants.PayCacal);
            } else if (TextUtils.equals(result.getResultCode(), "6002")) {
                data.setMsg(Constants.PayError);
            }
            EventBus.getDefault().post(data);
            // close() runs after every result, whether it is a success, a failure or a cancel.
            close();
        }
    }
}
