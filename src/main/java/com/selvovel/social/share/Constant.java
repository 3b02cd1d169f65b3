package com.selvovel.social.share;

public class Constant {

    /**
     * The app's id on the WeChat open platform (a placeholder, like the other YOUR_* ids).
     */
    public static final String WX_AppID = "YOUR_WX_APP_ID";
}
