/*
 * Lets the user change the account password using three fields: old password, new password and
 * confirmation. Each field is paired with a toggle that hands it to UserLoadActivity.setPdHide.
 * Submitting runs checkData first, and only if it passes are the account, old and new password and
 * account type posted as a JSON string under "user". The reply's message decides which toast is
 * shown, and the reply code separately decides whether the screen closes.
 */
package com.rendanex.sy.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckedTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.rendanex.sy.R;
import com.rendanex.sy.activity.user.UserLoadActivity;
import com.selvovel.common.keep.base.BaseHeadActivity;
import com.selvovel.common.keep.http.HttpX;
import com.selvovel.common.keep.http.bean.BaseBean;
import com.selvovel.common.keep.http.callback.HttpCallBack;
import com.selvovel.common.user.UserBean;
import com.selvovel.common.user.UserBeanUtils;
import com.selvovel.view.OneKeyClearEditText;

public class ModifyPdActivity extends BaseHeadActivity {

    @BindView(R.id.showPd1)
    CheckedTextView showPd1;
    @BindView(R.id.password1)
    OneKeyClearEditText password1;
    @BindView(R.id.showPd2)
    CheckedTextView showPd2;
    @BindView(R.id.password2)
    OneKeyClearEditText password2;
    @BindView(R.id.showPd3)
    CheckedTextView showPd3;
    @BindView(R.id.password3)
    OneKeyClearEditText password3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pd);
        setStatusBarColorPrimary();
        ButterKnife.bind(this);
        setTitle("修改密码",0);
    }


    @OnClick(R.id.submit)
    public void onSubmitClicked() {
        if(!checkData()) return;
        UserBean.DataBean userBean = UserBeanUtils.getUserBean(this);
        HttpX.postData("User/UserManager/updateAccount")
                .params("user", new JSONObject()
                        .fluentPut("account", userBean.getAccount())
                        .fluentPut("oldPassword",password1.getText().toString())
                        .fluentPut("password",password2.getText().toString())
                        .fluentPut("accountType",userBean.getAccountType())
                        .toJSONString()
                )
                .execute(new HttpCallBack<BaseBean>(this) {
                    @Override
                    protected void onSuccess(BaseBean baseBean) {
                        // The null check keeps startsWith from throwing. A message starting with
                        // "no error" shows the success toast, and any other message is shown as
                        // is.
                        if(baseBean.getMsg() != null && baseBean.getMsg().startsWith("no error")) {
                            toast("修改成功");
                        }else {
                            toast(baseBean.getMsg());
                        }
                        // Checked independently of the message test above, so the screen closes
                        // only on an OK code, whatever toast was shown.
                        if(baseBean.isCodeOk()) {
                            ModifyPdActivity.this.close();
                        }
                    }
                })
        ;
    }

    /**
     * Checks run in order and stop at the first failure with its own toast: old password
     * non-empty, new password format, confirmation format, then equality.
     */
    private boolean checkData() {
        if(TextUtils.isEmpty(password1.getText().toString())) {
            toast("旧密码不能为空");
            return false;
        }
        String pd1 = password2.getText().toString();
        // Allows 8 to 16 ASCII letters, digits or underscores. "pass_123" passes, "pass-123" fails
        // on the hyphen and "abc123" fails on length.
        if(!pd1.matches("^[a-zA-Z0-9_]{8,16}$")) {
            toast("新密码不符合"+getString(R.string.pd_rule));
            return false;
        }
        String pd2 = password3.getText().toString();
        if(!pd2.matches("^[a-zA-Z0-9_]{8,16}$")) {
            toast("确认新密码不符合"+getString(R.string.pd_rule));
            return false;
        }
        // pd1 holds password2 (the new password) and pd2 holds password3 (the confirmation).
        if(!pd1.equals(pd2)) {
            toast("两次新密码不一致");
            return false;
        }
        return true;
    }

    @OnClick({R.id.showPd1, R.id.showPd2, R.id.showPd3})
    public void onViewClicked(CheckedTextView view) {
        switch (view.getId()) {
            case R.id.showPd1:
                UserLoadActivity.setPdHide(view, password1);
                break;
            case R.id.showPd2:
                UserLoadActivity.setPdHide(view, password2);
                break;
            case R.id.showPd3:
                UserLoadActivity.setPdHide(view, password3);
                break;
        }
    }
}
