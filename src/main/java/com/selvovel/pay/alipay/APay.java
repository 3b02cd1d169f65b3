/*
 * Runs an Alipay order-string payment off the main thread and reports the outcome through
 * EventBus. doPay starts a background thread that blocks in PayTask.pay, then sends the raw result
 * string to mHandler as a message tagged SDK_PAY_FLAG. The handler runs on the looper of the
 * thread that constructed this APay and passes the string to onResult. onResult maps the result
 * status code to a message on a PayEventBusData, calls setState(0) only for 9000, and posts it on
 * the default EventBus for subscribers.
 */
package com.selvovel.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.selvovel.pay.Constants;
import com.selvovel.pay.PayEventBusData;

import org.greenrobot.eventbus.EventBus;

public class APay {

    Activity context;

    public APay(Activity context) {
        this.context = context;
    }

    /**
     * This tag lets the handler ignore any message that doPay did not send.
     */
    private static int SDK_PAY_FLAG = 0X0DE8;

    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A message with another what value, or with an obj that is not a String, is dropped
            // and no event is posted.
            if (msg.what == SDK_PAY_FLAG && msg.obj != null && msg.obj instanceof String) {
                onResult((String) msg.obj);
            }

        }

    };

    private void onResult(String s) {

        PayResult payResult = new PayResult(s);

        String resultStatus = payResult.getResultStatus();
        // A code outside the listed ones calls no setter, but the event is still posted. For
        // example, "6004" posts an event that carries only the constructor value.
        PayEventBusData data = new PayEventBusData(1);
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            data.setState(0);
            data.setMsg(Constants.PaySuccess);
        } else if (TextUtils.equals(resultStatus, "8000")) {
            data.setMsg("正在处理中");
        } else if (TextUtils.equals(resultStatus, "4000")) {
            data.setMsg("充值失败，请再次重试");
        } else if (TextUtils.equals(resultStatus, "5000")) {
            data.setMsg("重复请求");
        } else if (TextUtils.equals(resultStatus, "6001")) {
            data.setMsg(Constants.PayCacal);
        } else if (TextUtils.equals(resultStatus, "6002")) {
            data.setMsg(Constants.PayError);
        }
        EventBus.getDefault().post(data);
    }

    private void finish() {
        context.finish();
    }

    public void doPay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(context);
                // 调用支付接口，获取支付结果
                String s = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = s;

                // Sending through the handler moves result handling off the payment thread and
                // onto the handler's looper.
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void toast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

}
