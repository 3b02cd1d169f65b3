/*
 * Password login screen: it prefills the account saved after the last successful login, checks the
 * entered account and password, and posts them to the login endpoint. The static UserLoadCallBack
 * handles the reply for both this screen and the SMS-code screen. On success it stores the user
 * and saves the account, then either returns RESULT_OK to the caller or opens MainActivity, and
 * closes the screen. Switching to SMS login forwards the intent extras and the pending result, and
 * the back key and close button share one exit path.
 */
package com.rendanex.sy.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckedTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.rendanex.sy.R;
import com.rendanex.sy.activity.main.MainActivity;
import com.selvovel.common.keep.base.BaseActivity;
import com.selvovel.common.keep.base.BaseActivityComm;
import com.selvovel.common.keep.http.HttpX;
import com.selvovel.common.keep.http.callback.SimpleCommonCallback;
import com.selvovel.common.user.UserBean;
import com.selvovel.common.user.UserBeanUtils;
import com.selvovel.common.utils.SPUtils;
import com.selvovel.view.OneKeyClearEditText;

import okhttp3.Call;
import okhttp3.Response;

public class UserLoadActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userload_password);
        ButterKnife.bind(this);
        setStatusBarTranslucent();
        initView();
    }

    private void initView() {
        // Reads the key that UserLoadCallBack.onSuccess writes after a successful login, so the
        // field shows the last account that logged in, SMS logins included; before any login the
        // field gets whatever SPUtils returns for a missing key.
        phone.setText(SPUtils.getString(this, "UserLoadActivity_SpAccount"));
    }

    @OnClick(R.id.showPd)
    public void onViewClickedShowPd(View view) {
        setPdHide(showPd, password);
    }

    /**
     * Toggles the check state first, then picks the transformation from the new state: checked
     * shows the text plainly, unchecked masks it. It is static and takes its views as arguments,
     * so it uses none of this activity's fields.
     */
    public static void setPdHide(CheckedTextView showPd, OneKeyClearEditText phoneEt) {
        showPd.setChecked(!showPd.isChecked());
        phoneEt.setTransformationMethod(showPd.isChecked() ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        // Puts the cursor back at the end of the text after the display change.
        phoneEt.setSelection(phoneEt.getText().length());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.loadBySmsCode)
    public void onLoadBySmsCodeClicked() {
        Intent intent = new Intent(this, UserSmsCodeLoadActivity.class);
        // Extras, including "for", are forwarded so the SMS screen's shared callback makes the
        // same finish-or-open-main choice, and its result goes to the screen that asked for login.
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
        // The form goes as one JSON string under the parameter "user", with accountType always 0
        // here; the account is also handed to the callback, which copies it into the reply's data.
        HttpX.postData("User/UserManager/login")
                .params("user", new JSONObject().fluentPut("account", phone.getText().toString()).fluentPut("password", password.getText().toString()).fluentPut("accountType", 0).toJSONString())
                .execute(new UserLoadCallBack(this, phone.getText().toString()));
    }

    private boolean checkData() {
        if (TextUtils.isEmpty(phone.getText().toString())) {
            toast("用户名不能为空");
            return false;
        }
        // The password must be 8 to 16 letters, digits or underscores: "abc_1234" passes, while
        // "abc123" (6 characters) and "abc-12345" (hyphen) fail.
        if (!password.getText().toString().matches("^[a-zA-Z0-9_]{8,16}$")) {
            toast("密码不符合" + getString(R.string.pd_rule));
            return false;
        }
        return true;
    }

    /**
     * Shared reply handler for both login screens; the activity passed in must be a BaseActivity
     * because onLoginSuccess casts it.
     */
    public static class UserLoadCallBack extends SimpleCommonCallback<UserBean> {
        String phone;

        public UserLoadCallBack(Activity activity, String phone) {
            super(activity);
            this.phone = phone;
        }


        @Override
        public void onSuccess(UserBean userBean, Call call, Response response) {
            // On a failed code only the server message is shown: nothing is stored and the screen
            // stays open.
            if (userBean.isCodeOk()) {
                UserBean.DataBean dataBean = userBean.getData();
                dataBean.setAccount(phone);
                // An empty nickname falls back to the account, so a reply with no nickname for
                // account "abc" ends up with nickname "abc".
                if (TextUtils.isEmpty(dataBean.getNickName())) {
                    dataBean.setNickName(phone);
                }
                onLoginSuccess(dataBean);
                // The account is saved only after a successful login, under the key that initView
                // reads.
                SPUtils.put(activity, "UserLoadActivity_SpAccount", phone);
            } else {
                toast(userBean.getMsg());
            }
        }

        private void onLoginSuccess(UserBean.DataBean userBeandata) {
            // Throws ClassCastException if the callback was built with an activity that is not a
            // BaseActivity.
            BaseActivity baseActivity = (BaseActivity) activity;
            UserBeanUtils.setUserBean(baseActivity, userBeandata);
            UserBeanUtils.loadKf(activity, false);

            // If the screen was started with extra "for" equal to 11 or 13, the caller gets
            // RESULT_OK. Otherwise MainActivity is opened. In both cases this screen closes.
            int loginFor = baseActivity.getIntent().getIntExtra("for", 0);
            if (loginFor == 11 || loginFor == 13) {
                baseActivity.setResult(RESULT_OK);
            } else {
                baseActivity.startActivity(new Intent(baseActivity, MainActivity.class));
            }

            baseActivity.close();

        }

    }


    @OnClick(R.id.close)
    public void onCloseClicked() {
        closeExit();
    }


    private void closeExit() {
        // The close button and the back key both end here: the shared helper is called with this
        // screen, and then the screen closes.
        BaseActivityComm.ActivityUtils.activityDestoryOutThis(this);
        close();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeExit();
            // Consuming the back key stops the default finish from running on top of closeExit.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @BindView(R.id.phone)
    OneKeyClearEditText phone;
    @BindView(R.id.password)
    OneKeyClearEditText password;
    @BindView(R.id.showPd)
    CheckedTextView showPd;
}
