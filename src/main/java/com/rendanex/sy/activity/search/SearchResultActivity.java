/*
 * Shows search results for a keyword in four tabs, each a BaseSearchFragment subclass, with three
 * sort toggles above them. Only one toggle is active at a time. Changing a toggle passes the
 * chosen sort view to every tab. A new search passes the keyword to every tab and records it in
 * history. The initial keyword arrives as an intent extra and is also handed to each tab as a
 * fragment argument.
 */
package com.rendanex.sy.activity.search;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.rendanex.sy.R;
import com.selvovel.common.keep.base.BaseSearchActivity;
import com.selvovel.view.SortTextView;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseSearchActivity {
    /**
     * Used both as the intent extra key for this screen and as the fragment argument key the tabs
     * read.
     */
    public static final String ExtraSearchKey ="SearchActivity_ExtraSearchKey";

    @BindView(R.id.filter_date)
    SortTextView filterDate;
    @BindView(R.id.filter_sales)
    SortTextView filterSales;
    @BindView(R.id.filter_price)
    SortTextView filterPrice;
    @BindView(R.id.vp_tab)
    TabLayout vpIndex;
    @BindView(R.id.vp)
    ViewPager vp;

    private SearchFragmentPagerAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        ButterKnife.bind(this);
        setStatusBarColorPrimary();
        initView();
    }

    /**
     * Every tab resets and reloads only if it is showing, as BaseSearchFragment.doHttpSearch
     * decides.
     */
    @Override
    protected void doHttpSearch(String keyword) {
        super.doHttpSearch(keyword);
        List<Fragment> fragments = adapter.getFragments();
        for(Fragment fragment : fragments){
            ((BaseSearchFragment)fragment).doHttpSearch(keyword);
        }
        SearchHistoryActivity.addSearchKeyHistory(this,keyword);
    }

    private void initView() {
        SearchCateFilterChangeListener filterChangeListener = new SearchCateFilterChangeListener();
        filterDate.setOnStateChange(filterChangeListener);
        filterSales.setOnStateChange(filterChangeListener);
        filterPrice.setOnStateChange(filterChangeListener);
        // Date sorting, descending, is the starting order.
        filterDate.setSortState(SortTextView.SortState.Desc);

        titleRight.setTextColor(getResources().getColor(R.color.main_color2));
        String searchKeyword = getIntent().getStringExtra(ExtraSearchKey);
        titleTv.setText(searchKeyword);

        adapter = new SearchFragmentPagerAdapter(this,searchKeyword);
        vp.setAdapter(adapter);
        // The limit equals the page count, four, so neighbours of the shown page are kept alive
        // rather than destroyed.
        vp.setOffscreenPageLimit(adapter.getCount());
        vpIndex.setupWithViewPager(vp);

        // Gives every tab a sort view before any request, because BaseSearchFragment.getPageInfo
        // reads it.
        onFilterTopChange(filterDate);
    }

    private void onFilterTopChange(SortTextView sortTextView) {
        List<Fragment> fragments = adapter.getFragments();
        for(Fragment fragment : fragments){
            ((BaseSearchFragment)fragment).onFilterTopChange(sortTextView);
        }
    }


    /**
     * titleList and fragments are parallel by index: position 0 is all, 1 raw material (type "2"),
     * 2 style and 3 finished goods (type "1").
     */
    private class SearchFragmentPagerAdapter extends FragmentPagerAdapter{
        private ArrayList<String> titleList;
        private ArrayList<Fragment> fragments;

        public ArrayList<Fragment> getFragments() {
            return fragments;
        }

        public SearchFragmentPagerAdapter(SearchResultActivity searchActivity, String searchKeyword) {
            super(searchActivity.getSupportFragmentManager());
            initData(searchKeyword);
        }

        private void initData(String searchKeyword) {
            titleList = new ArrayList<>();
            titleList.add("全部");
            titleList.add("原料");
            titleList.add("样式");
            titleList.add("成品");

            // One Bundle is shared by all four tabs, so each starts with the same keyword.
            Bundle arguments = new Bundle();
            arguments.putString(ExtraSearchKey,searchKeyword);

            fragments = new ArrayList<>();
            SearchAllFragment searchAllFragment = new SearchAllFragment();
            searchAllFragment.setArguments(arguments);
            SearchRawMaterial rawMaterial = new SearchRawMaterial();
            rawMaterial.setArguments(arguments);
            SearchStyleFragment style = new SearchStyleFragment();
            style.setArguments(arguments);
            SearchGoodFragment good = new SearchGoodFragment();
            good.setArguments(arguments);
            fragments.add(searchAllFragment);
            fragments.add(rawMaterial);
            fragments.add(style);
            fragments.add(good);
            // After the screen is recreated the pager shows the tabs the FragmentManager restored
            // (it finds them by these tags), so those are the ones the fan-out must reach.
            for (int i = 0; i < fragments.size(); i++) {
                // The tag format is the one FragmentPagerAdapter uses for its pages. For position
                // 2 it is "android:switcher:" followed by the pager id, then ":2".
                Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":" + i);
                if (restored != null)
                    fragments.set(i, restored);
            }
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Sets the two toggles that were not tapped to None, then passes the tapped one to all tabs.
     * For example, tapping price clears date and sales, and every tab then sorts by price.
     */
    private class SearchCateFilterChangeListener implements SortTextView.OnStateChange {
        @Override
        public void onStateChange(SortTextView sortView) {
            if(sortView !=filterDate){
                filterDate.setSortState(SortTextView.SortState.None);
            }
            if(sortView !=filterSales){
                filterSales.setSortState(SortTextView.SortState.None);
            }
            if(sortView !=filterPrice){
                filterPrice.setSortState(SortTextView.SortState.None);
            }
            onFilterTopChange(sortView);
        }
    }

}
