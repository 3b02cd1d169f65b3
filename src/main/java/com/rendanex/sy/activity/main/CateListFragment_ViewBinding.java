/*
 * Wires a CateListFragment to its layout. The constructor finds each required view under the given
 * root, casts it to the field's type and stores it on the fragment. It also attaches debounced
 * click handlers to the match filter and the close view. unbind undoes this exactly once: it nulls
 * the fragment's fields and detaches both listeners, so it must follow construction and cannot be
 * repeated.
 */
package com.rendanex.sy.activity.main;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendanex.sy.R;
import com.selvovel.view.ListRecycleView;
import com.selvovel.view.ListRefreshLayout;
import com.selvovel.view.SortTextView;

public class CateListFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private CateListFragment target;

  /**
   * Kept only so unbind can remove the click listener from the match filter view; the next field
   * does the same for the close view.
   */
  private View view2131231087;

  private View view2131230877;

  @UiThread
  public CateListFragment_ViewBinding(final CateListFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is of another type, and the quoted
    // description names the field in that error.
    target.filterComprehensive = Utils.findRequiredViewAsType(source, R.id.filter_comprehensive, "field 'filterComprehensive'", SortTextView.class);
    target.filterSales = Utils.findRequiredViewAsType(source, R.id.filter_sales, "field 'filterSales'", SortTextView.class);
    target.filterPrice = Utils.findRequiredViewAsType(source, R.id.filter_price, "field 'filterPrice'", SortTextView.class);
    view = Utils.findRequiredView(source, R.id.filter_match, "field 'filterMatch' and method 'onViewClickedFilterMatch'");
    target.filterMatch = Utils.castView(view, R.id.filter_match, "field 'filterMatch'", CheckedTextView.class);
    view2131231087 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive too quickly, so a fast double tap
    // calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is cast to CheckedTextView and handed back, so onViewClickedFilterMatch
        // receives the same view it holds in filterMatch.
        target.onViewClickedFilterMatch(Utils.castParam(p0, "doClick", 0, "onViewClickedFilterMatch", 0, CheckedTextView.class));
      }
    });
    target.filterLeftCate = Utils.findRequiredViewAsType(source, R.id.filter_left_cate, "field 'filterLeftCate'", ListRecycleView.class);
    target.lrv = Utils.findRequiredViewAsType(source, R.id.lrv, "field 'lrv'", ListRecycleView.class);
    target.lrl = Utils.findRequiredViewAsType(source, R.id.lrl, "field 'lrl'", ListRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.close_iv, "field 'closeIv' and method 'onViewClicked'");
    target.closeIv = Utils.castView(view, R.id.close_iv, "field 'closeIv'", TextView.class);
    view2131230877 = view;
    // The close handler ignores the clicked view and calls onViewClicked with no arguments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.filterTopLayout = Utils.findRequiredView(source, R.id.filter_top_layout, "field 'filterTopLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CateListFragment target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filterComprehensive = null;
    target.filterSales = null;
    target.filterPrice = null;
    target.filterMatch = null;
    target.filterLeftCate = null;
    target.lrv = null;
    target.lrl = null;
    target.closeIv = null;
    target.titleTv = null;
    target.filterTopLayout = null;

    // The anonymous listeners capture the fragment, so removing them lets the fragment be released
    // even if the views outlive it.
    view2131231087.setOnClickListener(null);
    view2131231087 = null;
    view2131230877.setOnClickListener(null);
    view2131230877 = null;
  }
}
