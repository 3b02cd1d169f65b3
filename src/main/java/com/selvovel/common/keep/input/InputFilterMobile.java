/*
 * Input filter for mobile numbers that accepts only digits, rejects any insertion at position 0
 * that starts with 0, and truncates what is typed or pasted so the field never holds more than 11
 * characters.
 */
package com.selvovel.common.keep.input;

import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;

import java.util.regex.Pattern;

public class InputFilterMobile implements InputFilter {

    private final int MaxLength;

    public InputFilterMobile() {
        MaxLength = 11;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        //source 输入的字串，start 0 end 字串长度，dest已存在的字串，dstart dend 基本是光标位置，相等
        //如果 dstart 和 dend 不相等，说明选中了 dest 中指定位置的字串，会被 source 替换掉

        log("filter() called with: source = [" +
                source + "], start = [" + start + "], end = [" + end + "], dest = [" + dest + "], dstart" +
                " = [" + dstart + "], dend = [" + dend + "]");

        if (dstart == 0 && source.toString().startsWith("0")){
            return "";
        }

        // A deletion arrives with an empty source, which fails this pattern; returning "" still
        // removes the selected range.
        Pattern pattern = Pattern.compile("[1234567890]+");
        if(!pattern.matcher(source.toString()).matches()){
            return "";
        }

        // Space left once the replaced range is counted as freed, e.g. dest "1381234" (7) with no
        // selection and paste "123456" gives keep 4, so "1234" is inserted.
        int keep = MaxLength - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            return "";
        } else if (keep >= end - start) {
            return null;
        } else {
            keep += start;
            // Steps back so a surrogate pair is not cut in half at the truncation point.
            if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                --keep;
                if (keep == start) {
                    return "";
                }
            }
            return source.subSequence(start, keep);
        }
    }

    private void log(String s) {
        Log.d(getClass().getSimpleName(), s);
    }
}
