package com.easemob.helpdesk.utils;

public class CommonUtils {

    /**
     * Turns the HTML entities a message text may carry back into characters; null gives "".
     */
    public static String convertStringByMessageText(String content) {
        if (content == null) {
            return "";
        }
        return content.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&nbsp;", " ").replace("&amp;", "&");
    }
}
