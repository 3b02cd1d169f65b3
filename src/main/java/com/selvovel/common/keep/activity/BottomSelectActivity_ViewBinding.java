/*
 * Binds BottomSelectActivity's four view fields from a root view and wires four click targets:
 * submit goes to onViewClicked, while the empty view, the list container and the title close
 * button go to onCloseViewClicked. unbind undoes both steps and may run only once per binding.
 */
package com.selvovel.common.keep.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendanex.sy.R;
import com.selvovel.view.ListRecycleView;

public class BottomSelectActivity_ViewBinding implements Unbinder {
  private BottomSelectActivity target;

  private View submitView;
  private View emptyView;
  private View rvLayoutView;
  private View titleCloseView;

  @UiThread
  public BottomSelectActivity_ViewBinding(BottomSelectActivity target) {
    // With only the activity given, the search root is the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BottomSelectActivity_ViewBinding(final BottomSelectActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has the wrong type, naming the
    // field or method in the message.
    target.lrv = Utils.findRequiredViewAsType(source, R.id.lrv, "field 'lrv'", ListRecycleView.class);
    target.submitLayout = Utils.findRequiredViewAsType(source, R.id.submit_layout, "field 'submitLayout'", ViewGroup.class);
    target.title_layout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'title_layout'", ViewGroup.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
    submitView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before the main thread has
    // finished handling the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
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
    view = Utils.findRequiredView(source, R.id.title_close, "method 'onCloseViewClicked'");
    titleCloseView = view;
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
    BottomSelectActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lrv = null;
    target.submitLayout = null;
    target.title_layout = null;
    target.title_tv = null;

    // Removing each listener drops the listener's reference to the activity, and nulling the view
    // fields releases the views.
    submitView.setOnClickListener(null);
    submitView = null;
    emptyView.setOnClickListener(null);
    emptyView = null;
    rvLayoutView.setOnClickListener(null);
    rvLayoutView = null;
    titleCloseView.setOnClickListener(null);
    titleCloseView = null;
  }
}
