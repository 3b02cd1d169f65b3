/*
 * Receives payment results from the OpenSDK, broadcasts each one on the default EventBus as a
 * PayEventBusData, and then closes. Both onCreate and onNewIntent hand the current intent to the
 * SDK, which calls onResp. onResp ignores any response that is not a pay command, and such
 * responses leave the activity open. Subscribers elsewhere read the posted state and message.
 */
package com.rendanex.sy.design.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selvovel.pay.PayEventBusData;
import com.selvovel.social.share.Constant;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI iwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        iwxapi = WXAPIFactory.createWXAPI(this, Constant.WX_AppID);
        iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

            // Built with 1 and changed to state 0 only on ERR_OK. A cancel or a network error
            // changes only the message, and any other code posts the event with no message set
            // here.
            PayEventBusData payEventBusData = new PayEventBusData(1);
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) { //成功
                payEventBusData.setState(0);
                payEventBusData.setMsg("支付成功");
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) { //用户取消
                payEventBusData.setMsg("用户中途取消");
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_COMM) { //失败
                payEventBusData.setMsg("网络连接出错");
            }

            // Posting comes before finish, so subscribers receive the result even though this
            // activity then closes.
            EventBus.getDefault().post(payEventBusData);

            finish();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        /**
         * {@link android.content.Intent#FLAG_ACTIVITY_SINGLE_TOP}型activity再次打开，会走onNewIntent
         */
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent before the SDK handles it again.
        setIntent(intent);
        iwxapi.handleIntent(intent, this);
    }


    void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    void log(String msg) {
        Log.e(getClass().getSimpleName(), msg);
    }

}
