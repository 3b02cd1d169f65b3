/*
 * Shows the stored user's avatar and nickname and lets the user change both. Tapping the avatar
 * opens a single-image picker. The chosen file is uploaded, its returned URL is saved as the
 * avatar, the user info is fetched again, and its avatarUrl is shown and written into the stored
 * user. Tapping the nickname opens ModifyNickNameActivity for a result, and on RESULT_OK the name
 * is re-read from the record that screen saved.
 */
package com.rendanex.sy.activity.my;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.rendanex.sy.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.request.base.Request;
import com.selvovel.LocalMediaUtils;
import com.selvovel.common.keep.base.BaseHeadActivity;
import com.selvovel.common.keep.glide.GlideInit;
import com.selvovel.common.keep.http.HttpX;
import com.selvovel.common.keep.recycleview.PickImageQuickAdapter;
import com.selvovel.common.user.UserBean;
import com.selvovel.common.user.UserBeanUtils;
import com.selvovel.view.TagTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class UserDataActivity extends BaseHeadActivity {
    @BindView(R.id.user_avatar_iv)
    ImageView userAvatar;
    @BindView(R.id.user_nick)
    TagTextView userNick;
    /**
     * Tells the nickname screen's result apart from the picker's PictureConfig.CHOOSE_REQUEST in
     * onActivityResult.
     */
    private static final int RequestCodeForModifyNickName = 1055;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userdata);
        ButterKnife.bind(this);
        setTitle("个人信息", 0);
        setStatusBarColorPrimary();
    }

    @Override
    protected void onCreateIdle() {
        super.onCreateIdle();
        // Runs after onCreate has bound the views, since refreshUserInfo writes into userAvatar
        // and userNick.
        refreshUserInfo();
    }

    @Override
    protected void loadData(boolean loadedBefore) {
        super.loadData(loadedBefore);
    }

    /**
     * Returns null without touching the views when no stored user is found. Otherwise it loads the
     * avatar, sets the nickname and returns the record.
     */
    private UserBean.DataBean refreshUserInfo() {
        UserBean.DataBean userBean = UserBeanUtils.getUserBean(this, true);
        if(userBean==null) {
            return null;
        }
        GlideInit.initUser(this, userBean.getAvatarUrl()).into(userAvatar);
        userNick.setText(userBean.getNickName());
        return userBean;
    }

    @OnClick(R.id.user_avatar_iv)
    public void onUserAvatarClicked() {
        PickImageQuickAdapter.pickImgSingle(this, true, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The else-if below belongs to the inner if, so both cases run only when resultCode is
        // RESULT_OK. A cancelled pick or nickname edit changes nothing.
        if(resultCode==RESULT_OK)
            if(requestCode==PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> res = PictureSelector.obtainMultipleResult(data);
                // Only the first selected item is used, and an empty list skips the upload.
                if (res.size() > 0) {
                    String path = LocalMediaUtils.getPath(res.get(0));
                    uploadImg(path);
                }
            }
            else if(requestCode==RequestCodeForModifyNickName) {
                userNick.setText(UserBeanUtils.getUserBean(this).getNickName());
            }
    }

    public void uploadImg(String path) {
        // This alias lets the anonymous map and observer classes refer to the activity. userId is
        // read once here, before the chain starts.
        UserDataActivity context = this;
        Dialog dialog = HttpX.showProgressDialog(this);
        String userId = UserBeanUtils.getUserBean(context).getUserId();
        // Three requests run in sequence on an io thread: the image upload, then updateUser with
        // the uploaded URL, then getUserInfo. Only the last reply reaches accept, on the main
        // thread.
        HttpX.httpObservable(HttpX.postImg(path))
                .subscribeOn(Schedulers.io())
                .map(new HttpX.HttpObservableMap(HttpX.postData("User/UserManager/updateUser")){
                    @Override
                    protected JSONObject beforeRequest(Request request, JSONObject jbImgUrl) {
                        // Takes the first element of the upload reply's "value" array, so a reply
                        // such as {"value":["a.png"]} sets avatar to "a.png".
                        request.params("user",new JSONObject()
                                .fluentPut("userId",userId)
                                .fluentPut("avatar",jbImgUrl.getJSONArray("value").getString(0))
                                .toJSONString()
                        );
                        return super.beforeRequest(request, jbImgUrl);
                    }
                })
                .map(new HttpX.HttpObservableMap(HttpX.postData("User/UserManager/getUserInfo")
                                .params("userId", userId))
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpX.HttpObserver(context, dialog) {

                    @Override
                    protected void accept(JSONObject jbInfo) {
                        // The avatar shown comes from the refreshed user info, not from the upload
                        // reply.
                        String avatarUrl = jbInfo.getJSONObject("value").getString("avatarUrl");
                        GlideInit.initUser(context,avatarUrl).into(userAvatar);
                        UserBean.DataBean userBean = UserBeanUtils.getUserBean(context);
                        userBean.setAvatarUrl(avatarUrl);
                        UserBeanUtils.setUserBean(context, userBean);
                    }

                });
    }

    @OnClick(R.id.user_nick)
    public void onUserNickClicked() {
        startActivityForResult(new Intent(this, ModifyNickNameActivity.class), RequestCodeForModifyNickName);
    }
}
