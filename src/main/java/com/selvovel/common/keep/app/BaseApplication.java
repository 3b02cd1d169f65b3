/*
 * Application entry that sets up networking, image loading, the server environment and the chat
 * role when the process starts. initCreate reads the debuggable flag first, because both the HTTP
 * setup and the chat debug choice depend on it. It also sets the host before HttpX is initialised.
 */
package com.selvovel.common.keep.app;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.chat.mqtt.ChatUtils;
import com.selvovel.common.keep.activity.PickUrlActivity;
import com.selvovel.common.keep.glide.GlideInit;
import com.selvovel.common.keep.http.HttpX;
import com.selvovel.common.user.UserBeanUtils;

/**
 * 应用基类: 网络、图片、环境、聊天身份的启动初始化
 */
public class BaseApplication extends Application {
    public static boolean isDebug;
    // 设计师端 (com.rendanex.sy.design, AndroidDesigner)
    public static boolean isDesign = true;

    @Override
    public void onCreate() {
        super.onCreate();
        initCreate();
    }

    protected void initCreate() {
        isDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // The host and test flag come from PickUrlActivity's stored choice before initOKGo runs,
        // so the client starts against the chosen server.
        HttpX.Api_Host = PickUrlActivity.getUrl(this);
        HttpX.Test_Flag = PickUrlActivity.getTestFlag(this);
        HttpX.initOKGo(this, isDebug);
        GlideInit.init(this);
        // 正式环境用正式聊天服务器, 同 PickUrlActivity
        ChatUtils.setAppIsDebug(isDebug && !HttpX.Api_Host.equals(PickUrlActivity.API_HOST_PUBLISH));
        // With isDesign set to true, the chat role is marked as not a user.
        ChatUtils.setIsFromRoleIsUser(!isDesign);
        UserBeanUtils.getUserBean(this);
    }
}
