/*
 * Converts pixels to sp through scaledDensity, rounding to the nearest whole number: 31 px at
 * scale 2 gives 16.
 */
package com.selvovel.common.utils;

import android.content.Context;

public class UnitUtil {

    public static int px2sp(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
