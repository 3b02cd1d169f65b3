/*
 * Binds MainActivity's four tab buttons, its tab group and its pager by id, with no click
 * listeners. unbind nulls those fields once, and a second unbind throws.
 */
package com.rendanex.sy.activity.main;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendanex.sy.R;
import com.selvovel.view.NoScrollViewPager;
import com.selvovel.view.RadioButtonNum;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // With no explicit root, lookups search the window's decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the field's type.
    target.mainBarHome = Utils.findRequiredViewAsType(source, R.id.main_tab1, "field 'mainBarHome'", RadioButtonNum.class);
    target.mainBarHome2 = Utils.findRequiredViewAsType(source, R.id.main_tab2, "field 'mainBarHome2'", RadioButtonNum.class);
    target.mainBarHome3 = Utils.findRequiredViewAsType(source, R.id.main_tab3, "field 'mainBarHome3'", RadioButtonNum.class);
    target.mainBarHome4 = Utils.findRequiredViewAsType(source, R.id.main_tab4, "field 'mainBarHome4'", RadioButtonNum.class);
    target.mainBar = Utils.findRequiredViewAsType(source, R.id.main_bar, "field 'mainBar'", RadioGroup.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'viewPager'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainBarHome = null;
    target.mainBarHome2 = null;
    target.mainBarHome3 = null;
    target.mainBarHome4 = null;
    target.mainBar = null;
    target.viewPager = null;
  }
}
