/*
 * Shows the page from the ExtraUrl extra in a WebView placed in the base layout's content area,
 * with ExtraTitle as the header. close first steps back through the page history before leaving.
 * MyWebViewClient keeps links that start with "http" in place and hands every other link to the
 * system. The WebView is created in onCreate and destroyed in onDestroy.
 */
package com.selvovel.common.keep.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rendanex.sy.R;
import com.selvovel.common.keep.base.BaseHeadActivity;

/**
 * 网页: 打开 "ExtraUrl", 标题 "ExtraTitle"
 */
public class WebViewActivity extends BaseHeadActivity {
    public static final String ExtraUrl = "ExtraUrl";
    public static final String ExtraTitle = "ExtraTitle";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorPrimary();
        String title = getIntent().getStringExtra(ExtraTitle);
        // A missing title becomes an empty header rather than null.
        setTitle(title == null ? "" : title);
        // Created in code and added under base_content, so the layout set by the base activity
        // must contain that id.
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new MyWebViewClient());
        ((ViewGroup) findViewById(R.id.base_content)).addView(webView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String url = getIntent().getStringExtra(ExtraUrl);
        if (url != null) {
            webView.loadUrl(url);
        } else {
            toast("地址无效");
            // Calls super.close directly, skipping this class's history check, because no page was
            // loaded.
            super.close();
        }
    }

    @Override
    public void close() {
        // Back walks the page history first. The screen closes with the base animation only when
        // there is nothing left to go back to.
        if (webView.canGoBack())
            webView.goBack();
        else
            super.close();
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView before the activity goes, and it is never used after this.
        webView.destroy();
        super.onDestroy();
    }

    /**
     * 网页链接在本页打开, 其它协议(tel:, weixin: ...)交给系统
     */
    public static class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any url starting with "http" covers both http and https. Returning false lets this
            // WebView load it itself.
            if (url.startsWith("http"))
                return false;
            try {
                // Other schemes, such as tel:, are sent to the system. If no app handles one, the
                // exception is caught and logged, and returning true still stops the WebView from
                // loading it.
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }
}
