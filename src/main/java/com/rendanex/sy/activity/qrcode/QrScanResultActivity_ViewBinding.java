/*
 * Connects the result activity's text view to its field by resource id, and clears that field on
 * unbind. The one-argument constructor searches the activity window's decor view. unbind nulls its
 * own target first, so a second call throws IllegalStateException.
 */
package com.rendanex.sy.activity.qrcode;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendanex.sy.R;

public class QrScanResultActivity_ViewBinding implements Unbinder {
  private QrScanResultActivity target;

  @UiThread
  public QrScanResultActivity_ViewBinding(QrScanResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QrScanResultActivity_ViewBinding(QrScanResultActivity target, View source) {
    this.target = target;

    // Fails with an exception if the layout lacks this id or the view found is not a TextView.
    target.scanResult = Utils.findRequiredViewAsType(source, R.id.scan_result, "field 'scanResult'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QrScanResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scanResult = null;
  }
}
