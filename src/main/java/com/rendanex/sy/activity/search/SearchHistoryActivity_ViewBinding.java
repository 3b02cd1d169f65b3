/*
 * Connects the history screen's two tag layouts to their fields and wires the remove button to
 * onViewClickedRemoveHistory. The one-argument constructor searches the window's decor view.
 * unbind nulls the target first, so a second call throws IllegalStateException. It then clears
 * both fields and detaches the button's listener.
 */
package com.rendanex.sy.activity.search;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendanex.sy.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchHistoryActivity_ViewBinding implements Unbinder {
  private SearchHistoryActivity target;

  /**
   * Kept so unbind can detach the click listener it set.
   */
  private View removeHistoryView;

  @UiThread
  public SearchHistoryActivity_ViewBinding(SearchHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchHistoryActivity_ViewBinding(final SearchHistoryActivity target, View source) {
    this.target = target;

    target.searchHistoryList = Utils.findRequiredViewAsType(source, R.id.search_history_list, "field 'searchHistoryList'", TagFlowLayout.class);
    target.searchHotList = Utils.findRequiredViewAsType(source, R.id.search_hot_list, "field 'searchHotList'", TagFlowLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.search_history_remove, "method 'onViewClickedRemoveHistory'");
    removeHistoryView = view;
    // Debounced listener, so rapid repeated taps do not each trigger a clear.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedRemoveHistory();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchHistoryList = null;
    target.searchHotList = null;

    // Detaches the listener so the button no longer calls into the released target.
    removeHistoryView.setOnClickListener(null);
    removeHistoryView = null;
  }
}
