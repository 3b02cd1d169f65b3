/*
 * Finds the four clickable views under the decor view, or under a given root, and gives each one a
 * debouncing listener that forwards to the matching ShareActivity method. The empty area and the
 * cancel button both go to onCloseViewClicked, which receives the tapped view. The views are kept
 * in fields so that unbind can detach their listeners.
 */
package com.selvovel.social.share;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendanex.sy.R;

/**
 * Binds ShareActivity's click handlers. unbind() reverses this and may run only once.
 */
public class ShareActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check at the top of unbind relies on this.
   */
  private ShareActivity target;

  private View wxSessionView;
  private View wxTimelineView;
  private View emptyView;
  private View cancelView;

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing; the string names the handler in that error.
    view = Utils.findRequiredView(source, R.id.wx_session, "method 'onWxSessionClicked'");
    wxSessionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onWxSessionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.wx_timeline, "method 'onWxTimelineClicked'");
    wxTimelineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onWxTimelineClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.empty_view, "method 'onCloseViewClicked'");
    emptyView = view;
    // doClick receives the tapped view, which is passed on to onCloseViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onCloseViewClicked'");
    cancelView = view;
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
    ShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each listener is removed before its field is cleared, so no tap reaches the activity after
    // unbinding.
    wxSessionView.setOnClickListener(null);
    wxSessionView = null;
    wxTimelineView.setOnClickListener(null);
    wxTimelineView = null;
    emptyView.setOnClickListener(null);
    emptyView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
