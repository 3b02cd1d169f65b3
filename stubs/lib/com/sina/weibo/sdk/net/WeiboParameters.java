// Stand-in for the old Weibo SDK's WeiboParameters: the parameters of a Weibo open API request (never sent here).
package com.sina.weibo.sdk.net;

public class WeiboParameters {

    public WeiboParameters(String appKey) {
    }

    public void put(String key, String value) {
    }
}
