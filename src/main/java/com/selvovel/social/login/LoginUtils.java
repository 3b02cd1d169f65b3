/*
 * Starts third-party sign-in with WeChat, QQ or Weibo and hands the profile data to one static
 * LoadSuccessListener. wx sends an auth request to the WeChat app, or opens the QR-scan screen
 * when the app is missing and qrcode is true. qq logs in through the Tencent SDK, stores the
 * returned open id and token, then fetches the nickname and avatar. wb authorizes through an
 * SsoHandler and then queries the users/show endpoint. QQ and Weibo answer through activity
 * results, so the host activity must forward onActivityResult here. Both listener and mSsoHandler
 * are static and shared by all callers.
 */
package com.selvovel.social.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.BaseSsoHandler;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.NetUtils;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.selvovel.social.share.Constant;
import com.selvovel.social.share.QQUserInfo2;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtils {


    /**
     * The single shared receiver of login results. When it is null, a QQ profile result shows the
     * error toast and a Weibo profile is dropped.
     */
    private static LoadSuccessListener listener;
    /**
     * Stored by wb so that onActivityResult can pass the Weibo auth result back to it. It stays
     * null until wb has run once.
     */
    private static BaseSsoHandler mSsoHandler;

    public static LoadSuccessListener getListener() {
        return listener;
    }

    /**
     * Returns the listener it stores, so a caller can set it and keep a reference in one
     * expression.
     */
    public static LoadSuccessListener setListener(LoadSuccessListener listener) {
        LoginUtils.listener = listener;
        return listener;
    }

    public static void wx(Activity context, boolean qrcode) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, Constant.WX_AppID);
        // Registers the app id with WeChat before any request is sent through api.
        api.registerApp(Constant.WX_AppID);

        // Installed app: in-app auth. App missing and qrcode true: QR scan screen. App missing and
        // qrcode false: only a toast saying WeChat is not installed.
        if (!api.isWXAppInstalled()) {
            if (qrcode) {
                wxLoginByQRcode(context, api);
            } else {
                Toast.makeText(context, "未安装微信客户端", Toast.LENGTH_SHORT).show();
            }
        } else {
            wxLoginByApp(context, api);
        }
    }

    private static void wxLoginByQRcode(Context context, IWXAPI api) {

        // The QR flow runs entirely inside ScanWxQrCodeLoginActivity.
        Intent intent = new Intent(context, ScanWxQrCodeLoginActivity.class);
        context.startActivity(intent);
    }

    private static void wxLoginByApp(Context context, IWXAPI api) {
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for profile access. The state string is returned with the auth
        // response.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }

    /**
     * Must be called from the host activity's onActivityResult. The data goes to the Tencent SDK,
     * whose listener here only logs, and also to the stored SsoHandler once wb has run.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                log("onComplete() called");
            }

            @Override
            public void onError(UiError uiError) {
                log("onError() called with: uiError = [" + uiError + "]");
            }

            @Override
            public void onCancel() {
                log("onCancel() called");
            }
        });
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    public static void qq(Activity activity) {
        final Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
        // A valid existing session skips the login screen and goes straight to fetching the
        // profile.
        if (!mTencent.isSessionValid()) {
            mTencent.login(activity, "get_user_info,add_topic", new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    log("onComplete() called");
                    if (o instanceof JSONObject) {
                        JSONObject object = (JSONObject) o;
                        int ret = 1;
                        try {
                            ret = object.getInt("ret");
                            // ret 0 means success: the open id and token are stored on mTencent,
                            // then the profile is fetched.
                            if (ret == 0) {
                                String openId = object.getString("openid");
                                String access_token = object.getString("access_token");
                                String expires_in = object.getString("expires_in");

                                mTencent.setOpenId(openId);
                                mTencent.setAccessToken(access_token, expires_in);
                                qqUserInfo(activity);
                            } else {
                                Toast.makeText(activity, "qq登录出错", Toast.LENGTH_SHORT).show();
                            }
                            // Returning here keeps a handled result away from the error toast
                            // below. Only a result that is not a JSONObject, or one missing a key,
                            // reaches that toast.
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Toast.makeText(activity, "qq登录出错", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(UiError uiError) {
                    log("onError:" +
                            "code:" + uiError.errorCode
                            + ", msg:" + uiError.errorMessage
                            + ", detail:" + uiError.errorDetail);
                    Toast.makeText(activity, "qq登录出错", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel() {
                    log("onCancel");
                    Toast.makeText(activity, "qq登录取消", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            qqUserInfo(activity);
        }
    }

    private static void qqUserInfo(Activity context) {
        final Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
        // The profile request is built from the token held by the Tencent instance.
        QQUserInfo2 qqUserInfo = new QQUserInfo2(context, mTencent.getQQToken());
        qqUserInfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object o) {
                if (o instanceof JSONObject) {
                    JSONObject object = (JSONObject) o;
                    // Without a listener the profile is dropped and the error toast shows. A
                    // missing key leaves fields null but onQQ is still called. For example, with
                    // no figureurl_qq_1 the call is onQQ(openId, name, null).
                    if (listener != null) {
                        String name = null, url = null;
                        try {
                            name = object.getString("nickname");
                            url = object.getString("figureurl_qq_1");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        listener.onQQ(mTencent.getOpenId(), name, url);
                        return;
                    }
                }
                Toast.makeText(context, "qq登录出错", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(UiError uiError) {
                log("onError() called with: uiError = [" + uiError + "]");
                Toast.makeText(context, "qq登录出错", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                log("onCancel() called");
                Toast.makeText(context, "qq登录已取消", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void wb(Activity context) {
        // The SDK is installed with the app key, redirect URL and requested scopes before the
        // SsoHandler is created.
        WbSdk.install(context, new AuthInfo(context, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));
        // This replaces any earlier handler, so only the most recent wb call receives activity
        // results.
        mSsoHandler = new SsoHandler(context);
        mSsoHandler.authorize(new WbAuthListener() {
            @Override
            public void onSuccess(final Oauth2AccessToken values) {
                log("onSuccess() called");
                WeiboParameters parameters = new WeiboParameters("YOUR_WEIBO_APP_KEY");
                parameters.put("access_token", values.getToken());
                parameters.put("uid", values.getUid());

                // The token and uid fetch the public profile, which reaches the listener as
                // onWB(uid, screen_name, profile_image_url).
                NetUtils.internalHttpRequest(context, "https://api.weibo.com/2/users/show.json", parameters, "GET", new RequestListener() {
                    @Override
                    public void onComplete(String s) {
                        log("onComplete() called with: s = [" + s + "]");
                        // The fields start empty, so an unreadable response still calls onWB, with
                        // empty strings for the values that could not be read.
                        String name = "", url = "";
                        try {
                            JSONObject object = new JSONObject(s);
                            name = object.getString("screen_name");
                            url = object.getString("profile_image_url");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (listener != null) {
                            listener.onWB(values.getUid(), name, url);
                        }
                    }

                    @Override
                    public void onWeiboException(WeiboException e) {
                        // A request failure is only logged, and the listener gets no call.
                        log("onWeiboException() called with: e = [" + e + "]");
                    }
                });
            }

            @Override
            public void cancel() {
                log("cancel() called");
                Toast.makeText(context, "微博登录已取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
                log("onFailure() called with: wbConnectErrorMessage = [" + wbConnectErrorMessage + "]");
                Toast.makeText(context, "微博登录失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static void log(String msg) {
        // Every message in the login flow is logged at error level, tagged with the class name.
        Log.e(LoginUtils.class.getSimpleName(), msg);
    }

    /**
     * Subclass it and override only the callbacks you need. The defaults do nothing, and onWxFail
     * returns false.
     */
    public static class LoadSuccessListener {
        public void onWx(String code) {

        }

        public boolean onWxFail(String code) {
            return false;
        }

        public void onQQ(String openId, String name, String url) {

        }

        public void onWB(String openId, String name, String url) {

        }
    }

}
