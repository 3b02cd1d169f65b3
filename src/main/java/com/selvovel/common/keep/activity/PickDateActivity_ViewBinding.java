/*
 * Connects PickDateActivity's date picker field and its two click handlers to a view tree, and
 * undoes that in unbind. The constructor looks up the picker and routes clicks on the empty area
 * and the submit button, through debouncing listeners, to onEmptyViewClicked and onSubmitClicked.
 * The two stored view references exist only so unbind can detach those listeners.
 */
package com.selvovel.common.keep.activity;

import android.view.View;
import android.widget.DatePicker;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendanex.sy.R;

public class PickDateActivity_ViewBinding implements Unbinder {
  private PickDateActivity target;

  private View view2131230936;

  private View view2131231367;

  @UiThread
  public PickDateActivity_ViewBinding(PickDateActivity target) {
    // The window's decor view is the root, so lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PickDateActivity_ViewBinding(final PickDateActivity target, View source) {
    this.target = target;

    View view;
    // The required lookup throws, naming the field, when the view is absent or has another type.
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
    PickDateActivity target = this.target;
    // The target is cleared at the start of the first call, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataPick = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    view2131230936.setOnClickListener(null);
    view2131230936 = null;
    view2131231367.setOnClickListener(null);
    view2131231367 = null;
  }
}
