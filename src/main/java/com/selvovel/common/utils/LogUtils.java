package com.selvovel.common.utils;

import android.util.Log;

public class LogUtils {
    /**
     * tag 可为对象、Class 或字符串
     */
    public static void log(Object tag, String msg) {
        String name;
        if (tag instanceof String)
            name = (String) tag;
        else if (tag instanceof Class)
            name = ((Class) tag).getSimpleName();
        else
            name = tag.getClass().getSimpleName();
        Log.d(name, "" + msg);
    }
}
