// Stand-in for the old Weibo SDK's NetUtils: the Weibo open API can't be reached, so a request ends in onWeiboException.
package com.sina.weibo.sdk.net;

import android.content.Context;

import com.sina.weibo.sdk.exception.WeiboException;

public class NetUtils {

    public static void internalHttpRequest(Context context, String url, WeiboParameters params, String httpMethod,
                                           RequestListener listener) {
        listener.onWeiboException(new WeiboException("无法连接微博服务: " + url));
    }
}
