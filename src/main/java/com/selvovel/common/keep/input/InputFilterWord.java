package com.selvovel.common.keep.input;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 字母和数字
 */
public class InputFilterWord implements InputFilter {

    private static final Pattern PATTERN = Pattern.compile("[A-Za-z0-9]*");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The text as it would read after the edit; an edit that breaks the pattern is dropped.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        return PATTERN.matcher(result).matches() ? null : "";
    }
}
