/*
 * Limits an EditText to a money amount. onTextChanged fixes up the typed text: at most two
 * decimals, a leading "0" before a lone dot, no leading zero before digits, and reset to "0" when
 * it is not a number. afterTextChanged then compares the amount with a maximum and reports the
 * result through AfterMoneyCompare. Each setText made here fires the watcher again, so corrected
 * text passes through both callbacks once more.
 */
package com.selvovel.common.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import java.math.BigDecimal;

import com.selvovel.common.utils.StringUtil;

public class MoneyTextWatch implements TextWatcher {
    EditText editText;
    String allMoney;
    AfterMoneyCompare afterMoneyCompare;



    private MoneyTextWatch(EditText editText,String allMoney,AfterMoneyCompare afterMoneyCompare){
        this.editText=editText;
        // With no limit given, Integer.MAX_VALUE is used as the maximum.
        this.allMoney=allMoney==null?String.valueOf(Integer.MAX_VALUE):allMoney;
        this.afterMoneyCompare=afterMoneyCompare;
    }

    /**
     * The constructor is private, so this is the only way to create the watcher, and it attaches
     * it at once.
     */
    public static void bind(EditText editText,String allMoney,AfterMoneyCompare afterMoneyCompare){
        editText.addTextChangedListener(new MoneyTextWatch(editText,allMoney,afterMoneyCompare));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().contains(".")) {
            // This counts the characters after the dot. For "12.345", 6-1-2=3, which is more than
            // 2, so the text is cut to "12.34".
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0,
                        s.toString().indexOf(".") + 3);
                editText.setText(s);
                editText.setSelection(s.length());
                return;
            }
        }
        // A lone "." becomes "0." with the cursor after the dot.
        if (s.toString().trim().equals(".")) {
            s = "0" + s;
            editText.setText(s);
            editText.setSelection(2);
            return;
        }
        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            // A leading zero is kept only when a dot follows it, so "05" becomes "0" while "0.5"
            // stays.
            if (!s.toString().substring(1, 2).equals(".")) {
                editText.setText(s.subSequence(0, 1));
                editText.setSelection(1);
                return;
            }

        }
        // Text of length 1 is not checked here. Longer text that Float cannot parse is replaced by
        // "0".
        if (s.toString().length()>1){
            try {
                Float.parseFloat(s.toString());
            }catch (Exception e){
                editText.setText("0");
                editText.setSelection(1);
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        String amountText = s.toString();
        if (amountText.length()<1) {
            return;
        }
        long isPrice = 0;
        try {
            BigDecimal parsePrice = new BigDecimal(amountText.trim());
            // The amount is turned into hundredths and capped at Long.MAX_VALUE before longValue,
            // so "12.34" gives 1234. If parsing fails, isPrice stays 0 and counts as within the
            // limit.
            isPrice = parsePrice.movePointRight(2).min(BigDecimal.valueOf(Long.MAX_VALUE)).longValue();
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        long allLong=Integer.MAX_VALUE;
        try {
            // allMoney is truncated to a whole number and compared directly with the hundredths
            // value isPrice. It is also formatted back with two decimals when the input is
            // clamped.
            allLong = (long) Float.parseFloat(allMoney);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }

        // Input over the limit shows a toast, reports false, and replaces the text with the
        // formatted limit.
        if (isPrice>allLong){
            Toast.makeText(editText.getContext(), "提现余额已超限", Toast.LENGTH_SHORT).show();
            setErrorValue(false);
            editText.setText(StringUtil.formatPrice(allLong,"",2));
            editText.setSelection(editText.getText().toString().length());
        }else if (isPrice<=allLong){
            setErrorValue(true);
        }
    }

    /**
     * Passes the result on only when a callback was given.
     */
    public void setErrorValue(boolean value){
        if (afterMoneyCompare!=null){
            afterMoneyCompare.onMoneyCompare(value);
        }
    }

    public interface AfterMoneyCompare{
        void onMoneyCompare(boolean value);
    }
}
