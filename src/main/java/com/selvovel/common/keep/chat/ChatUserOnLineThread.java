/*
 * A heartbeat thread that runs only when BaseApplication.isDesign is set. While isRun holds, it
 * posts an online state to User/CustomerService/sendOnline every two minutes. doStop clears the
 * flag and posts an offline state. isRun is static and volatile, so a stop from another thread is
 * seen by the loop.
 */
package com.selvovel.common.keep.chat;

import com.selvovel.common.keep.app.BaseApplication;
import com.selvovel.common.keep.http.HttpX;
import com.selvovel.common.user.UserBeanUtils;
import com.selvovel.common.utils.LogUtils;

import java.io.IOException;

public class ChatUserOnLineThread extends Thread {

    private static volatile boolean isRun;

    public static void doStop(){
        log("doStop() called");
        isRun = false;
        // The offline post goes out at once, while the loop ends on its next check.
        sendOnLine(false);
    }

    private static void log(String msg){
        LogUtils.log("ChatUserOnLineThread",msg);
    }

    @Override
    public void run() {
        super.run();
        if(!BaseApplication.isDesign)
            return;
        isRun=true;
        // The flag is checked only after each sleep, so after doStop the thread can run for up to
        // 120 seconds before it exits.
        while (isRun){
            log("run() called");
            _sendOnLine(true);
            try {
                sleep(120_000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    private static void sendOnLine(final boolean isOnLine){
        // Nothing is sent without a logged-in user bean. The same checks run again in _sendOnline.
        if(UserBeanUtils.getUserBean()==null)
            return;
        if(!BaseApplication.isDesign)
            return;
        // avoid network access on the main thread
        if(Thread.currentThread().getName().equalsIgnoreCase("main")){
            new Thread(){
                @Override
                public void run() {
                    _sendOnLine(isOnLine);
                }
            }.start();
        }else{
            // Off the main thread, the post runs in the caller's thread.
            _sendOnLine(isOnLine);
        }

    }

    private static void _sendOnLine(boolean isOnLine) {
        if(UserBeanUtils.getUserBean()==null)
            return;
        if(!BaseApplication.isDesign)
            return;
        try {
            HttpX.postData("User/CustomerService/sendOnline")
                    .params("state",isOnLine)
                    .execute().close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
