// Stand-in for the Alipay SDK's PayTask (a billing service): a payment answers unpaid, an H5 page url is never taken.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /**
     * The answer of pay(); only a test in this package changes it.
     */
    static String payResult = "resultStatus={6001};memo={用户中途取消};result={}";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return payResult;
    }

    /**
     * @return whether the url was an Alipay payment and was taken over
     */
    public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, H5PayCallback callback) {
        return false;
    }
}
