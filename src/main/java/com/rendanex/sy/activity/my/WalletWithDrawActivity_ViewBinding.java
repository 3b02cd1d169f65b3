package com.rendanex.sy.activity.my;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendanex.sy.R;
import com.selvovel.view.OneKeyClearEditText;
import com.selvovel.view.checks.SelectorCheckTextView;

/**
 * Binds eight views and three click handlers. Every id is required, including the address field
 * and the card layout, so the layout must contain all of them or construction throws.
 */
public class WalletWithDrawActivity_ViewBinding implements Unbinder {
  private WalletWithDrawActivity target;

  /**
   * These views are kept only so that unbind can detach their click listeners.
   */
  private View view7f080319;

  private View view7f08031b;

  private View view7f08031d;

  @UiThread
  public WalletWithDrawActivity_ViewBinding(WalletWithDrawActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletWithDrawActivity_ViewBinding(final WalletWithDrawActivity target, View source) {
    this.target = target;

    View view;
    target.bankcardUserName = Utils.findRequiredViewAsType(source, R.id.bankcard_name, "field 'bankcardUserName'", OneKeyClearEditText.class);
    target.bankName = Utils.findRequiredViewAsType(source, R.id.bankcard_bankname, "field 'bankName'", OneKeyClearEditText.class);
    target.bankNo = Utils.findRequiredViewAsType(source, R.id.bankcard_no, "field 'bankNo'", OneKeyClearEditText.class);
    target.bankcardAddress = Utils.findRequiredViewAsType(source, R.id.bankcard_address, "field 'bankcardAddress'", OneKeyClearEditText.class);
    target.walletWithdrawMoney = Utils.findRequiredViewAsType(source, R.id.wallet_withdraw_money, "field 'walletWithdrawMoney'", OneKeyClearEditText.class);
    target.bankcardLayout = Utils.findRequiredViewAsType(source, R.id.bankcard_layout, "field 'bankcardLayout'", LinearLayout.class);
    target.walletBalanceWithdrawError = Utils.findRequiredViewAsType(source, R.id.wallet_balance_withdraw_error, "field 'walletBalanceWithdrawError'", SelectorCheckTextView.class);
    target.tagMsg = Utils.findRequiredViewAsType(source, R.id.tipmsg, "field 'tagMsg'", TextView.class);
    // Debounced listeners ignore further clicks until the current one has been handled on the main
    // thread, so a fast double tap runs the handler once.
    view = Utils.findRequiredView(source, R.id.wallet_balance_withdraw_all, "method 'onWithDrawAllClicked'");
    view7f080319 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWithDrawAllClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet_cancel, "method 'onWalletCancelClicked'");
    view7f08031b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWalletCancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet_submit, "method 'onWalletSubmitClicked'");
    view7f08031d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWalletSubmitClicked();
      }
    });
  }

  /**
   * A second call throws. Removing the listeners stops the views from referring back to the
   * activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    WalletWithDrawActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bankcardUserName = null;
    target.bankName = null;
    target.bankNo = null;
    target.bankcardAddress = null;
    target.walletWithdrawMoney = null;
    target.bankcardLayout = null;
    target.walletBalanceWithdrawError = null;
    target.tagMsg = null;

    view7f080319.setOnClickListener(null);
    view7f080319 = null;
    view7f08031b.setOnClickListener(null);
    view7f08031b = null;
    view7f08031d.setOnClickListener(null);
    view7f08031d = null;
  }
}
