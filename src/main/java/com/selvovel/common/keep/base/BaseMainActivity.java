/*
 * Main-screen base: an automatic update check runs one second after onCreate, and close() finishes
 * only on a second call within two seconds.
 */
package com.selvovel.common.keep.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import com.selvovel.common.keep.updata.AppUpdateUtils;

public class BaseMainActivity extends BaseActivity {


            private long clickTime;

    protected Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
              handler = new Handler();
            handler.postDelayed(()-> checkUpdateAuto(),1000);

    }


    @Override
    public void close() {

        // A first call, or one more than 2000 ms after the last, shows a hint and restarts the
        // window; a call inside that window finishes the activity.
        if (SystemClock.elapsedRealtime() - clickTime > 2000) {
            toast("再按一次后退键退出程序");
            clickTime = SystemClock.elapsedRealtime();
        } else {
            finish();
        }

    }

    public void checkUpdateAuto()
    {
        AppUpdateUtils.update2(this);

    }

}
