/*
 * Main screen that hosts five fragment pages in a pager and switches between them from a radio tab
 * bar. onCreate sets the layout and binds the views, then builds the tab listener and the page
 * list in that order, since both use bound fields. Checking a tab changes the page and updates the
 * status bar style. onNewIntent can select a tab from an index extra.
 */
package com.rendanex.sy.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendanex.sy.R;
import com.jaeger.library.StatusBarUtil;
import com.selvovel.common.keep.base.BaseFragment;
import com.selvovel.common.keep.base.BaseMainActivity;
import com.selvovel.common.user.UserBeanUtils;
import com.selvovel.view.NoScrollViewPager;
import com.selvovel.view.RadioButtonNum;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseMainActivity {

    /**
     * Intent extra read by onNewIntent; values 0 to 3 check the matching tab button.
     */
    public static final String ExtraDefaultIndex = "MainActivity_ExtraDefaultIndex";
    @BindView(R.id.main_tab1)
    RadioButtonNum mainBarHome;
    @BindView(R.id.main_tab2)
    RadioButtonNum mainBarHome2;
    @BindView(R.id.main_tab3)
    RadioButtonNum mainBarHome3;
    @BindView(R.id.main_tab4)
    RadioButtonNum mainBarHome4;
    @BindView(R.id.main_bar)
    RadioGroup mainBar;
    @BindView(R.id.vp)
    NoScrollViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The views must exist from setContentView before binding, and initView and initFragment
        // both read bound fields, so this order is required.
        ButterKnife.bind(this);
        initView();
        initFragment();
    }

    @Override
    protected void onCreateIdle() {
        super.onCreateIdle();
        UserBeanUtils.loadKf(this,false);
    }

    @Override
    public void close() {
        finish();
    }

    private void initFragment() {
        // Page order fixes the tab mapping: 0 home, 1 shop mall, 2 raw material, 3 style, 4 my.
        List<BaseFragment> fragmentList = new ArrayList<>();
        fragmentList.add(HomeFragment.getInstance());
        fragmentList.add(ShopMallFragment.getInstance());
        BaseFragment rm = RawMaterialFragment.getInstance();
        // Each of the two category fragments gets its own title under the same argument key.
        Bundle bundle = new Bundle();
        bundle.putString("CateListFragment2_ArgsTitle","原料");
        rm.setArguments(bundle);
        fragmentList.add(rm);
        BaseFragment ys = StyleFragment.getInstance();
        Bundle bundle2 = new Bundle();
        bundle2.putString("CateListFragment2_ArgsTitle","样式");
        ys.setArguments(bundle2);
        fragmentList.add(ys);
        fragmentList.add(MyFragment.getInstance());
        viewPager.setFragment(fragmentList);
    }

    private void initView() {
        // The status bar starts in the page 0 style, matching the pager's first page.
        onPageChangeDoStatus(0);
        mainBar.setOnCheckedChangeListener((group, checkedId) -> {
            int select = 0;
            if (checkedId == R.id.main_tab1) {
                select = 0;
            } else if (checkedId == R.id.main_tab2) {
                select = 1;
            } else if (checkedId == R.id.main_tab3) {
                select = 2;
            } else if (checkedId == R.id.main_tab4) {
                select = 3;
            } else {
                select = 4;
            }

            onPageChange(select);
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra yields -1, which matches no branch; 4 and above match none either, so
        // the tab stays as it was.
        int defaultIndex = intent.getIntExtra(ExtraDefaultIndex, -1);
        // This method only sets a button's checked state; the page itself changes only through
        // mainBar's listener.
        if (defaultIndex == 0) {
            mainBarHome.setChecked(true);
        }else if (defaultIndex == 1) {
            mainBarHome2.setChecked(true);
        }else if (defaultIndex == 2) {
            mainBarHome3.setChecked(true);
        }else if (defaultIndex == 3) {
            mainBarHome4.setChecked(true);
        }
    }

    private void onPageChange(int position) {
        viewPager.setCurrentItem(position);
        onPageChangeDoStatus(position);
    }

    private void onPageChangeDoStatus(int position) {
        // Page 0 gets the dark status bar mode and every other page the light mode; both branches
        // make the same translucency call first.
        if (position == 0) {
            StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
            StatusBarUtil.setDarkMode(this);
        } else {
            StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
            StatusBarUtil.setLightMode(this);
        }
    }

}
