/*
 * Looks up PickUrlActivity's controls: four server-address radio buttons, two test-flag radio
 * buttons, the two radio groups, and a submit button wired to onViewClicked. Every lookup is
 * required, so a layout missing any of these ids makes construction throw. unbind nulls each field
 * and detaches the submit listener, and may run only once.
 */
package com.selvovel.common.keep.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendanex.sy.R;

public class PickUrlActivity_ViewBinding implements Unbinder {
  private PickUrlActivity target;

  private View viewSubmit;

  @UiThread
  public PickUrlActivity_ViewBinding(PickUrlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PickUrlActivity_ViewBinding(final PickUrlActivity target, View source) {
    this.target = target;

    View view;
    target.urlDevTest = Utils.findRequiredViewAsType(source, R.id.url_devTest, "field 'urlDevTest'", RadioButton.class);
    target.urlPublic = Utils.findRequiredViewAsType(source, R.id.url_public, "field 'urlPublic'", RadioButton.class);
    target.urlDev = Utils.findRequiredViewAsType(source, R.id.url_dev, "field 'urlDev'", RadioButton.class);
    target.urlDev2 = Utils.findRequiredViewAsType(source, R.id.url_dev2, "field 'urlDev2'", RadioButton.class);
    target.urlLayout = Utils.findRequiredViewAsType(source, R.id.url_layout, "field 'urlLayout'", RadioGroup.class);
    target.testFlag0 = Utils.findRequiredViewAsType(source, R.id.test_flag0, "field 'testFlag0'", RadioButton.class);
    target.testFlag1 = Utils.findRequiredViewAsType(source, R.id.test_flag1, "field 'testFlag1'", RadioButton.class);
    target.testFlagLayout = Utils.findRequiredViewAsType(source, R.id.test_flag_layout, "field 'testFlagLayout'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
    viewSubmit = view;
    // Debounced, so a burst of taps on submit calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PickUrlActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.urlDevTest = null;
    target.urlPublic = null;
    target.urlDev = null;
    target.urlDev2 = null;
    target.urlLayout = null;
    target.testFlag0 = null;
    target.testFlag1 = null;
    target.testFlagLayout = null;

    // viewSubmit is kept only for this step. Clearing the listener releases the activity that the
    // anonymous listener holds.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
