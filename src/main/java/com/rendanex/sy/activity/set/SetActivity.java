/*
 * Settings screen with two actions: opening the password-change screen, and signing out after a
 * confirm dialog. Sign-out is reached only through the dialog's confirm callback, which calls
 * logout.
 */
package com.rendanex.sy.activity.set;

import android.content.Intent;
import android.os.Bundle;

import com.rendanex.sy.R;
import com.rendanex.sy.activity.my.ModifyPdActivity;
import com.rendanex.sy.activity.user.UserLoadActivity;
import com.selvovel.common.keep.base.BaseHeadActivity;
import com.selvovel.common.user.UserBeanUtils;
import com.selvovel.common.utils.DialogConfirmUtils;

/**
 * 设置: change the password, sign out.
 */
public class SetActivity extends BaseHeadActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        setStatusBarColorPrimary();
        setTitle("设置", 0);
        findViewById(R.id.set_modify_pd).setOnClickListener(v -> startActivity(new Intent(this, ModifyPdActivity.class)));
        // logout is passed as the confirm button's action, so cancelling the dialog leaves the
        // user signed in.
        findViewById(R.id.set_logout).setOnClickListener(v -> DialogConfirmUtils.showDialog(this, "确定要退出登录吗", "退出", "取消", view -> logout(), null));
    }

    /**
     * Drops the stored user and leaves only the login screen in the task; signing in again opens
     * the main screen.
     */
    private void logout() {
        // The stored user is cleared before the login screen starts, so that screen opens with no
        // signed-in user.
        UserBeanUtils.clearUserBean(this);
        Intent intent = new Intent(this, UserLoadActivity.class);
        intent.putExtra(UserBeanUtils.ExtraLoginFor, UserBeanUtils.LoginForExit);
        // NEW_TASK together with CLEAR_TASK finishes every activity in the task, this one
        // included, so back cannot return to signed-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
