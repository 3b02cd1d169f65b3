/*
 * Sets MemberOrderListActivity's lrv and lrl from views found by id, in either the activity's
 * decor view or a given root view. Its header views are not included, because that activity finds
 * them itself. unbind clears both fields and drops the target, so a second call throws
 * IllegalStateException.
 */
package com.rendanex.sy.activity.member;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendanex.sy.R;
import com.selvovel.view.ListRecycleView;
import com.selvovel.view.ListRefreshLayout;

public class MemberOrderListActivity_ViewBinding implements Unbinder {
  private MemberOrderListActivity target;

  @UiThread
  public MemberOrderListActivity_ViewBinding(MemberOrderListActivity target) {
    // The default root is the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberOrderListActivity_ViewBinding(MemberOrderListActivity target, View source) {
    this.target = target;

    target.lrv = Utils.findRequiredViewAsType(source, R.id.lrv, "field 'lrv'", ListRecycleView.class);
    target.lrl = Utils.findRequiredViewAsType(source, R.id.lrl, "field 'lrl'", ListRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberOrderListActivity target = this.target;
    // Set to null just below, so only the first unbind passes this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lrv = null;
    target.lrl = null;
  }
}
