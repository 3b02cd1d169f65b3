// Stand-in for the old Weibo SDK's WbSdk (a sign-in service): installing it does nothing visible.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {

    public static void install(Context context, AuthInfo authInfo) {
    }
}
