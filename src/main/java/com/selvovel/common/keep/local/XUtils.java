package com.selvovel.common.keep.local;

import android.content.Context;

import java.io.File;

public class XUtils {

    /**
     * 应用缓存下的目录, 不存在则创建
     */
    public static String getDir(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
