/*
 * Connects UserSmsCodeLoadActivity's phone, password and verfyGet fields to their views, and gives
 * loadBySmsCode, submit and close debounced click listeners that call the matching handlers. The
 * three clickable views are kept so unbind can detach their listeners and clear the fields. A
 * second unbind throws.
 */
package com.rendanex.sy.activity.user;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendanex.sy.R;
import com.selvovel.view.OneKeyClearEditText;
import com.selvovel.view.VerifyGetBt;

public class UserSmsCodeLoadActivity_ViewBinding implements Unbinder {
  private UserSmsCodeLoadActivity target;

  private View loadBySmsCodeView;

  private View submitView;

  private View closeView;

  @UiThread
  public UserSmsCodeLoadActivity_ViewBinding(UserSmsCodeLoadActivity target) {
    // Searches from the window's decor view, so it must run after setContentView, as in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserSmsCodeLoadActivity_ViewBinding(final UserSmsCodeLoadActivity target, View source) {
    this.target = target;

    View view;
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", OneKeyClearEditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", OneKeyClearEditText.class);
    // verfyGet is filled here, before initView in onCreate hands it the phone field; running
    // initView first would hit a null field.
    target.verfyGet = Utils.findRequiredViewAsType(source, R.id.verfy_get, "field 'verfyGet'", VerifyGetBt.class);
    // loadBySmsCode is bound only as a click target; the activity keeps no field for it.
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
    UserSmsCodeLoadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any repeated unbind stops at the check above.
    this.target = null;

    target.phone = null;
    target.password = null;
    target.verfyGet = null;

    loadBySmsCodeView.setOnClickListener(null);
    loadBySmsCodeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
