package com.selvovel.common.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Shows a card number in groups of four digits ("6222 0212 3456 7"); callers strip the spaces.
 */
public class BankCardTextWatcher implements TextWatcher {
    private final EditText editText;

    private BankCardTextWatcher(EditText editText) {
        this.editText = editText;
    }

    public static void bind(EditText editText) {
        editText.addTextChangedListener(new BankCardTextWatcher(editText));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String digits = text.replaceAll("\\D", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        String formatted = sb.toString();
        if (formatted.equals(text)) {
            return;
        }
        // Keeps the cursor after the same number of digits as before the regrouping.
        int cursor = Math.max(0, Math.min(editText.getSelectionEnd(), text.length()));
        int digitsBefore = text.substring(0, cursor).replaceAll("\\D", "").length();
        int pos = digitsBefore + (digitsBefore > 0 ? (digitsBefore - 1) / 4 : 0);
        // The replace calls this watcher again, which then finds the text already grouped.
        s.replace(0, s.length(), formatted);
        editText.setSelection(Math.min(pos, formatted.length()));
    }
}
