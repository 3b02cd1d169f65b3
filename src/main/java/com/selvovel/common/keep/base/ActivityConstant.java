/*
 * Shared static values for the cookie-error request: an intent extra key and its request code.
 */
package com.selvovel.common.keep.base;

public class ActivityConstant {
    public static String ExtraRequestCodeForCookieError = "cookieError";
    public static int RequestCodeForCookieError = 300;
}
