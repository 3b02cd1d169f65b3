/*
 * ButterKnife binding for ShopAddActivity. It looks up the four input views and the submit button
 * by id and stores them in the activity's fields. It also routes button clicks through a
 * DebouncingOnClickListener to onViewClicked. unbind() clears those fields and the listener, and
 * it can run only once.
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
import com.selvovel.view.TagEditView;

public class ShopAddActivity_ViewBinding implements Unbinder {
  private ShopAddActivity target;

  /**
   * Keeps the submit view so unbind() can detach its click listener.
   */
  private View view7f080287;

  @UiThread
  public ShopAddActivity_ViewBinding(ShopAddActivity target) {
    // Uses the window's decor view as the root for all id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopAddActivity_ViewBinding(final ShopAddActivity target, View source) {
    this.target = target;

    View view;
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", TagEditView.class);
    target.shopLocation = Utils.findRequiredViewAsType(source, R.id.shop_location, "field 'shopLocation'", TagEditView.class);
    target.userInfo = Utils.findRequiredViewAsType(source, R.id.shopUserInfo, "field 'userInfo'", ShopUserInfo.class);
    target.shopScope = Utils.findRequiredViewAsType(source, R.id.shop_scope, "field 'shopScope'", TagEditView.class);
    // findRequiredView throws if the layout lacks this id, so a missing submit button fails at
    // bind time.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", RoundTextView.class);
    view7f080287 = view;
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
    ShopAddActivity target = this.target;
    // A second unbind() call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopName = null;
    target.shopLocation = null;
    target.userInfo = null;
    target.shopScope = null;
    target.submit = null;

    view7f080287.setOnClickListener(null);
    view7f080287 = null;
  }
}
