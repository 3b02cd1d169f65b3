/*
 * Looks up the list and refresh views by id, assigns them to the activity's fields, and clears
 * them again on unbind.
 */
package com.rendanex.sy.activity.shop;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendanex.sy.R;
import com.selvovel.view.ListRecycleView;
import com.selvovel.view.ListRefreshLayout;

public class ShopGoodAddActivity_ViewBinding implements Unbinder {
    private ShopGoodAddActivity target;

    @UiThread
    public ShopGoodAddActivity_ViewBinding(ShopGoodAddActivity target) {
        // Searches the window's decor view, so the content view must already be set when this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShopGoodAddActivity_ViewBinding(ShopGoodAddActivity target, View source) {
        this.target = target;

        target.lrv = Utils.findRequiredViewAsType(source, R.id.lrv, "field 'lrv'", ListRecycleView.class);
        target.lrl = Utils.findRequiredViewAsType(source, R.id.lrl, "field 'lrl'", ListRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopGoodAddActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lrv = null;
        target.lrl = null;
    }
}
