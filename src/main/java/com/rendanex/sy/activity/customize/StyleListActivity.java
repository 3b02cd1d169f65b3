/*
 * Lists styles to choose from by supplying a StyleFragment to the category-list screen. Its
 * arguments carry the title and a flag to show the close control.
 */
package com.rendanex.sy.activity.customize;

import android.os.Bundle;

import com.rendanex.sy.activity.main.StyleFragment;
import com.selvovel.common.keep.base.BaseFragment;

public class StyleListActivity extends CateListActivity{
    @Override
    protected BaseFragment getFragment() {
        // The caller's title is forwarded. When none is given, "挑选样式" is used instead.
        BaseFragment cateListFragment = StyleFragment.getInstance();
        Bundle bundle = new Bundle();
        String aTitle = getIntent().getStringExtra("CateListFragment2_ArgsTitle");
        if(aTitle==null) aTitle="挑选样式";
        bundle.putString("CateListFragment2_ArgsTitle",aTitle);
        bundle.putBoolean("CateListFragment2_ArgsStyleShowClose",true);
        cateListFragment.setArguments(bundle);
        return cateListFragment;
    }
}
