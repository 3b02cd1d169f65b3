/*
 * Binds the ivQr image view from the activity's layout and clears it again on unbind. The
 * one-argument constructor looks the view up in the window's decor view. unbind may be called only
 * once: a second call throws IllegalStateException.
 */
package com.selvovel.social.login;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendanex.sy.R;

public class ScanWxQrCodeLoginActivity_ViewBinding implements Unbinder {
  private ScanWxQrCodeLoginActivity target;

  @UiThread
  public ScanWxQrCodeLoginActivity_ViewBinding(ScanWxQrCodeLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanWxQrCodeLoginActivity_ViewBinding(ScanWxQrCodeLoginActivity target, View source) {
    this.target = target;

    target.ivQr = Utils.findRequiredViewAsType(source, R.id.ivQr, "field 'ivQr'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanWxQrCodeLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivQr = null;
  }
}
