/*
 * Supplies the fragment that CateListActivity shows. It builds a RawMaterialFragment and gives it
 * a title and a flag that turns on its close button.
 */
package com.rendanex.sy.activity.customize;

import android.os.Bundle;

import com.rendanex.sy.activity.main.RawMaterialFragment;
import com.selvovel.common.keep.base.BaseFragment;

public class RawMaterialListActivity extends CateListActivity {
    @Override
    protected BaseFragment getFragment() {
        BaseFragment cateListFragment = RawMaterialFragment.getInstance();
        Bundle bundle = new Bundle();
        String aTitle = getIntent().getStringExtra("CateListFragment2_ArgsTitle");
        // A caller that passes no title extra gets this fixed default, so the title argument put
        // into the bundle is never null.
        if (aTitle == null) aTitle = "挑选原料";
        bundle.putString("CateListFragment2_ArgsTitle", aTitle);
        bundle.putBoolean("CateListFragment2_ArgsStyleShowClose", true);
        cateListFragment.setArguments(bundle);
        return cateListFragment;
    }
}
