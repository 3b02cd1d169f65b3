package com.selvovel.common.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ArraysUtils {

    public static ArrayList<String> getListA(String[] array) {
        return new ArrayList<>(Arrays.asList(array));
    }

    /**
     * ';' 分隔的字符串转列表
     */
    public static ArrayList<String> getListS(String str) {
        if (TextUtils.isEmpty(str))
            return new ArrayList<>();
        return getListA(str.split(";"));
    }

    public static ArrayList<String> getListS(List<String> list) {
        return new ArrayList<>(list);
    }

    public static String getStr(List<Long> list, String separator) {
        return TextUtils.join(separator, list);
    }
}
