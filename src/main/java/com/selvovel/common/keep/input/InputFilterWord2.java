package com.selvovel.common.keep.input;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 字母、数字、下划线、横线, 及价格的小数点和¥ (ShopGoodAddActivity 查看模式显示 "¥88.50")
 */
public class InputFilterWord2 implements InputFilter {

    private static final Pattern PATTERN = Pattern.compile("[A-Za-z0-9_.¥-]*");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The text as it would read after the edit; an edit that breaks the pattern is dropped.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        return PATTERN.matcher(result).matches() ? null : "";
    }
}
