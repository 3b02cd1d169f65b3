/*
 * Looks up LargePictureActivity's picture pager and circle indicator, and wires the save button to
 * onViewSaveClicked. unbind nulls both fields and detaches the save listener. The save view is
 * kept in a field only so that unbind can reach it.
 */
package com.selvovel.common.keep.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendanex.sy.R;
import com.selvovel.view.circleindicator.CircleIndicator;

public class LargePictureActivity_ViewBinding implements Unbinder {
  private LargePictureActivity target;

  private View viewSave;

  @UiThread
  public LargePictureActivity_ViewBinding(LargePictureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LargePictureActivity_ViewBinding(final LargePictureActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.preview_pager, "field 'viewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
    view = Utils.findRequiredView(source, R.id.save, "method 'onViewSaveClicked'");
    viewSave = view;
    // A debouncing listener, so a rapid second tap on save does not call onViewSaveClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewSaveClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LargePictureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.indicator = null;

    // Detaching the listener drops the anonymous class's reference to the activity, so the view no
    // longer keeps it reachable.
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
