/*
 * Connects a ShopListActivity to its views. The constructor fills lrv, lrl, searchLayout and
 * dateFitler, and routes taps on data_filter, base_nav_back and shop_add to the matching activity
 * methods through debounced click listeners. The three clickable views are also kept here, so
 * unbind can detach their listeners after clearing the activity's fields.
 */
package com.rendanex.sy.activity.shop;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendanex.sy.R;
import com.selvovel.view.ListRecycleView;
import com.selvovel.view.ListRefreshLayout;
import com.selvovel.view.SearchLayout;

public class ShopListActivity_ViewBinding implements Unbinder {
  private ShopListActivity target;

  private View viewDataFilter;
  private View viewBaseNavBack;
  private View viewShopAdd;

  @UiThread
  public ShopListActivity_ViewBinding(ShopListActivity target) {
    // With no root given, the search starts from the activity's window decor view, which covers
    // its whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopListActivity_ViewBinding(final ShopListActivity target, View source) {
    this.target = target;

    target.lrv = Utils.findRequiredViewAsType(source, R.id.lrv, "field 'lrv'", ListRecycleView.class);
    target.lrl = Utils.findRequiredViewAsType(source, R.id.lrl, "field 'lrl'", ListRefreshLayout.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", SearchLayout.class);
    View view;
    // data_filter is both a bound field and a click target, so it is found once as a plain View,
    // cast for the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.data_filter, "field 'dateFitler' and method 'onDataFilterClicked'");
    target.dateFitler = Utils.castView(view, R.id.data_filter, "field 'dateFitler'", TextView.class);
    viewDataFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDataFilterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.base_nav_back, "method 'onBaseNavBackClicked'");
    viewBaseNavBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBaseNavBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_add, "method 'onShopAddClicked'");
    viewShopAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShopAddClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopListActivity target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lrv = null;
    target.lrl = null;
    target.searchLayout = null;
    target.dateFitler = null;

    // Each listener is removed before its view reference is dropped, so the views no longer hold
    // callbacks into the unbound activity.
    viewDataFilter.setOnClickListener(null);
    viewDataFilter = null;
    viewBaseNavBack.setOnClickListener(null);
    viewBaseNavBack = null;
    viewShopAdd.setOnClickListener(null);
    viewShopAdd = null;
  }
}
