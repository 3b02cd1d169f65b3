/*
 * Binds OrderDetailActivity's five TagTextView fields and clears them again. The one-argument
 * constructor searches the window's decor view, and the two-argument one looks up each id in the
 * given view and assigns it to the matching field. findRequiredViewAsType fails when a view is
 * missing or has another type, and names the quoted field in the message.
 */
package com.rendanex.sy.activity.order;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendanex.sy.R;
import com.selvovel.view.TagTextView;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  private OrderDetailActivity target;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // The decor view is the window root, so the lookups cover everything set by setContentView;
    // this must run after that call.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
    this.target = target;

    target.orderNo = Utils.findRequiredViewAsType(source, R.id.order_no, "field 'orderNo'", TagTextView.class);
    target.orderDate = Utils.findRequiredViewAsType(source, R.id.order_date, "field 'orderDate'", TagTextView.class);
    target.orderPhone = Utils.findRequiredViewAsType(source, R.id.order_phone, "field 'orderPhone'", TagTextView.class);
    target.orderPrice = Utils.findRequiredViewAsType(source, R.id.order_price, "field 'orderPrice'", TagTextView.class);
    target.orderEarnings = Utils.findRequiredViewAsType(source, R.id.order_earnings, "field 'orderEarnings'", TagTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailActivity target = this.target;
    // Because target is nulled right after this check, a second unbind throws here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderNo = null;
    target.orderDate = null;
    target.orderPhone = null;
    target.orderPrice = null;
    target.orderEarnings = null;
  }
}
