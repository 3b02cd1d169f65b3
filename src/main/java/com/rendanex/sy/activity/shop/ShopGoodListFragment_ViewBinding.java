/*
 * Connects a ShopGoodListFragment to its layout. The constructor looks up the list view and
 * refresh layout under the given root and stores them in the fragment's lrv and lrl fields, and
 * unbind sets both fields back to null.
 */
package com.rendanex.sy.activity.shop;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendanex.sy.R;
import com.selvovel.view.ListRecycleView;
import com.selvovel.view.ListRefreshLayout;

public class ShopGoodListFragment_ViewBinding implements Unbinder {
  private ShopGoodListFragment target;

  @UiThread
  public ShopGoodListFragment_ViewBinding(ShopGoodListFragment target, View source) {
    this.target = target;

    target.lrv = Utils.findRequiredViewAsType(source, R.id.lrv, "field 'lrv'", ListRecycleView.class);
    target.lrl = Utils.findRequiredViewAsType(source, R.id.lrl, "field 'lrl'", ListRefreshLayout.class);
  }

  /**
   * unbind can succeed only once per binding. target is cleared before the fields, so a second
   * call finds it null and throws instead of silently doing nothing.
   */
  @Override
  @CallSuper
  public void unbind() {
    ShopGoodListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lrv = null;
    target.lrl = null;
  }
}
