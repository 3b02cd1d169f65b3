/*
 * Connects ShopGoodListActivity to its layout. It finds the tab layout, pager, total and filter
 * views under a root view and stores them in the activity's fields. It also routes clicks on the
 * filter, back and add views to their handler methods through debouncing listeners. unbind
 * reverses this by clearing the fields and listeners, and it may run only once.
 */
package com.rendanex.sy.activity.shop;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.rendanex.sy.R;

public class ShopGoodListActivity_ViewBinding implements Unbinder {
  private ShopGoodListActivity target;

  /**
   * The three clicked views are kept so that unbind can remove their listeners.
   */
  private View view2131230900;

  private View view2131230823;

  private View view2131231314;

  @UiThread
  public ShopGoodListActivity_ViewBinding(ShopGoodListActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set.
    // ShopGoodListActivity binds right after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopGoodListActivity_ViewBinding(final ShopGoodListActivity target, View source) {
    this.target = target;

    View view;
    target.vpIndex = Utils.findRequiredViewAsType(source, R.id.order_list_tablayout, "field 'vpIndex'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.order_list_viewpager, "field 'viewPager'", ViewPager.class);
    target.totalMoney = Utils.findRequiredViewAsType(source, R.id.totalMoney, "field 'totalMoney'", TextView.class);
    // data_filter is both a field and a click target, so it is found once and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.data_filter, "field 'dataFilter' and method 'onDataFilterClicked'");
    target.dataFilter = Utils.castView(view, R.id.data_filter, "field 'dataFilter'", TextView.class);
    view2131230900 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDataFilterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.base_nav_back, "method 'onBaseNavBackClicked'");
    view2131230823 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBaseNavBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_add, "method 'onShopAddClicked'");
    view2131231314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShopAddClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ShopGoodListActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpIndex = null;
    target.viewPager = null;
    target.totalMoney = null;
    target.dataFilter = null;

    view2131230900.setOnClickListener(null);
    view2131230900 = null;
    view2131230823.setOnClickListener(null);
    view2131230823 = null;
    view2131231314.setOnClickListener(null);
    view2131231314 = null;
  }
}
