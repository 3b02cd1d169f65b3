// Stand-in for the old Weibo SDK's SsoHandler: see BaseSsoHandler.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;

import com.sina.weibo.sdk.auth.BaseSsoHandler;

public class SsoHandler extends BaseSsoHandler {

    public SsoHandler(Activity activity) {
        super(activity);
    }
}
