/*
 * Binds PickRangDateActivity's two date radio buttons, date picker, empty area and submit button
 * to its fields and click handlers, and releases them in unbind. One lookup per radio button fills
 * both the field and the click target, and both buttons route to onDateRbClicked with the clicked
 * view as the argument. Every click goes through a debouncing listener. The four stored view
 * references exist so unbind can remove those listeners after the activity's fields are nulled.
 */
package com.selvovel.common.keep.activity;

import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendanex.sy.R;

public class PickRangDateActivity_ViewBinding implements Unbinder {
  private PickRangDateActivity target;

  private View view2131230902;

  private View view2131230903;

  private View view2131230936;

  private View view2131231367;

  @UiThread
  public PickRangDateActivity_ViewBinding(PickRangDateActivity target) {
    // The window's decor view is the root, so every id in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PickRangDateActivity_ViewBinding(final PickRangDateActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.date_begin, "field 'dateBegin' and method 'onDateRbClicked'");
    // castView checks that the found view really is a RadioButton before it is stored in the
    // field.
    target.dateBegin = Utils.castView(view, R.id.date_begin, "field 'dateBegin'", RadioButton.class);
    view2131230902 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam converts the clicked view to the RadioButton type that onDateRbClicked
        // declares.
        target.onDateRbClicked(Utils.castParam(p0, "doClick", 0, "onDateRbClicked", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.date_end, "field 'dateEnd' and method 'onDateRbClicked'");
    target.dateEnd = Utils.castView(view, R.id.date_end, "field 'dateEnd'", RadioButton.class);
    view2131230903 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDateRbClicked(Utils.castParam(p0, "doClick", 0, "onDateRbClicked", 0, RadioButton.class));
      }
    });
    target.dataPick = Utils.findRequiredViewAsType(source, R.id.data_pick, "field 'dataPick'", DatePicker.class);
    view = Utils.findRequiredView(source, R.id.empty_view, "method 'onEmptyViewClicked'");
    view2131230936 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmptyViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'onSubmitClicked'");
    view2131231367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PickRangDateActivity target = this.target;
    // A second unbind fails here because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateBegin = null;
    target.dateEnd = null;
    target.dataPick = null;

    // Detaching each listener drops the listener's reference to the activity.
    view2131230902.setOnClickListener(null);
    view2131230902 = null;
    view2131230903.setOnClickListener(null);
    view2131230903 = null;
    view2131230936.setOnClickListener(null);
    view2131230936 = null;
    view2131231367.setOnClickListener(null);
    view2131231367 = null;
  }
}
