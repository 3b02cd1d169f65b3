/*
 * Connects MyFragment's layout to its fields and handlers. The constructor finds each required
 * view, casts it into the fragment's field, and attaches click or checked-change listeners that
 * call the fragment's methods. Every view that gets a listener is also kept in a field of its own.
 * unbind nulls the fragment's view fields and detaches those listeners, and it can run only once
 * per binding.
 */
package com.rendanex.sy.activity.main;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendanex.sy.R;
import com.rendanex.sy.view.BarChart;
import com.selvovel.view.ListRefreshLayout;
import com.selvovel.view.TagTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which makes a second unbind detectable.
   */
  private MyFragment target;

  /**
   * Views that carry listeners are kept here only so unbind can remove the listeners later.
   */
  private View view2131231486;

  private View view2131231482;

  private View view2131231483;

  private View view2131231484;

  private View view2131231206;

  private View view2131231207;

  private View view2131231209;

  private View view2131231208;

  private View view2131230988;

  private View view2131230991;

  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout lacks the id, and the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.user_avatar, "field 'userAvatar' and method 'onViewClicked'");
    target.userAvatar = Utils.castView(view, R.id.user_avatar, "field 'userAvatar'", CircleImageView.class);
    view2131231486 = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, and then
    // calls the shared onViewClicked switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without handlers are found and cast in one call and are not kept in a separate field.
    target.userNick = Utils.findRequiredViewAsType(source, R.id.user_nick, "field 'userNick'", TextView.class);
    view = Utils.findRequiredView(source, R.id.go_wallet, "field 'goWallet' and method 'onViewClicked'");
    target.goWallet = Utils.castView(view, R.id.go_wallet, "field 'goWallet'", TextView.class);
    view2131231482 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userIntegral = Utils.findRequiredViewAsType(source, R.id.user_integral, "field 'userIntegral'", TextView.class);
    target.orderNum = Utils.findRequiredViewAsType(source, R.id.order_num, "field 'orderNum'", TextView.class);
    target.orderAveragePrice = Utils.findRequiredViewAsType(source, R.id.order_average_price, "field 'orderAveragePrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.go_memberlist, "field 'memberListTv' and method 'onViewClicked'");
    target.memberListTv = Utils.castView(view, R.id.go_memberlist, "field 'memberListTv'", TextView.class);
    view2131231483 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_shoplist, "field 'shopListTv' and method 'onViewClicked'");
    target.shopListTv = Utils.castView(view, R.id.go_shoplist, "field 'shopListTv'", TagTextView.class);
    view2131231484 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.barChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'barChart'", BarChart.class);
    view = Utils.findRequiredView(source, R.id.pick_select_day, "field 'pickSelectDay' and method 'onPickSelectDayClick'");
    target.pickSelectDay = Utils.castView(view, R.id.pick_select_day, "field 'pickSelectDay'", RadioButton.class);
    view2131231206 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is cast to RadioButton to match the handler's parameter type.
        target.onPickSelectDayClick(Utils.castParam(p0, "doClick", 0, "onPickSelectDayClick", 0, RadioButton.class));
      }
    });
    target.listRefreshLayout = Utils.findRequiredViewAsType(source, R.id.lrl, "field 'listRefreshLayout'", ListRefreshLayout.class);
    // The period buttons have no fields in the fragment; only their checked-change handler is
    // wired.
    view = Utils.findRequiredView(source, R.id.pick_this_day, "method 'onPickCheckChange'");
    view2131231207 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // The checked flag is dropped, and onPickCheckChange reads isChecked itself.
        target.onPickCheckChange(Utils.castParam(p0, "onCheckedChanged", 0, "onPickCheckChange", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.pick_this_week, "method 'onPickCheckChange'");
    view2131231209 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onPickCheckChange(Utils.castParam(p0, "onCheckedChanged", 0, "onPickCheckChange", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.pick_this_month, "method 'onPickCheckChange'");
    view2131231208 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onPickCheckChange(Utils.castParam(p0, "onCheckedChanged", 0, "onPickCheckChange", 0, RadioButton.class));
      }
    });
    // The settings and order list entries have only click handlers and no fragment field.
    view = Utils.findRequiredView(source, R.id.goSet, "method 'onViewClicked'");
    view2131230988 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_orderlist, "method 'onViewClicked'");
    view2131230991 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields stops it from holding the destroyed view tree.
    target.userAvatar = null;
    target.userNick = null;
    target.goWallet = null;
    target.userIntegral = null;
    target.orderNum = null;
    target.orderAveragePrice = null;
    target.memberListTv = null;
    target.shopListTv = null;
    target.barChart = null;
    target.pickSelectDay = null;
    target.listRefreshLayout = null;

    // The anonymous listeners capture the fragment, so they are detached to drop the views'
    // reference back to it.
    view2131231486.setOnClickListener(null);
    view2131231486 = null;
    view2131231482.setOnClickListener(null);
    view2131231482 = null;
    view2131231483.setOnClickListener(null);
    view2131231483 = null;
    view2131231484.setOnClickListener(null);
    view2131231484 = null;
    view2131231206.setOnClickListener(null);
    view2131231206 = null;
    ((CompoundButton) view2131231207).setOnCheckedChangeListener(null);
    view2131231207 = null;
    ((CompoundButton) view2131231209).setOnCheckedChangeListener(null);
    view2131231209 = null;
    ((CompoundButton) view2131231208).setOnCheckedChangeListener(null);
    view2131231208 = null;
    view2131230988.setOnClickListener(null);
    view2131230988 = null;
    view2131230991.setOnClickListener(null);
    view2131230991 = null;
  }
}
