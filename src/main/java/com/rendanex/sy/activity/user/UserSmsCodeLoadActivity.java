/*
 * SMS-code login screen: the verify button is linked to the phone field, and submit posts the
 * account and the entered code to the SMS login endpoint. The reply goes to
 * UserLoadActivity.UserLoadCallBack, so a success stores the user and saves the account just as
 * password login does. The same "for" extra then decides between RESULT_OK and opening
 * MainActivity. The switch button returns to password login carrying the extras and pending
 * result, and back and close share one exit path.
 */
package com.rendanex.sy.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.rendanex.sy.R;
import com.selvovel.common.keep.base.BaseActivity;
import com.selvovel.common.keep.base.BaseActivityComm;
import com.selvovel.common.keep.http.HttpX;
import com.selvovel.view.OneKeyClearEditText;
import com.selvovel.view.VerifyGetBt;

public class UserSmsCodeLoadActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userload_smscode);
        ButterKnife.bind(this);
        setStatusBarTranslucent();
        initView();
    }

    private void initView() {
        // Links the verify button to this screen's phone field.
        verfyGet.setPhoneEt(phone);
    }

    @OnClick(R.id.loadBySmsCode)
    public void onLoadBySmsCodeClicked() {
        // Returns to password login with the same extras; the result still goes to the screen
        // that asked for login.
        Intent intent = new Intent(this, UserLoadActivity.class);
        intent.putExtras(getIntent());
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        close();
    }


    @OnClick(R.id.submit)
    public void onSubmitClicked() {
        if (!checkData()) {
            return;
        }
        // The code goes under the key "code" and no accountType is sent, unlike password login.
        HttpX.postData("User/UserManager/loginWithSMS")
                .params("user", new JSONObject().fluentPut("account", phone.getText().toString()).fluentPut("code", password.getText().toString()).toJSONString())
                .execute(new UserLoadActivity.UserLoadCallBack(this, phone.getText().toString()));
    }

    private boolean checkData() {
        // Only lengths are checked: the number must be exactly 11 characters and the code exactly
        // 4, so "1234" passes and "12345" fails whatever the characters are.
        if(phone.getText().toString().length()!=11){
            toast("手机号不合法");
            return false;
        }

        if(password.getText().toString().length()!=4){
            toast("验证码不合法");
            return false;
        }
        return true;
    }


    @OnClick(R.id.close)
    public void onCloseClicked() {
        closeExit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeExit();
            // Consumed so that only closeExit runs, the same exit path as in UserLoadActivity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void closeExit() {
        BaseActivityComm.ActivityUtils.activityDestoryOutThis(this);
        close();
    }


    @BindView(R.id.phone)
    OneKeyClearEditText phone;
    @BindView(R.id.password)
    OneKeyClearEditText password;
    @BindView(R.id.verfy_get)
    VerifyGetBt verfyGet;
}
