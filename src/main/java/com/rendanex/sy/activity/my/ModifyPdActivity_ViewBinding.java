/*
 * Connects ModifyPdActivity to its layout. It fills the three password fields and the three toggle
 * views, and routes each toggle's click to onViewClicked with the clicked view. Submit clicks go
 * to onSubmitClicked. Each clickable view is kept in view1 to view4 so unbind can remove its
 * listener.
 */
package com.rendanex.sy.activity.my;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendanex.sy.R;
import com.selvovel.view.OneKeyClearEditText;

public class ModifyPdActivity_ViewBinding implements Unbinder {
    private ModifyPdActivity target;

    @UiThread
    public ModifyPdActivity_ViewBinding(ModifyPdActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyPdActivity_ViewBinding(final ModifyPdActivity target, View source) {
        this.target = target;

        View view;
        target.password1 = Utils.findRequiredViewAsType(source, R.id.password1, "field 'password1'", OneKeyClearEditText.class);
        // The lookup message names both the field and the method because this one view is the
        // showPd1 field and also a click source.
        view = Utils.findRequiredView(source, R.id.showPd1, "field 'showPd1' and method 'onViewClicked'");
        target.showPd1 = Utils.castView(view, R.id.showPd1, "field 'showPd1'", CheckedTextView.class);
        view1 = view;
        // DebouncingOnClickListener drops clicks that arrive before the main thread has finished
        // with the previous one, so rapid taps do not fire onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // castParam casts the clicked view to CheckedTextView so it matches
                // onViewClicked's parameter type.
                target.onViewClicked(Utils.castParam(p0, "doClick", 0, "onViewClicked", 0, CheckedTextView.class));
            }
        });
        target.password2 = Utils.findRequiredViewAsType(source, R.id.password2, "field 'password2'", OneKeyClearEditText.class);
        view = Utils.findRequiredView(source, R.id.showPd2, "field 'showPd2' and method 'onViewClicked'");
        target.showPd2 = Utils.castView(view, R.id.showPd2, "field 'showPd2'", CheckedTextView.class);
        view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(Utils.castParam(p0, "doClick", 0, "onViewClicked", 0, CheckedTextView.class));
            }
        });
        target.password3 = Utils.findRequiredViewAsType(source, R.id.password3, "field 'password3'", OneKeyClearEditText.class);
        view = Utils.findRequiredView(source, R.id.showPd3, "field 'showPd3' and method 'onViewClicked'");
        target.showPd3 = Utils.castView(view, R.id.showPd3, "field 'showPd3'", CheckedTextView.class);
        view3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(Utils.castParam(p0, "doClick", 0, "onViewClicked", 0, CheckedTextView.class));
            }
        });
        // Submit has only a click binding and no field, so the message names just the method.
        view = Utils.findRequiredView(source, R.id.submit, "method 'onSubmitClicked'");
        view4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubmitClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Works once only. It nulls target first so a repeat call throws, then clears all six
        // fields and detaches the four listeners.
        ModifyPdActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.password1 = null;
        target.showPd1 = null;
        target.password2 = null;
        target.showPd2 = null;
        target.password3 = null;
        target.showPd3 = null;

        view1.setOnClickListener(null);
        view1 = null;
        view2.setOnClickListener(null);
        view2 = null;
        view3.setOnClickListener(null);
        view3 = null;
        view4.setOnClickListener(null);
        view4 = null;
    }

    /**
     * Kept so unbind can reach the views whose listeners were set: view1 to view3 are the toggles
     * and view4 is submit.
     */
    private View view1;
    private View view2;
    private View view3;
    private View view4;
}
