package com.rendanex.sy.activity.my;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendanex.sy.R;
import com.selvovel.view.ListRecycleView;
import com.selvovel.view.ListRefreshLayout;

public class WalletBalanceListActivity_ViewBinding implements Unbinder {
  private WalletBalanceListActivity target;

  @UiThread
  public WalletBalanceListActivity_ViewBinding(WalletBalanceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Both views are required. A missing id or a different view type throws here instead of failing
   * later.
   */
  @UiThread
  public WalletBalanceListActivity_ViewBinding(WalletBalanceListActivity target, View source) {
    this.target = target;

    target.lrv = Utils.findRequiredViewAsType(source, R.id.lrv, "field 'lrv'", ListRecycleView.class);
    target.lrl = Utils.findRequiredViewAsType(source, R.id.lrl, "field 'lrl'", ListRefreshLayout.class);
  }

  /**
   * Calling unbind a second time throws. Clearing the fields releases the views.
   */
  @Override
  @CallSuper
  public void unbind() {
    WalletBalanceListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lrv = null;
    target.lrl = null;
  }
}
