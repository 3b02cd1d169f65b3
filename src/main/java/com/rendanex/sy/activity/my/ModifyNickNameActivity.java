/*
 * Shows a nickname edit screen and saves the new name. On submit it rejects an empty entry, then
 * posts the user's id and the new nickname as one JSON string under the "user" parameter. Only
 * when the reply code is OK does it write the name into the stored user record, return RESULT_OK
 * and close, so a caller that re-reads the record on RESULT_OK sees the new name.
 */
package com.rendanex.sy.activity.my;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.rendanex.sy.R;
import com.selvovel.common.keep.base.BaseHeadActivity;
import com.selvovel.common.keep.http.HttpX;
import com.selvovel.common.keep.http.bean.BaseBean;
import com.selvovel.common.keep.http.callback.HttpCallBack;
import com.selvovel.common.user.UserBean;
import com.selvovel.common.user.UserBeanUtils;
import com.selvovel.view.OneKeyClearEditText;

public class ModifyNickNameActivity extends BaseHeadActivity {
    @BindView(R.id.nick_name)
    OneKeyClearEditText nickName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nick_name);
        setStatusBarColorPrimary();
        // Binding must follow setContentView, since nickName is looked up in the inflated layout.
        ButterKnife.bind(this);
        setTitle("修改昵称",0);
    }

    @OnClick(R.id.submit)
    public void onViewClicked() {
        if(!checkData()) return;
        // Fetched before the request so the callback can change and save this same object.
        UserBean.DataBean userBean = UserBeanUtils.getUserBean(this);
        HttpX.postData("User/UserManager/updateUser")
                .params("user",new JSONObject()
                        .fluentPut("userId",userBean.getUserId())
                        .fluentPut("nickName",nickName.getText().toString())
                .toJSONString())
                .execute(new HttpCallBack<BaseBean>(this) {
                    @Override
                    protected void onSuccess(BaseBean baseBean) {
                        // Any other code leaves the screen open and the stored name unchanged.
                        if(baseBean.isCodeOk()) {
                            toast("修改成功");
                            userBean.setNickName(nickName.getText().toString());
                            UserBeanUtils.setUserBean(ModifyNickNameActivity.this, userBean);
                            ModifyNickNameActivity.this.setResult(RESULT_OK);
                            ModifyNickNameActivity.this.close();
                        }
                    }
                })
        ;
    }

    /**
     * Whitespace-only text such as "  " is not empty for TextUtils.isEmpty, so it passes this
     * check.
     */
    private boolean checkData() {
        if(TextUtils.isEmpty(nickName.getText().toString())) {
            toast("请输入昵称");
            return false;
        }
        return true;
    }
}
