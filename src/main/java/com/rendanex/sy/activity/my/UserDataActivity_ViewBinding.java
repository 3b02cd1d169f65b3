/*
 * Connects UserDataActivity to its layout. The nickname and avatar views are both stored fields
 * and click sources, routed to onUserNickClicked and onUserAvatarClicked. They are kept as view1
 * and view2 so unbind can detach them.
 */
package com.rendanex.sy.activity.my;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendanex.sy.R;
import com.selvovel.view.TagTextView;

public class UserDataActivity_ViewBinding implements Unbinder {
    private UserDataActivity target;

    @UiThread
    public UserDataActivity_ViewBinding(UserDataActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserDataActivity_ViewBinding(final UserDataActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.user_nick, "field 'userNick' and method 'onUserNickClicked'");
        // castView throws if the view at user_nick is not a TagTextView, so a layout mismatch
        // fails when binding rather than later.
        target.userNick = Utils.castView(view, R.id.user_nick, "field 'userNick'", TagTextView.class);
        view1 = view;
        // Debouncing keeps a quick double tap from starting ModifyNickNameActivity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUserNickClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.user_avatar_iv, "field 'userAvatar' and method 'onUserAvatarClicked'");
        target.userAvatar = Utils.castView(view, R.id.user_avatar_iv, "field 'userAvatar'", ImageView.class);
        view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUserAvatarClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Unbinding twice throws, because target is cleared before the fields and listeners are
        // released.
        UserDataActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userNick = null;
        target.userAvatar = null;

        view1.setOnClickListener(null);
        view1 = null;
        view2.setOnClickListener(null);
        view2 = null;
    }

    private View view1;
    private View view2;
}
