/*
 * Keeps the logged-in user in a static field backed by a private SharedPreferences file, where it
 * is stored as fastjson text under "data". Lookups load the field lazily from that file.
 * setUserBean and clearUserBean keep the field and the file in step, and also log the chat client
 * in or out for eligible users. The remaining methods send the user to UserLoadActivity for a
 * normal login, a token failure or a login from another device, tagging the Intent with a reason
 * code. getAuthInfo builds the JSON credential from the cached user.
 */
package com.selvovel.common.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.chat.bean.HDMessageUser;
import com.chat.mqtt.ChatUtils;
import com.rendanex.sy.activity.user.UserLoadActivity;
import com.selvovel.common.keep.app.BaseApplication;
import com.selvovel.common.keep.base.BaseActivity;
import com.selvovel.common.keep.base.BaseActivityComm;
import com.selvovel.common.keep.base.FragmentCommBase;
import com.selvovel.common.utils.DialogConfirmUtils;
import com.selvovel.common.utils.SPUtils;

/**
 * 获取用户信息工具
 * 1.登陆成功回调中,setUserBean
 * <pre>
 *     在activity中UserBean.DataBean getUserBean = UserBeanUtils.getUserBean(this, true);
 *     如果为null,那么UserBeanUtils已经弹出登录提示框,确认后跳转登录页
 * </pre>
 */
public class UserBeanUtils {
    private static final String FileName = "UserBeanUtils";
    /**
     * Shared cache. It is null until it is set or loaded from preferences, and it is reset by
     * clearUserBean.
     */
    private static UserBean.DataBean userBean;

    /**
     * The Intent extra key whose value tells UserLoadActivity why it was opened, using one of the
     * LoginFor codes below.
     */
    public static final String ExtraLoginFor = "for";
    public static final int LoginForDo = 11;//正常的业务逻辑需要登陆
    public static final int LoginForExit = 12;//主动退出账号
    public static final int LoginForTokenError = 13;//认证失败需要重新认证
    public static final String IntentExtraLogin = "userBean";
    /**
     * goLogin uses this request code and the token-error methods use RequestCodeForTokenError, so
     * onActivityResult can tell them apart.
     */
    public static final int RequestCodeForLogin = 3098;
    public static final int RequestCodeForTokenError = 3099;

     public static UserBean.DataBean getUserBean(BaseActivityComm context, boolean GoLoadFlag) {
        userBean=getUserBean(context);
        // A stored user without a userId counts as logged out. Only when GoLoadFlag is set are the
        // leftovers cleared and the prompt shown; otherwise the bean is returned as it is,
        // possibly null.
        if ((userBean==null||userBean.getUserId()==null)&&GoLoadFlag){
            clearUserBean(context);
            showLoadDialog(context);
            return null;
        }
        return userBean;
    }


    public static void showLoadDialog(BaseActivityComm context) {
        DialogConfirmUtils.showDialog(context, "请先登录账号", "登录", "取消", view -> {
            // The login screen opens only if the user confirms; cancelling does nothing.
            goLogin(context);
        }, null);
    }

    public static void goLogin(BaseActivityComm context) {
        Intent intent = new Intent(context, UserLoadActivity.class);
        intent.putExtra(UserBeanUtils.ExtraLoginFor, UserBeanUtils.LoginForDo);
        context.startActivityForResult(intent, RequestCodeForLogin);
    }

    //保存用户信息,为null则清除
    public static void setUserBean(Context context,UserBean.DataBean userBean) {
        // Setting the field first means getUserBean() sees the new value before the asynchronous
        // apply has written the file.
        UserBeanUtils.userBean = userBean;
        SharedPreferences.Editor editor = context.getSharedPreferences(FileName, Context.MODE_PRIVATE).edit();
        if (userBean == null)
            editor.remove("data");
        else
            editor.putString("data", JSONObject.toJSONString(userBean));
        editor.apply();
    }

    public static void loadKf(Context context, boolean loadForDialog) {
        UserBean.DataBean dataBean = getUserBean(context);
        if (dataBean != null)
            if ((ChatUtils.isFromRoleIsUser()||dataBean.getUserType()==2)) {
                HDMessageUser chatUser=new HDMessageUser();
                chatUser.setUserId(dataBean.getUserId());
                chatUser.setAvtar(dataBean.getAvatarUrl());
                chatUser.setNicename(dataBean.getNickName());

                ChatUtils.login(context, chatUser, null);
            }
    }

    public static void goOnConflictLogin(Context context) {
        Toast.makeText(context, "帐号在其他终端登录", Toast.LENGTH_SHORT).show();
        clearUserBean(context);
        Intent intent = new Intent(context, UserLoadActivity.class);
        // NEW_TASK lets this start from a non-Activity Context, and SINGLE_TOP reuses a login
        // screen already on top. Unlike the token-error paths, the stored user is cleared first
        // and no result is requested.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(context.getPackageName());
        intent.putExtra(UserBeanUtils.ExtraLoginFor, UserBeanUtils.LoginForTokenError);
        context.startActivity(intent);
    }


