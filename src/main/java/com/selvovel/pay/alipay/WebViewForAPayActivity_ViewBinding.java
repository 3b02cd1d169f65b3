/*
 * Sets the activity's layout field to the LinearLayout with id layout, found under the window's
 * decor view unless another root is passed, and unbind clears it again.
 */
package com.selvovel.pay.alipay;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendanex.sy.R;

public class WebViewForAPayActivity_ViewBinding implements Unbinder {
  private WebViewForAPayActivity target;

  @UiThread
  public WebViewForAPayActivity_ViewBinding(WebViewForAPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewForAPayActivity_ViewBinding(WebViewForAPayActivity target, View source) {
    this.target = target;

    // Throws when the id is missing or the view found is not a LinearLayout.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewForAPayActivity target = this.target;
    // A second unbind throws, because the first one has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
  }
}
