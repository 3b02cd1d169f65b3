/*
 * Hosts the shop mall fragment as a standalone screen. The activity's extras become the fragment's
 * arguments, and the fragment's back button is shown and closes the activity.
 */
package com.rendanex.sy.activity.shopmall;

import android.os.Bundle;
import android.view.View;

import com.rendanex.sy.R;
import com.rendanex.sy.activity.main.ShopMallFragment;
import com.selvovel.common.keep.base.BaseActivity;

public class ShopMallActivity extends BaseActivity {

    private ShopMallChildFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cate_list);
        setStatusBarColorPrimaryFragment();
        initView();
    }

    private void initView() {
        // After the activity is recreated, root_layout may already hold the fragment. In that case
        // it is reused, so a second copy is not added.
        if (getSupportFragmentManager().findFragmentById(R.id.root_layout) instanceof ShopMallChildFragment) {
            fragment = (ShopMallChildFragment) getSupportFragmentManager().findFragmentById(R.id.root_layout);
            return;
        }
        fragment = new ShopMallChildFragment();
        // The launching intent's extras become the fragment's arguments.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.root_layout,fragment).commit();
    }

    public static class ShopMallChildFragment extends ShopMallFragment{
        @Override
        protected void initView(View view) {
            super.initView(view);
            View backView = view.findViewById(R.id.base_nav_back);
            backView.setVisibility(View.VISIBLE);
            // The back control closes the hosting activity; the cast assumes the host is a
            // BaseActivity.
            backView.setOnClickListener(v -> ((BaseActivity) getActivity()).close());
        }
    }
}
