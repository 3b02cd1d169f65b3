/*
 * Looks up SearchResultActivity's three sort controls, its tab strip and its pager with
 * ButterKnife's Utils, and nulls them again on unbind. Each lookup is required and throws if its
 * id is missing from the layout, so build this only after the content view is set. unbind may be
 * called only once.
 */
package com.rendanex.sy.activity.search;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.rendanex.sy.R;
import com.selvovel.view.SortTextView;

public class SearchResultActivity_ViewBinding implements Unbinder {
  private SearchResultActivity target;

  @UiThread
  public SearchResultActivity_ViewBinding(SearchResultActivity target) {
    // Searches the window's decor view, so the activity's layout must already be inflated when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchResultActivity_ViewBinding(SearchResultActivity target, View source) {
    this.target = target;

    target.filterDate = Utils.findRequiredViewAsType(source, R.id.filter_date, "field 'filterDate'", SortTextView.class);
    target.filterSales = Utils.findRequiredViewAsType(source, R.id.filter_sales, "field 'filterSales'", SortTextView.class);
    target.filterPrice = Utils.findRequiredViewAsType(source, R.id.filter_price, "field 'filterPrice'", SortTextView.class);
    target.vpIndex = Utils.findRequiredViewAsType(source, R.id.vp_tab, "field 'vpIndex'", TabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultActivity target = this.target;
    // A second unbind fails loudly here instead of running again with a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filterDate = null;
    target.filterSales = null;
    target.filterPrice = null;
    target.vpIndex = null;
    target.vp = null;
  }
}
