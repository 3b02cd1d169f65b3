/*
 * Connects WalletActivity to its layout. It assigns walletMoney and routes clicks on the details
 * and withdraw views to onGoDetailsClicked and onGoWithdrawClicked. It keeps those two views so
 * unbind can detach their listeners.
 */
package com.rendanex.sy.activity.my;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendanex.sy.R;

public class WalletActivity_ViewBinding implements Unbinder {
    private WalletActivity target;

    @UiThread
    public WalletActivity_ViewBinding(WalletActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WalletActivity_ViewBinding(final WalletActivity target, View source) {
        this.target = target;

        View view;
        // Throws at bind time if wallet_money is missing or not a TextView; initView, called after
        // ButterKnife.bind in onCreate, relies on this field.
        target.walletMoney = Utils.findRequiredViewAsType(source, R.id.wallet_money, "field 'walletMoney'", TextView.class);
        view = Utils.findRequiredView(source, R.id.go_details, "method 'onGoDetailsClicked'");
        view1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGoDetailsClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.go_withdraw, "method 'onGoWithdrawClicked'");
        view2 = view;
        // Debouncing keeps a quick double tap from starting two withdraw screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGoWithdrawClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws because target is nulled before the fields and listeners are
        // cleared.
        WalletActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.walletMoney = null;

        view1.setOnClickListener(null);
        view1 = null;
        view2.setOnClickListener(null);
        view2 = null;
    }

    private View view1;
    private View view2;
}
