/*
 * Shows a shop's goods in four tabbed ShopGoodListFragment pages (all, on sale, sold, taken back,
 * built with states -1, 0, 1 and 2) in a ViewPager, with a date-range filter and a total price.
 * The fragments call getFilterDate while building their requests. The -1 page reports its first
 * page back through onLoadGoodList, which fills the count on every tab and the total. Picking or
 * clearing a date range posts ShopGoodDetailChange, so every page resets. The add button opens
 * ShopGoodAddActivity in mode 0 and forwards this activity's own extras.
 */
package com.rendanex.sy.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.rendanex.sy.R;
import com.selvovel.common.keep.base.BaseActivity;
import com.selvovel.common.keep.base.BaseHeaderPickDateActivity;
import com.selvovel.common.utils.StringUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ShopGoodListActivity extends BaseActivity {

    @BindView(R.id.order_list_tablayout)
    TabLayout vpIndex;
    @BindView(R.id.order_list_viewpager)
    ViewPager viewPager;
    @BindView(R.id.totalMoney)
    TextView totalMoney;
    @BindView(R.id.data_filter)
    TextView dataFilter;

    private ShopGoodFragmentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_good_list);
        ButterKnife.bind(this);
        setStatusBarColorPrimary();
        useEventBus = true;
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the shared date-picker helper apply the returned range to dataFilter, whose tag
        // getFilterDate later reads.
        BaseHeaderPickDateActivity.onPickDateActivityResult(dataFilter, requestCode, resultCode, data);
        // A RequestCodeForPickDate result with a picked or cleared range posts
        // ShopGoodDetailChange, so every tab clears its list.
        if (requestCode == BaseHeaderPickDateActivity.RequestCodeForPickDate && (resultCode == RESULT_OK && data != null || resultCode == RESULT_CANCELED)) {
            EventBus.getDefault().post(new ShopDetailActivity.ShopGoodDetailChange());
        }
    }

    private void initView() {
        adapter = new ShopGoodFragmentAdapter(this);
        viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps all four fragments created, so each one stays
        // subscribed and receives ShopGoodDetailChange.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        LayoutInflater from = LayoutInflater.from(this);
        // Each tab gets a custom view inflated from activity_shop_good_list_tab. setStateNum
        // writes into that view's tab_num and skips tabs without one.
        for (int i = 0; i < adapter.getTitleList().size(); i++) {
            TabLayout.Tab tab = vpIndex.newTab();
            View v = from.inflate(R.layout.activity_shop_good_list_tab, null);
            TextView name = v.findViewById(R.id.tab_name);
            name.setText(adapter.getTitleList().get(i));
            tab.setCustomView(v);
            vpIndex.addTab(tab);
        }
        // These two listeners keep the selected tab and the pager page in step in both directions.
        vpIndex.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(vpIndex));
    }

    /**
     * Builds its fragments and titles once in the constructor, and getItem returns those same
     * instances. titleList index i labels fragments index i.
     */
    private class ShopGoodFragmentAdapter extends FragmentStatePagerAdapter {
        private ArrayList<ShopGoodListFragment> fragments;
        private ArrayList<String> titleList;

        public ShopGoodFragmentAdapter(BaseActivity context) {
            super(context.getSupportFragmentManager());
            initData();
        }

        private void initData() {
            fragments = new ArrayList<>();
            // State -1 is the page without a state filter, and the only page that reports totals
            // back through onLoadGoodList.
            fragments.add(ShopGoodListFragment.getInstance(-1));
            fragments.add(ShopGoodListFragment.getInstance(0));
            fragments.add(ShopGoodListFragment.getInstance(1));
            fragments.add(ShopGoodListFragment.getInstance(2));

            titleList = new ArrayList<>();
            titleList.add("全部");
            titleList.add("在售");
            titleList.add("已售");
            titleList.add("取回");
        }

        public ArrayList<String> getTitleList() {
            return titleList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void notifyFragmentRefresh() {
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @OnClick(R.id.base_nav_back)
    public void onBaseNavBackClicked() {
        close();
    }

    /**
     * Reads dataFilter's tag as "start;end" and returns the two parts, for example "a;b" gives
     * {"a","b"}. With no tag both parts are null. A tag must contain ';', or the [1] lookup
     * throws.
     */
    public String[] getFilterDate() {
        return new String[]{dataFilter.getTag() == null ? null : ((String) dataFilter.getTag()).split(";")[0],
                dataFilter.getTag() == null ? null : ((String) dataFilter.getTag()).split(";")[1]};

    }

    @OnClick(R.id.shop_add)
    public void onShopAddClicked() {
        Intent addIntent = new Intent(this, ShopGoodAddActivity.class);
        // Mode 0 is used here, while a tapped item in ShopGoodListFragment opens the same screen
        // with 2. This activity's extras, including the shop bean, are forwarded.
        addIntent.putExtra("ShopGoodAddActivity_ExtraDoForInt", 0);
        addIntent.putExtras(getIntent());
        startActivity(addIntent);
    }

    /**
     * Null data changes nothing. Otherwise the tab counts and the total, formatted with 2
     * decimals, are refreshed.
     */
    public void onLoadGoodList(ShopGoodListFragment.ShopGoodPojo<ShopGoodListFragment.ShopGoodItemBean> data) {
        if (data != null) {
            onStateNumSuccess(data.getStateCount());
            totalMoney.setText(StringUtil.formatPrice(data.getAllPrice() , "",2));
        }
    }

    private void onStateNumSuccess(JSONObject jo) {
        if (jo != null) {
            // 0：在售，1：已售，2：取回
            int onSaleCount =  jo.getIntValue("0");
            int soldCount = jo.getIntValue("1");
            int takenBackCount = jo.getIntValue("2");
            // getIntValue gives 0 for a missing key, so {"0":3,"1":2} shows all 5, on sale 3, sold
            // 2 and taken back 0. The first tab is always the sum of the three states.
            setStateNum(vpIndex.getTabAt(0), onSaleCount + soldCount + takenBackCount);
            setStateNum(vpIndex.getTabAt(1), onSaleCount);
            setStateNum(vpIndex.getTabAt(2), soldCount);
            setStateNum(vpIndex.getTabAt(3), takenBackCount);
        }
    }

    private void setStateNum(TabLayout.Tab tab, int num) {
        View v = tab.getCustomView();
        if (v != null) {
            TextView name = v.findViewById(R.id.tab_num);
            name.setText("(" + num + ")");
        }
    }

    @OnClick(R.id.data_filter)
    public void onDataFilterClicked() {
        // Opens the date picker. Its result comes back through onActivityResult.
        BaseHeaderPickDateActivity.onPickDateClick(this, dataFilter);
    }
}
