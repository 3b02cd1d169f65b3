/*
 * Lists finished products in the shared category-list screen and opens a product's detail page
 * when it is tapped. getFragment creates the fragment with the close-style flag and the title 成品.
 * The fragment keys sales sorting to sale_num and posts the current page info to the product list
 * endpoint. A list callback bound to lrv and lrl receives the result. Category taps are ignored,
 * and getCateFlag returns null.
 */
package com.rendanex.sy.activity.shopmall;

import android.content.Intent;
import android.os.Bundle;

import com.rendanex.sy.activity.customize.CateListActivity;
import com.rendanex.sy.activity.main.CateListFragment;
import com.selvovel.common.keep.base.BaseFragment;
import com.selvovel.common.keep.http.HttpX;
import com.selvovel.common.keep.http.bean.BaseBeanT;
import com.selvovel.common.keep.http.bean.BaseListData;
import com.selvovel.common.keep.http.callback.HttpListCallBack;

public class GoodListActivity extends CateListActivity {

    @Override
    protected BaseFragment getFragment() {
        BaseFragment fragment = new GoodListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("CateListFragment2_ArgsStyleShowClose", true);
        bundle.putString("CateListFragment2_ArgsTitle", "成品");
        fragment.setArguments(bundle);
        return fragment;
    }

    public static class GoodListFragment extends CateListFragment {


        @Override
        protected void initView() {
            super.initView();
            // Sales sorting is sent as sale_num; the price filter keeps whatever flag the parent
            // sets.
            filterSales.setFlag("sale_num");
        }

        @Override
        protected void loadListData(ContentBean bean) {
            super.loadListData(bean);
            // Only pageInfo is posted, so the category bean passed in never narrows this list.
            HttpX.<BaseListData<ContentBean>>postData("Goods/AndroidDesigner/FinishProductManager/getProductList")
                    .params("pageInfo", getPageInfo().toJSONString())
                    .execute(new HttpListCallBack<BaseBeanT<BaseListData<ContentBean>>>(this,lrv,lrl){});
        }

        @Override
        protected void onItemContentClick(ContentBean bean) {
            Intent intent = new Intent(getActivity(), GoodDetailActivity.class);
            // The ID is put in before the host's extras are copied, so an incoming extra with the
            // same key would overwrite it.
            intent.putExtra("RawMaterialDetailActivity_ExtraID", bean.getId());
            intent.putExtras(getActivity().getIntent());
            startActivity(intent);
        }

        @Override
        protected void onItemCateClick(ContentBean bean) {

        }

        @Override
        public String getCateFlag() {
            return null;
        }
    }

}
