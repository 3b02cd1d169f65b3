/*
 * Keeps app settings in one private SharedPreferences file: single values are written under their
 * boxed type, and string sets as one JSON array string so their order is kept. Every read and
 * write opens the file through getSharedPreferences, and writes use apply, so later reads see them
 * at once while the disk write happens afterwards.
 */
package com.selvovel.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class SPUtils {
    private static final String FileName = "SPUtils";

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(FileName, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // A missing key reads as the empty string.
        return getSharedPreferences(context).getString(key, "");
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        // Types other than these four, such as Double or null, are stored as String.valueOf text,
        // so a Double 1.5 reads back only through getString, as "1.5".
        if (value instanceof Integer)
            editor.putInt(key, (Integer) value);
        else if (value instanceof Long)
            editor.putLong(key, (Long) value);
        else if (value instanceof Float)
            editor.putFloat(key, (Float) value);
        else if (value instanceof Boolean)
            editor.putBoolean(key, (Boolean) value);
        else
            editor.putString(key, String.valueOf(value));
        editor.apply();
    }

    /**
     * 返回可修改的副本, 按存入的顺序
     */
    public static Set<String> getSet(Context context, String key) {
        // A missing key parses "[]" into an empty set; duplicates collapse at their first
        // position, so a stored [a, b, a] reads back as [a, b].
        return new LinkedHashSet<>(JSON.parseArray(getSharedPreferences(context).getString(key, "[]"), String.class));
    }

    public static void putSet(Context context, String key, Collection<String> set) {
        getSharedPreferences(context).edit().putString(key, JSON.toJSONString(set)).apply();
    }
}
