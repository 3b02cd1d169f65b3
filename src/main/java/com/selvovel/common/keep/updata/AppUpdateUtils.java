package com.selvovel.common.keep.updata;

import android.app.Activity;

public class AppUpdateUtils {

    /**
     * 自动检查更新. 应用没有新版本的来源(无更新接口), 所以不会发现新版本, 不做任何事.
     */
    public static void update2(Activity activity) {
    }
}
