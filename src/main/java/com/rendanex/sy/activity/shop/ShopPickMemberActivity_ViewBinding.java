/*
 * Connects ShopPickMemberActivity's lrv and lrl to a view tree, by default the window's decor
 * view, failing if either view is missing or of the wrong type. No click handlers are bound here,
 * so unbind only clears the two fields. Calling unbind a second time throws IllegalStateException.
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

public class ShopPickMemberActivity_ViewBinding implements Unbinder {
  private ShopPickMemberActivity target;

  @UiThread
  public ShopPickMemberActivity_ViewBinding(ShopPickMemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopPickMemberActivity_ViewBinding(ShopPickMemberActivity target, View source) {
    this.target = target;

    target.lrv = Utils.findRequiredViewAsType(source, R.id.lrv, "field 'lrv'", ListRecycleView.class);
    target.lrl = Utils.findRequiredViewAsType(source, R.id.lrl, "field 'lrl'", ListRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopPickMemberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lrv = null;
    target.lrl = null;
  }
}
