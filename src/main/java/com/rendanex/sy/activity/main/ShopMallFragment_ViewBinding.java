/*
 * Looks up the fragment's lrv and lrl views in the inflated layout, assigns them to its fields and
 * clears them again on unbind. findRequiredViewAsType fails when a view is missing or has another
 * type. unbind works once: a second call throws because the target reference is already null.
 */
package com.rendanex.sy.activity.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendanex.sy.R;
import com.selvovel.view.ListRecycleView;
import com.selvovel.view.ListRefreshLayout;

public class ShopMallFragment_ViewBinding implements Unbinder {
  private ShopMallFragment target;

  @UiThread
  public ShopMallFragment_ViewBinding(ShopMallFragment target, View source) {
    this.target = target;

    target.lrv = Utils.findRequiredViewAsType(source, R.id.lrv, "field 'lrv'", ListRecycleView.class);
    target.lrl = Utils.findRequiredViewAsType(source, R.id.lrl, "field 'lrl'", ListRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopMallFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are nulled, so the binding keeps no reference to the fragment
    // afterwards.
    this.target = null;

    target.lrv = null;
    target.lrl = null;
  }
}
