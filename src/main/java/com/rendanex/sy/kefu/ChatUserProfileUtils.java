/*
 * Loads one user's profile from the server and shows it in the given avatar and nickname views.
 * The constructor tags both views with the user id and starts the request at once. A response with
 * code 200 is saved into the ChatUserProfileProvider cache. It is applied to each view only if
 * that view's tag still refers to the same id string.
 */
package com.rendanex.sy.kefu;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.helpdesk.xin.UIUtils;
import com.rendanex.sy.R;
import com.rendanex.sy.beans.UserInfoBean;
import com.selvovel.common.keep.glide.GlideInit;
import com.selvovel.common.keep.http.HttpX;
import com.selvovel.common.keep.http.bean.BaseBeanT;
import com.selvovel.common.keep.http.callback.SimpleCommonCallback;
import com.selvovel.common.user.UserBean;

import okhttp3.Call;
import okhttp3.Response;

public class ChatUserProfileUtils {

    private Context context;
    private String designId;

    ImageView imageView;
    TextView textView;

    /**
     * Creating an instance is enough to start the request; the result arrives later through the
     * callback.
     */
    public ChatUserProfileUtils(String userID, Context context, ImageView imageView, TextView textView) {
        this.designId = userID;
        this.context = context;
        this.imageView = imageView;
        this.textView = textView;
        if (imageView!=null)
            this.imageView.setTag(R.id.TagGlideImgId,userID);
        if (textView!=null)
            textView.setTag(R.id.TagGlideImgId,userID);

        loadDesignInfo();
    }

    private void loadDesignInfo() {
        HttpX.postData("User/UserManager/getUserInfo")
                .params("userId",designId)
                .execute(new SimpleCommonCallback<BaseBeanT<UserInfoBean>>(context) {
                    @Override
                    public void onSuccess(BaseBeanT<UserInfoBean> baseBeanT, Call call, Response response) {
                        onLoadDesignInfoSuccess1(baseBeanT);
                    }
                }.setShowProgress(false));
    }

    private void onLoadDesignInfoSuccess2(BaseBeanT<UserInfoBean> baseBeanT) {
        UserBean.DataBean dataBean=new UserBean.DataBean();
        dataBean.setUserId(baseBeanT.getData().getUserId());
        dataBean.setAvatarUrl(baseBeanT.getData().getAvatarUrl());
        dataBean.setNickName(baseBeanT.getData().getNickName());
        ((ChatUserProfileProvider) UIUtils.getInstance().getProvider()).addUserData(dataBean);

        // The check uses reference equality with the exact designId object set in the constructor,
        // so a view retagged with another id or reset to null is left untouched.
        if (imageView != null && imageView.getTag(R.id.TagGlideImgId)==designId)
            GlideInit.initUser(context, baseBeanT.getData().getAvatarUrl()).into(imageView);

        if (textView != null && textView.getTag(R.id.TagGlideImgId)==designId)
            textView.setText(baseBeanT.getData().getNickName());
    }


    private void onLoadDesignInfoSuccess1(BaseBeanT<UserInfoBean> baseBeanT) {
        // Null bodies and any code other than 200 are ignored, and the views keep the default
        // avatar and empty text.
        if (baseBeanT == null)return;
        if (baseBeanT.getCode()== 200) {
            onLoadDesignInfoSuccess2(baseBeanT);
        }
    }
}
