/*
 * Implements EaseUtilsInterface over HDClient: it starts the client, installs
 * ChatUserProfileProvider as the UI profile source, logs the user in and out, and handles an
 * authentication conflict. The constructor runs initEase before it creates the Handler. The
 * connection listener uses that Handler to move conflict handling onto the thread that built this
 * object. A conflict shows a toast, clears the saved user and restarts the app at UserLoadActivity
 * in a new task.
 */
package com.rendanex.sy.kefu;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.easemob.helpdesk.xin.UIUtils;
import com.rendanex.sy.activity.user.UserLoadActivity;
import com.hyphenate.kefusdk.HDConnectionListener;
import com.hyphenate.kefusdk.HDDataCallBack;
import com.hyphenate.kefusdk.chat.HDClient;
import com.selvovel.common.ease.EaseUtilsInterface;
import com.selvovel.common.keep.base.BaseActivityComm;
import com.selvovel.common.user.UserBeanUtils;
import com.selvovel.common.utils.LogUtils;

public class EaseUtils implements EaseUtilsInterface {

    /**
     * A Handler built with no arguments binds to the Looper of the constructing thread, so the
     * constructor must run on a thread that has a Looper, such as the main thread.
     */
    Handler handler;

    public EaseUtils(Context context) {
        initEase(context);
        handler=new Handler();
    }

    /*
     * 初始化环信
     * @param context
     */
    @Override
    public void initEase(Context context) {
        boolean initState = HDClient.getInstance().init(context);
        HDClient.getInstance().setDebugMode(true);
        log("initEase() called with: initState = [" + initState + "]");
        HDClient.getInstance().addConnectionListener(new HDConnectionListener() {
            @Override
            public void onConnected() {
                log("onConnected() called");
            }

            @Override
            public void onAuthenticationFailed(int i) {
                log("onAuthenticationFailed() called with: errorCode = [" + i + "]");
                // Authentication failures can be reported off the UI thread; posting moves the
                // toast and activity start onto the Handler's thread.
                handler.post(()->{
                    onConflict(context);
                });
            }

            @Override
            public void onDisconnected() {
                log("onDisconnected() called");
            }
        });

        // ChatUserProfileUtils casts this provider back to ChatUserProfileProvider, so replacing
        // it with another type breaks its cache updates.
        UIUtils.getInstance().setProvider(new ChatUserProfileProvider());
    }

    /*
     * 登录环信
     * @param userName
     */
    @Override
    public void load(String userName) {
        // Success and failure are only logged; callers get no result from this method.
        HDClient.getInstance().login(userName, "YOUR_EASEMOB_PASSWORD", false, new HDDataCallBack() {
            @Override
            public void onSuccess(Object value) {
                log("onSuccess() called with: value = [" + value + "]");
            }

            @Override
            public void onError(int error, String errorMsg) {
                log("onError() called with: error = [" + error + "], errorMsg = [" + errorMsg + "]");
            }
        });
    }

    /*
     * 退出环信
     */
    @Override
    public void loadOut() {
        // The logout call is wrapped so that an exception thrown by it is logged and not passed to
        // the caller.
        try {
            HDClient.getInstance().logout(new HDDataCallBack() {
                @Override
                public void onSuccess(Object value) {
                    log("onSuccess() called with: value = [" + value + "]");
                }

                @Override
                public void onError(int error, String errorMsg) {
                    log("onError() called with: error = [" + error + "], errorMsg = [" + errorMsg + "]");
                }
            });
        } catch (Exception ignored) {
            log("loadOut() called "+ignored.getMessage());
            ignored.printStackTrace();
        }
    }

    @Override
    public void register(String userName) {

    }

    @Override
    public boolean isLoad() {
        // Reports whether the client still holds an earlier login, not whether it is connected
        // now.
        return HDClient.getInstance().isLoggedInBefore();
    }

    @Override
    public void onConflict(Context context) {
        log("onConflict() called with: context = [" + context + "]");
        // The long toast uses the context passed in, here the one given to initEase.
        Toast.makeText(context, "账号在其它设备登录", Toast.LENGTH_LONG).show();
        BaseActivityComm.ActivityUtils.activityDestoryOutThis(null);
        UserBeanUtils.clearUserBean(context);

        Intent intent=new Intent(context, UserLoadActivity.class);
        // NEW_TASK lets a non-Activity context start the screen, and CLEAR_TASK makes
        // UserLoadActivity the only activity in that task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }


    final void log(String info) {
        LogUtils.log(this, info);
    }
}
