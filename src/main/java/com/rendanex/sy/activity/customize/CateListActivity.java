/*
 * Sets up the shared list layout and puts the fragment returned by getFragment into root_layout.
 * Each subclass chooses the fragment by implementing getFragment.
 */
package com.rendanex.sy.activity.customize;

import android.os.Bundle;

import com.rendanex.sy.R;
import com.selvovel.common.keep.base.BaseActivity;
import com.selvovel.common.keep.base.BaseFragment;

/**
 * Hosts one list fragment (a CateListFragment) that fills the screen.
 */
public abstract class CateListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cate_list);
        setStatusBarColorPrimaryFragment();
        // replace instead of add, so a recreated activity ends up with one fragment in the
        // container, not two.
        getSupportFragmentManager().beginTransaction().replace(R.id.root_layout, getFragment()).commit();
    }

    protected abstract BaseFragment getFragment();
}
