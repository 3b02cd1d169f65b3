/*
 * Connects SlingPackDetailSelectActivity's six view fields and two click handlers to a view tree,
 * and unbind undoes it. The one-argument constructor uses the activity window's decor view as the
 * root. Clicks go through DebouncingOnClickListener, so rapid repeat taps are dropped. The two
 * clickable views are kept in fields so that unbind can later remove their listeners.
 */
package com.rendanex.sy.activity.shopmall;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendanex.sy.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SlingPackDetailSelectActivity_ViewBinding implements Unbinder {
  private SlingPackDetailSelectActivity target;

  private View view2131230936;

  private View view2131231367;

  @UiThread
  public SlingPackDetailSelectActivity_ViewBinding(SlingPackDetailSelectActivity target) {
    // The decor view holds the content only after setContentView, so this must be called after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SlingPackDetailSelectActivity_ViewBinding(final SlingPackDetailSelectActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type; the quoted string names the
    // field in that error message.
    target.slingpackDetailSelectIv = Utils.findRequiredViewAsType(source, R.id.slingpack_detail_select_iv, "field 'slingpackDetailSelectIv'", ImageView.class);
    target.slingpackDetailSelectPrice = Utils.findRequiredViewAsType(source, R.id.slingpack_detail_select_price, "field 'slingpackDetailSelectPrice'", TextView.class);
    target.slingpackDetailSelectNum = Utils.findRequiredViewAsType(source, R.id.slingpack_detail_select_num, "field 'slingpackDetailSelectNum'", TextView.class);
    target.slingpackDetailSelectColor = Utils.findRequiredViewAsType(source, R.id.slingpack_detail_select_color, "field 'slingpackDetailSelectColor'", TextView.class);
    target.slingpackDetailSelectTag = Utils.findRequiredViewAsType(source, R.id.slingpack_detail_select_tag, "field 'slingpackDetailSelectTag'", TextView.class);
    target.tfl = Utils.findRequiredViewAsType(source, R.id.tfl, "field 'tfl'", TagFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.empty_view, "method 'onEmptyViewClicked'");
    view2131230936 = view;
    // Tapping the empty area closes the screen through onEmptyViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmptyViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'onSubmitClicked'");
    view2131231367 = view;
    // Tapping submit forwards the chosen variant through onSubmitClicked.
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
    SlingPackDetailSelectActivity target = this.target;
    // unbind can succeed only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the binding from keeping the activity's views reachable.
    target.slingpackDetailSelectIv = null;
    target.slingpackDetailSelectPrice = null;
    target.slingpackDetailSelectNum = null;
    target.slingpackDetailSelectColor = null;
    target.slingpackDetailSelectTag = null;
    target.tfl = null;

    // Removing the listeners drops the anonymous classes' hold on the activity.
    view2131230936.setOnClickListener(null);
    view2131230936 = null;
    view2131231367.setOnClickListener(null);
    view2131231367 = null;
  }
}
