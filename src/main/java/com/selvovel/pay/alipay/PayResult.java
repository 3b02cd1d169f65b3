/*
 * Splits the raw string on semicolons and keeps only the braced value of the resultStatus entry; a
 * null or empty input leaves the status null, and if several entries match, the last one wins.
 */
package com.selvovel.pay.alipay;

import android.text.TextUtils;

/**
 * Reads the resultStatus of the string PayTask.pay returns: resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
    private String resultStatus;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        // Takes the text from just after key={ up to the last closing brace, so
        // resultStatus={9000} yields 9000.
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
