/*
 * Connects UserLoadActivity's annotated fields and click handlers to the views in its layout. The
 * constructor looks up each required id under the source view and fills the activity's phone,
 * password and showPd fields. It gives showPd, loadBySmsCode, submit and close debounced click
 * listeners that call the matching handler. The four clickable views are kept so unbind can detach
 * their listeners and clear the activity's fields; unbind may run only once.
 */
package com.rendanex.sy.activity.user;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendanex.sy.R;
import com.selvovel.view.OneKeyClearEditText;

public class UserLoadActivity_ViewBinding implements Unbinder {
  private UserLoadActivity target;

  /**
   * Kept only so unbind can remove the listener later; the same holds for the three view fields
   * below.
   */
  private View showPdView;

  private View loadBySmsCodeView;

  private View submitView;

  private View closeView;

  @UiThread
  public UserLoadActivity_ViewBinding(UserLoadActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set, as
    // onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserLoadActivity_ViewBinding(final UserLoadActivity target, View source) {
    this.target = target;

    View view;
    // A missing id ends in an exception that names the field or method, rather than leaving the
    // field null.
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", OneKeyClearEditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", OneKeyClearEditText.class);
    // showPd is both a field and a click target, so it is looked up once and used for both.
    view = Utils.findRequiredView(source, R.id.showPd, "field 'showPd' and method 'onViewClickedShowPd'");
    target.showPd = Utils.castView(view, R.id.showPd, "field 'showPd'", CheckedTextView.class);
    showPdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only this handler receives the clicked view; the others take no arguments.
        target.onViewClickedShowPd(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.loadBySmsCode, "method 'onLoadBySmsCodeClicked'");
    loadBySmsCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoadBySmsCodeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'onSubmitClicked'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'onCloseClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserLoadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second call fails at the check above instead of touching views
    // already set to null.
    this.target = null;

    target.phone = null;
    target.password = null;
    target.showPd = null;

    showPdView.setOnClickListener(null);
    showPdView = null;
    loadBySmsCodeView.setOnClickListener(null);
    loadBySmsCodeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
