/*
 * Connects ModifyNickNameActivity to its layout. It assigns the nickName field from the view tree
 * and routes clicks on the submit view to onViewClicked. It keeps that view so unbind can detach
 * the listener and drop the references.
 */
package com.rendanex.sy.activity.my;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendanex.sy.R;
import com.selvovel.view.OneKeyClearEditText;

public class ModifyNickNameActivity_ViewBinding implements Unbinder {
    private ModifyNickNameActivity target;

    @UiThread
    public ModifyNickNameActivity_ViewBinding(ModifyNickNameActivity target) {
        // Uses the window's decor view as the root, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyNickNameActivity_ViewBinding(final ModifyNickNameActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is not a
        // OneKeyClearEditText, so a layout mismatch fails at bind time.
        target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", OneKeyClearEditText.class);
        view = Utils.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
        view2131231367 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ModifyNickNameActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind call hit the exception above.
        this.target = null;

        target.nickName = null;

        view2131231367.setOnClickListener(null);
        view2131231367 = null;
    }

    private View view2131231367;
}
