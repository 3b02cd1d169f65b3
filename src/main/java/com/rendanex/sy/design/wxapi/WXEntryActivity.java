/*
 * Receives OpenSDK callbacks for login authorization and sharing and passes each result to the
 * app's static login listener or share callback. onCreate creates the SDK handle and gives it the
 * launching intent, and the SDK then calls onResp. onResp sorts the result by error code into
 * success, cancel or failure, and each of those sorts again by response type: 1 for login and 2
 * for share, as the code's own comments mark them. The listener and callback are read from static
 * holders when the callback arrives, so each one is checked for null every time.
 */
package com.rendanex.sy.design.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selvovel.social.login.LoginUtils;
import com.selvovel.social.share.Constant;
import com.selvovel.social.share.ShareUtils;

public class WXEntryActivity extends Activity  implements IWXAPIEventHandler {
    private IWXAPI iwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iwxapi = WXAPIFactory.createWXAPI(this, Constant.WX_AppID);
        // handleIntent reads the launching intent and answers through this object's onReq or
        // onResp.
        iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only ERR_OK and ERR_USER_CANCEL have their own branches; every other error code goes to
        // onFail.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK://成功
                onSuccess(baseResp);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                onCancel(baseResp);
                break;
            default://失败了
                onFail(baseResp);
                break;
        }
    }


    /**
     * 登录/第三方回调
     */
    void onSuccess(BaseResp baseResp) {
        switch (baseResp.getType()) {
            case 1://登录成功
                //把授权返回的 code 交给登录回调
                String code = ((SendAuth.Resp) baseResp).code;
                if (LoginUtils.getListener() != null)
                    LoginUtils.getListener().onWx(code);
                finish();
                break;
            case 2://分享成功
                // With no share callback registered, the toast is the only feedback for a
                // successful share.
                if (ShareUtils.shareCallBack != null)
                    ShareUtils.shareCallBack.onComplete();
                else showToast("微信分享成功");
                finish();
                break;
        }
    }

    /**
     * 登录/第三方回调
     */
    void onCancel(BaseResp baseResp) {

        if (2 == baseResp.getType()) {         //分享
            showToast("分享取消");
            if (ShareUtils.shareCallBack != null) ShareUtils.shareCallBack.onCancel();
        } else if (1 == baseResp.getType()) {  //登录
            if (LoginUtils.getListener() != null)
                if (!LoginUtils.getListener().onWxFail("1")) showToast("登录取消");
        }
        // finish runs whatever the response type, so the activity closes after any cancel.
        finish();
    }

    /**
     * 登录/第三方回调
     */
    void onFail(BaseResp baseResp) {

        if (2 == baseResp.getType()) {         //分享
            showToast("分享失败");
            if (ShareUtils.shareCallBack != null) ShareUtils.shareCallBack.onError();
        } else if (1 == baseResp.getType()) {  //登录
            if (LoginUtils.getListener() != null)
                if (!LoginUtils.getListener().onWxFail("2")) showToast("登录失败");
        }
        // As in onCancel, finish runs for every response type.
        finish();
    }


    void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    void log(String msg) {
        Log.e(getClass().getSimpleName(), msg);
    }
}
