/*
 * A rounded button that sends an SMS code request for the phone number typed into a linked
 * EditText. A click strips spaces from the number and checks that it has exactly 11 digits. It
 * then disables itself and posts the number with a code length of 4. On success, a 60-second
 * countdown runs on its own text and re-enables it at the end. Requests tagged with this view are
 * cancelled when it leaves the window, and the timer is cancelled on detach.
 */
package com.selvovel.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.flyco.roundview.RoundTextView;
import com.lzy.okgo.OkGo;
import com.selvovel.common.keep.http.HttpX;
import com.selvovel.common.keep.http.JsonUtils;
import com.selvovel.common.keep.http.callback.SimpleCommonCallback;
import com.selvovel.common.keep.input.InputFilterMobile;

import okhttp3.Call;
import okhttp3.Response;

public class VerifyGetBt extends RoundTextView {
    public VerifyGetBt(Context context) {
        this(context, null, 0);
    }

    public VerifyGetBt(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Listeners set from outside are dropped, so onVerifyGetClick is always the click handler. The
     * constructor installs it through super.setOnClickListener.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        //点击事件由内部处理，忽略外部设置的监听
    }

    public VerifyGetBt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        super.setOnClickListener(v -> onVerifyGetClick());
    }

    private void initView() {
        setGravity(Gravity.CENTER);
        // Registers for window detach so pending requests are cancelled.
        getViewTreeObserver().addOnWindowAttachListener(new VerfyGetWindowAttachListener());
    }

    private EditText phoneEt;

    public void setPhoneEt(EditText phone) {
        // Replaces any filters already on the field, so it accepts at most 11 characters that pass
        // InputFilterMobile.
        phone.setFilters(new InputFilter[]{new InputFilterMobile(), new InputFilter.LengthFilter(11)});
        this.phoneEt = phone;
    }

    private class VerfyGetWindowAttachListener implements ViewTreeObserver.OnWindowAttachListener {

        @Override
        public void onWindowAttached() {

        }

        @Override
        public void onWindowDetached() {
            // Matches the tag(this) set on the request in onVerifyGetClick.
            OkGo.getInstance().cancelTag(VerifyGetBt.this);
        }
    }


    private void onVerifyGetClick() {
        // Without setPhoneEt, each click only shows a toast asking for a number.
        if (phoneEt == null) {
            toast("请输入手机号");
            return;
        }
        // Example: "123 4567 8901" becomes "12345678901", which then passes checkPhone.
        String phone = phoneEt.getText().toString().replaceAll(" ", "").trim().toString();
        if (!checkPhone(phone)) {
            toast("手机号格式不正确");
            return;
        }
        // Disabled before sending. A non-200 response or a request error re-enables it here, and
        // after success the countdown re-enables it.
        setEnabled(false);
        JSONObject object = new JSONObject();
        // The code length and number go into one JSON string sent as the smsInfo parameter.
        object.put("codeLen", 4);//验证码长度
        object.put("mobile", phone);
        HttpX.postData("ThirdParty/SMS/SendCode").tag(this).params("smsInfo", object.toJSONString()).execute(new SimpleCommonCallback<JSONObject>(getContext()) {
            @Override
            public void onSuccess(JSONObject t, Call call, Response response) {
                super.onSuccess(t, call, response);
                if (JsonUtils.getCode(t) == 200) {
                    startTimeCounter();
                } else {
                    toast(JsonUtils.getBodyJsonMsg(t));
                    setEnabled(true);
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<JSONObject> response) {
                super.onError(response);
                setEnabled(true);
            }
        }.setProgressDismissCancel(false));
    }

    private CountDownTimer countDownTimer;

    public void startTimeCounter() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        setEnabled(false);
        countDownTimer = new CountDownTimer(60 * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The int cast applies before the division, so 45000 ms shows "45s".
                setText((int) millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                setText("重新获取");
                setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the countdown so it no longer updates the detached view. The button is left
        // disabled.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private boolean checkPhone(String phone) {
        // Requires exactly 11 ASCII digits, with no plus sign or other characters.
        if (phone.matches("\\d{11}")) {
            return true;
        } else {
            return false;
        }
    }

    private void toast(String s) {
        Toast.makeText(getContext(), s, Toast.LENGTH_SHORT).show();
    }
}
