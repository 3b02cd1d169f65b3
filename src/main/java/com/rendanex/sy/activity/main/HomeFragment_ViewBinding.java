/*
 * Connects a HomeFragment to its layout. The constructor stores the badge button in the fragment's
 * message field and attaches a debounced click listener to each of seven views, and each listener
 * forwards to one of the fragment's click methods. Only message is both a field and a click
 * target; the other six views are held only by this binding. unbind clears the field and detaches
 * all seven listeners, and it throws if run a second time.
 */
package com.rendanex.sy.activity.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendanex.sy.R;
import com.selvovel.view.RadioButtonNum;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment given to the constructor; unbind nulls it so a repeat call can be detected.
   */
  private HomeFragment target;

  /**
   * These seven fields keep the clicked views only so unbind can reach them again to remove their
   * listeners.
   */
  private View view2131230845;

  private View view2131231205;

  private View view2131231250;

  private View view2131231251;

  private View view2131231154;

  private View view2131231176;

  private View view2131230877;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the error names the field and method given
    // in this description.
    view = Utils.findRequiredView(source, R.id.message, "field 'message' and method 'onMessageClicked'");
    target.message = Utils.castView(view, R.id.message, "field 'message'", RadioButtonNum.class);
    view2131230845 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessageClicked();
      }
    });
    // No fragment field is set for these views; they are looked up only to attach their handlers.
    view = Utils.findRequiredView(source, R.id.photo_search, "method 'onPhotoSearchClicked'");
    view2131231205 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhotoSearchClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlSearch, "method 'onRlSearchClicked'");
    view2131231250 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlSearchClicked();
      }
    });
    // This view has its own listener, but the fragment method it calls simply delegates to the
    // text search handler.
    view = Utils.findRequiredView(source, R.id.rlSearchVoice, "method 'onRlSearchVoiceClicked'");
    view2131231251 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlSearchVoiceClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_customization, "method 'onMyCustomizationClicked'");
    view2131231154 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyCustomizationClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.order_management, "method 'onOrderManagementClicked'");
    view2131231176 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderManagementClicked();
      }
    });
    // Both this handler and the message handler end in goMessage with no product info.
    view = Utils.findRequiredView(source, R.id.client_msg, "method 'onClientMsgClicked'");
    view2131230877 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClientMsgClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.message = null;

    // Removing each listener releases the fragment, which the anonymous handlers capture.
    view2131230845.setOnClickListener(null);
    view2131230845 = null;
    view2131231205.setOnClickListener(null);
    view2131231205 = null;
    view2131231250.setOnClickListener(null);
    view2131231250 = null;
    view2131231251.setOnClickListener(null);
    view2131231251 = null;
    view2131231154.setOnClickListener(null);
    view2131231154 = null;
    view2131231176.setOnClickListener(null);
    view2131231176 = null;
    view2131230877.setOnClickListener(null);
    view2131230877 = null;
  }
}
