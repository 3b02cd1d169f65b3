package com.selvovel.social.share;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Sends a web page to WeChat. WeChat's answer comes back to WXEntryActivity, which reports it to
 * shareCallBack (or toasts when none is set).
 */
public class ShareUtils {

    public interface ShareCallBack {
        void onComplete();

        void onCancel();

        void onError();
    }

    public static ShareCallBack shareCallBack;

    /**
     * scene is SendMessageToWX.Req.WXSceneSession (a chat) or WXSceneTimeline (moments). Returns
     * false when WeChat is not installed.
     */
    public static boolean shareWx(Activity context, ShareData data, int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, Constant.WX_AppID);
        api.registerApp(Constant.WX_AppID);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "未安装微信客户端", Toast.LENGTH_SHORT).show();
            return false;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = data.getShare_url();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = data.getShare_title();
        msg.description = data.getShare_desc();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        return api.sendReq(req);
    }
}
