/*
 * Shared payment settings: app and merchant identifiers, plus the user-facing messages for
 * success, cancellation and network errors.
 */
package com.selvovel.pay;

public class Constants {

    public static final String ZFB_APPID = "YOUR_ALIPAY_APP_ID";
    public static final String WX_SHOPPING_ID = "YOUR_WX_MERCHANT_ID";

    public static final String PaySuccess = "支付成功";
    public static final String PayCacal = "用户中途取消";
    public static final String PayError = "网络连接出错";


}
