package com.selvovel.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class PhoneInfo {

    public static DisplayMetrics getScreenMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
