/*
 * Connects ShopMemberSellListActivity to its views and clicks, and undoes that in unbind. The
 * one-argument constructor uses the window's decor view as the tree. The other looks up lrv,
 * totalMoney, lrl and data_filter, failing if one is missing or of the wrong type, and routes
 * data_filter and base_nav_back clicks to the activity's handlers. Both clicked views are kept so
 * unbind can detach their listeners.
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

public class ShopMemberSellListActivity_ViewBinding implements Unbinder {
  private ShopMemberSellListActivity target;

  private View viewDataFilter;

  private View viewBaseNavBack;

  @UiThread
  public ShopMemberSellListActivity_ViewBinding(ShopMemberSellListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopMemberSellListActivity_ViewBinding(final ShopMemberSellListActivity target,
      View source) {
    this.target = target;

    View view;
    target.lrv = Utils.findRequiredViewAsType(source, R.id.lrv, "field 'lrv'", ListRecycleView.class);
    target.totalMoney = Utils.findRequiredViewAsType(source, R.id.totalMoney, "field 'totalMoney'", TextView.class);
    target.lrl = Utils.findRequiredViewAsType(source, R.id.lrl, "field 'lrl'", ListRefreshLayout.class);
    // data_filter is both a bound field and a click target, so one lookup feeds both the cast and
    // the listener.
    view = Utils.findRequiredView(source, R.id.data_filter, "field 'dateFitler' and method 'onDataFilterClicked'");
    target.dateFitler = Utils.castView(view, R.id.data_filter, "field 'dateFitler'", TextView.class);
    viewDataFilter = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so one tap
    // opens one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDataFilterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.base_nav_back, "method 'onBaseNavBackClicked'");
    viewBaseNavBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBaseNavBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopMemberSellListActivity target = this.target;
    // unbind may run only once; a second call throws because the first already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lrv = null;
    target.totalMoney = null;
    target.lrl = null;
    target.dateFitler = null;

    // Listeners are removed so the views no longer call into the activity after unbinding.
    viewDataFilter.setOnClickListener(null);
    viewDataFilter = null;
    viewBaseNavBack.setOnClickListener(null);
    viewBaseNavBack = null;
  }
}
