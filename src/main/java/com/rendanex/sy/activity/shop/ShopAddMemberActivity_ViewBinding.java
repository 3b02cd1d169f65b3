/*
 * ButterKnife binding for ShopAddMemberActivity. It finds the ShopUserInfo panel and the
 * shop_show_items button, stores them in the activity's fields, and sends debounced clicks to
 * onViewClicked. unbind() clears both fields and detaches the listener. It throws if called twice.
 */
package com.rendanex.sy.activity.shop;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.rendanex.sy.R;
import com.rendanex.sy.view.ShopUserInfo;

public class ShopAddMemberActivity_ViewBinding implements Unbinder {
  private ShopAddMemberActivity target;

  /**
   * Holds the clicked view so unbind() can remove its listener.
   */
  private View view7f080259;

  @UiThread
  public ShopAddMemberActivity_ViewBinding(ShopAddMemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopAddMemberActivity_ViewBinding(final ShopAddMemberActivity target, View source) {
    this.target = target;

    View view;
    target.shopUser = Utils.findRequiredViewAsType(source, R.id.shop_user, "field 'shopUser'", ShopUserInfo.class);
    // The id shop_show_items is bound to the field named submit.
    view = Utils.findRequiredView(source, R.id.shop_show_items, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.shop_show_items, "field 'submit'", RoundTextView.class);
    view7f080259 = view;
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
    ShopAddMemberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopUser = null;
    target.submit = null;

    view7f080259.setOnClickListener(null);
    view7f080259 = null;
  }
}
