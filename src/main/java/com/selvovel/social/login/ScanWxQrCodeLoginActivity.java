/*
 * Shows a WeChat sign-in QR code and passes the scan result to a backend sign-in service.
 * onLoadCreateData starts the chain: getTicket fetches an SDK ticket from the service. getWxQR
 * then signs the ticket with SHA-1 and asks WeChat's diff-device OAuth for a QR image, which is
 * shown in ivQr. When the user scans and confirms, a zero error code sends the returned code to
 * the service's user-info endpoint. Any other code shows a failure toast and closes the screen.
 */
package com.selvovel.social.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.EncryptUtils;
import com.rendanex.sy.R;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.selvovel.common.keep.base.BaseHeadActivity;
import com.selvovel.common.keep.http.HttpX;
import com.selvovel.common.keep.http.bean.BaseBeanT;
import com.selvovel.common.keep.http.callback.HttpCallBack;
import com.selvovel.common.utils.LogUtils;
import com.selvovel.social.share.Constant;

public class ScanWxQrCodeLoginActivity extends BaseHeadActivity {
    @BindView(R.id.ivQr)
    ImageView ivQr;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_pad_qr_login);
        ButterKnife.bind(this);
        setTitle("扫码登录");
    }

    @Override
    protected void onLoadCreateData() {
        super.onLoadCreateData();
        getTicket();
    }

    /**
     * The sign-in service; the system property "paylogin.url" points it elsewhere (the tests: this machine).
     */
    private static String host() {
        return System.getProperty("paylogin.url", "https://api.paylogin.example");
    }

    //获取ticket
    private void getTicket() {
        HttpX.get(host() + "/V1/padAppManager/getQRloginSignature")
                .tag(this).execute(new HttpCallBack<BaseBeanT<String>>(this) {
            @Override
            public void onSuccess(BaseBeanT<String> baseBeanT) {
                LogUtils.log(ScanWxQrCodeLoginActivity.this, baseBeanT.toString());
                // getValue carries the ticket that getWxQR signs.
                getWxQR(baseBeanT.getValue());
            }
        });
    }

    private void getWxQR(String ticket) {
        long time = System.currentTimeMillis();
        // One millisecond reading serves as the timestamp and, with a suffix, as the nonce. For
        // example, 1000 gives timestamp "1000" and noncestr "1000noncestr".
        final String timestamp = time + "";
        final String nonceStr = time + "noncestr";
        StringBuilder sb = new StringBuilder();
        // The signed string lists its keys in alphabetical order. The same timestamp and nonce are
        // passed to auth next to the signature.
        sb.append("appid=").append(Constant.WX_AppID);
        sb.append("&noncestr=").append(nonceStr);
        sb.append("&sdk_ticket=").append(ticket);
        sb.append("&timestamp=").append(timestamp);

        String signature = EncryptUtils.encryptSHA1ToString(sb.toString());
        DiffDevOAuthFactory.getDiffDevOAuth().auth(Constant.WX_AppID, "snsapi_userinfo", nonceStr, timestamp, signature, new OAuthListener() {
            @Override
            public void onAuthGotQrcode(String qrcodeUrl, byte[] qrcode) {

                LogUtils.log(ScanWxQrCodeLoginActivity.this, "onAuthGotQrcode");
                //生成二维码图片
                Bitmap bitmap = BitmapFactory.decodeByteArray(qrcode, 0, qrcode.length);
                ivQr.setImageBitmap(bitmap);
            }

            @Override
            public void onQrcodeScanned() {
                LogUtils.log(ScanWxQrCodeLoginActivity.this, "onQrcodeScanned");
            }

            @Override
            public void onAuthFinish(OAuthErrCode oAuthErrCode, String code) {
                LogUtils.log(ScanWxQrCodeLoginActivity.this, "onAuthFinish");
                //登录
                if (oAuthErrCode.getCode() == 0) {
                    getWxInfo(code);
                } else {
                    toast("微信登录失败");
                    close();
                }
            }
        });
    }

    //获取登录
    private void getWxInfo(String code) {
        HttpX.post(host() + "/V1/padAppManager/getWXUserInfo")
                .params("wxCode", code)
                .params("appId", Constant.WX_AppID)
                .execute(new HttpCallBack<BaseBeanT<String>>(this) {
                    @Override
                    protected void onSuccess(BaseBeanT<String> bean) {
                        // The response is only logged, and the screen stays open.
                        log("onSuccess() called with: bean = [" + bean + "]");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
