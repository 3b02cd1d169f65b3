/*
 * Feeds WeChat SDK responses into the app's wxapi entry activities the way the WeChat client
 * delivers them, and checks where each result goes. Pay results are posted on EventBus, login
 * codes reach LoginUtils' listener, and share results reach ShareUtils.shareCallBack or a toast.
 * fromWx fills a bundle from the response, sends it through MMessageActV2 from a context reporting
 * the WeChat package, and creates the activity from the intent that send started. got collects
 * what the subscriber, listener and callbacks record, in arrival order.
 */
package com.rendanex.sy.design.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.os.Bundle;

import com.rendanex.sy.AppHost;
import com.selvovel.pay.PayEventBusData;
import com.selvovel.social.login.LoginUtils;
import com.selvovel.social.share.ShareUtils;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class WxEntryTest {
    /**
     * Shared by all three tests; JUnit makes a new instance per test, so it starts empty each
     * time.
     */
    private final List<Object> got = new ArrayList<>();

    /**
     * Records each pay event as state, then message, for example "0 支付成功".
     */
    @Subscribe
    public void onPay(PayEventBusData data) {
        got.add(data.getState() + " " + data.getMsg());
    }

    /** WeChat's answer as WeChat sends it: the response's bundle through the SDK's channel to the app's entry. */
    private Activity fromWx(BaseResp resp, String entry) throws Exception {
        Application app = AppHost.start();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        // The target class is the app's package plus .wxapi. plus the entry name, such as
        // WXPayEntryActivity.
        args.targetClassName = app.getPackageName() + ".wxapi." + entry;
        args.token = "com.tencent.mm.openapi.token";
        args.bundle = bundle;
        // The wrapper reports the WeChat client's package as its own and passes everything else,
        // startActivity included, to the application, so the started intent lands in the
        // application's shadow queue read below.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        Activity a = AppHost.setup(shadowOf(app).getNextStartedActivity());
        AppHost.idle();
        return a;
    }

    /**
     * Sets errCode and returns the same response typed as given, so fields such as
     * SendAuth.Resp.code can still be set on it.
     */
    private static <T extends BaseResp> T resp(T r, int errCode) {
        r.errCode = errCode;
        return r;
    }

    @Test
    public void payResultsArePostedAndTheEntryCloses() throws Exception {
        AppHost.start();
        // Registering this lets onPay receive PayEventBusData posts; unregistering in finally
        // keeps the default bus from holding this instance if an assertion fails.
        EventBus.getDefault().register(this);
        try {
            assertTrue(fromWx(resp(new PayResp(), BaseResp.ErrCode.ERR_OK), "WXPayEntryActivity").isFinishing());
            assertTrue(fromWx(resp(new PayResp(), BaseResp.ErrCode.ERR_USER_CANCEL), "WXPayEntryActivity").isFinishing());
            assertTrue(fromWx(resp(new PayResp(), BaseResp.ErrCode.ERR_COMM), "WXPayEntryActivity").isFinishing());
            // ERR_OK posts state 0; a user cancel and a communication error both post state 1,
            // with different messages.
            assertEquals(List.of("0 支付成功", "1 用户中途取消", "1 网络连接出错"), got);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void authCodeGoesToTheLoginListenerCancelAndFailureToast() throws Exception {
        AppHost.start();
        // The listener is set through a static method and records only the auth code, so it is
        // reset to null in finally.
        LoginUtils.setListener(new LoginUtils.LoadSuccessListener() {
            @Override
            public void onWx(String code) {
                got.add(code);
            }
        });
        try {
            SendAuth.Resp ok = resp(new SendAuth.Resp(), BaseResp.ErrCode.ERR_OK);
            ok.code = "0a1b2c";
            assertTrue(fromWx(ok, "WXEntryActivity").isFinishing());
            assertEquals(List.of("0a1b2c"), got);
            // Cancel and denial are checked by their toasts.
            assertTrue(fromWx(resp(new SendAuth.Resp(), BaseResp.ErrCode.ERR_USER_CANCEL), "WXEntryActivity").isFinishing());
            assertEquals("登录取消", ShadowToast.getTextOfLatestToast());
            assertTrue(fromWx(resp(new SendAuth.Resp(), BaseResp.ErrCode.ERR_AUTH_DENIED), "WXEntryActivity").isFinishing());
            assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        } finally {
            LoginUtils.setListener(null);
        }
    }

    @Test
    public void shareResultCallsTheShareCallbackOrToasts() throws Exception {
        AppHost.start();
        // Before any callback is set, a successful share is reported by a toast.
        assertTrue(fromWx(resp(new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_OK), "WXEntryActivity").isFinishing());
        assertEquals("微信分享成功", ShadowToast.getTextOfLatestToast());
        ShareUtils.shareCallBack = new ShareUtils.ShareCallBack() {
            public void onComplete() {
                got.add("complete");
            }

            public void onCancel() {
                got.add("cancel");
            }

            public void onError() {
                got.add("error");
            }
        };
        try {
            // With the callback set, success, cancel and failure call onComplete, onCancel and
            // onError in that order, while cancel and failure still show toasts.
            fromWx(resp(new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_OK), "WXEntryActivity");
            fromWx(resp(new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_USER_CANCEL), "WXEntryActivity");
            assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
            fromWx(resp(new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_SENT_FAILED), "WXEntryActivity");
            assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
            assertEquals(List.of("complete", "cancel", "error"), got);
        } finally {
            // shareCallBack is a static field, so it is cleared even when an assertion fails.
            ShareUtils.shareCallBack = null;
        }
    }
}