    public static void clearUserBean(Context context) {
        // The chat client is logged out under the same condition loadKf used to log it in.
        if (userBean != null&&(ChatUtils.isFromRoleIsUser()||userBean.getUserType()==2))
            ChatUtils.logout(context);
        userBean = null;
        // commit writes synchronously. Clearing the whole file also removes the saved loginInfo.
        context.getSharedPreferences(FileName, Context.MODE_PRIVATE).edit().clear().commit();
        SPUtils.getSharedPreferences(context).edit()
                .remove("BalanceWithDrawActivity_SpKeyBankNo")
                .remove("BalanceWithDrawActivity_SpKeyBankName")
                .remove("BalanceWithDrawActivity_SpTickType")
                .remove("BalanceWithDrawActivity_SpTickName")
                .remove("BalanceWithDrawActivity_SpKeyBankName2")
                .commit();
    }

    //直接获取userbean,有可能为null
    public static UserBean.DataBean getUserBean() {
        return userBean;
    }

    //直接获取userbean,有可能为null
    public static UserBean.DataBean getUserBean(Context context) {
        if (userBean==null){
            SharedPreferences sharedPreferences = context.getSharedPreferences(FileName, Context.MODE_PRIVATE);
            String data = sharedPreferences.getString("data", "");
            // A missing value reads as "", so empty or one-character data is treated as no user.
            // Valid data is parsed once and cached.
            if (data.length() > 1) {
                return userBean = JSONObject.parseObject(data, UserBean.DataBean.class);
            }
        }else {
            return userBean;
        }

        return null;
    }

    // 登陆页已在栈顶或1秒内已跳转过时返回true
    private static boolean goLoginCheck(BaseActivityComm context) {
        if (BaseActivityComm.ActivityUtils.activityIsTaskTop(context, UserLoadActivity.class.getName())) {
            return true;
        }else {
            // Within 1000 ms of the last launch, a repeated token-error redirect is suppressed.
            // The time is recorded only when a launch goes ahead.
            if (SystemClock.elapsedRealtime()-goLoginForTokenErrorTime<1000){
                return true;
            }
            goLoginForTokenErrorTime= SystemClock.elapsedRealtime();
        }
        return false;
    }
    /**
     * One timestamp is shared by both goLoginForTokenError overloads, so they throttle each other.
     */
    private static long goLoginForTokenErrorTime;
    public static void goLoginForTokenError(BaseActivityComm context) {
        if (goLoginCheck(context)) {
            return;
        }

        Toast.makeText(context, "登录过期或失效", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(context, UserLoadActivity.class);
        intent.setPackage(context.getPackageName());
        intent.putExtra(UserBeanUtils.ExtraLoginFor, UserBeanUtils.LoginForTokenError);
        context.startActivityForResult(intent, RequestCodeForTokenError);
    }

    public static void goLoginForTokenError(FragmentCommBase context) {
        // The duplicate check applies only when the host Activity is a BaseActivityComm; otherwise
        // the login screen always starts. The result goes to the fragment.
        if (context.getActivity() instanceof BaseActivityComm && goLoginCheck((BaseActivityComm) context.getActivity())) {
            return;
        }

        Toast.makeText(context.getActivity(), "登录过期或失效", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(context.getActivity(), UserLoadActivity.class);
        intent.setPackage(context.getActivity().getPackageName());
        intent.putExtra(UserBeanUtils.ExtraLoginFor, UserBeanUtils.LoginForTokenError);
        context.startActivityForResult(intent, RequestCodeForTokenError);
    }

    public static void setLoginInfo(BaseActivity context, String name, String pawd) {
        // Name and password are joined by "/" into a single value. getLoginInfo returns it
        // unsplit, or null before it is saved and after clearUserBean.
        context.getSharedPreferences(FileName, Context.MODE_PRIVATE).edit().putString("loginInfo", name + "/" + pawd).apply();
    }

    public static String getLoginInfo(BaseActivityComm context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FileName, Context.MODE_PRIVATE);
        return sharedPreferences.getString("loginInfo",null);
    }

    /**
     * Reads only the static field, so sig and userId are included only after setUserBean or
     * getUserBean(context) has filled it. appId is always included.
     */
    public static String getAuthInfo() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("appId",getAppId());
        if (userBean!=null){
            jsonObject.put("sig",userBean.getToken());
            jsonObject.put("userId",userBean.getUserId());
        }
        return jsonObject.toJSONString();
    }

    public static String getAppId(){
        // The id is chosen by the BaseApplication.isDesign flag.
        return BaseApplication.isDesign?"1007":"1006";
    }
}
