package com.selvovel.common.keep.input;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 数字，最多一个小数点，小数位数不超过 setDecimalNumber 给出的位数
 */
public class InputFilterDecimalNumber implements InputFilter {

    private int decimalNumber = 2;

    public InputFilterDecimalNumber setDecimalNumber(int decimalNumber) {
        this.decimalNumber = decimalNumber;
        return this;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        return result.matches("\\d*(\\.\\d{0," + decimalNumber + "})?") ? null : "";
    }
}
