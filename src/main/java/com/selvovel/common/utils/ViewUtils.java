/*
 * Debounces taps with one static timestamp that every caller shares, so a tap on one view also
 * throttles taps on all the others.
 */
package com.selvovel.common.utils;

public class ViewUtils {
    private static long lastClickTime;

    /**
     * 距上次有效点击不足1秒返回 true
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 1000)
            return true;
        lastClickTime = now;
        return false;
    }
}
