/*
 * Wires BottomWebActivity's empty view and rv_layout container to onCloseViewClicked through
 * debouncing click listeners and binds no fields. unbind clears both listeners and may run only
 * once.
 */
package com.selvovel.common.keep.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendanex.sy.R;

public class BottomWebActivity_ViewBinding implements Unbinder {
  private BottomWebActivity target;

  private View emptyView;
  private View rvLayoutView;

  @UiThread
  public BottomWebActivity_ViewBinding(BottomWebActivity target) {
    // The decor view is the search root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BottomWebActivity_ViewBinding(final BottomWebActivity target, View source) {
    this.target = target;

    View view;
    // Both lookups throw if the id is absent from the view tree.
    view = Utils.findRequiredView(source, R.id.empty_view, "method 'onCloseViewClicked'");
    emptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_layout, "method 'onCloseViewClicked'");
    rvLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomWebActivity target = this.target;
    // target is cleared before the views, so a second call throws rather than calling
    // setOnClickListener on null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    emptyView.setOnClickListener(null);
    emptyView = null;
    rvLayoutView.setOnClickListener(null);
    rvLayoutView = null;
  }
}
