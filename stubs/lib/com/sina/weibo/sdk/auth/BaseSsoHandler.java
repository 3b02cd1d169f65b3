// Stand-in for the old Weibo SDK's BaseSsoHandler: the Weibo service can't be reached, so a sign-in ends in onFailure.
package com.sina.weibo.sdk.auth;

import android.app.Activity;
import android.content.Intent;

public class BaseSsoHandler {

    public BaseSsoHandler(Activity activity) {
    }

    public void authorize(WbAuthListener listener) {
        listener.onFailure(new WbConnectErrorMessage("-1", "无法连接微博登录服务"));
    }

    /**
     * No sign-in screen is ever started here, so no result is one of ours.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
