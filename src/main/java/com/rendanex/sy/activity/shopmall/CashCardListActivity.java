/*
 * Lists cash cards in the shared category-list screen and opens a card's detail page when it is
 * tapped. getFragment builds the fragment with the close-style flag and the title 现金卡. The
 * fragment hides the sales filter and keys price sorting to face_value. It posts the current page
 * info to the card batch endpoint, and a list callback bound to lrv and lrl receives the result.
 * Category taps do nothing, and getCateFlag returns null.
 */
package com.rendanex.sy.activity.shopmall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rendanex.sy.activity.customize.CateListActivity;
import com.rendanex.sy.activity.main.CateListFragment;
import com.selvovel.common.keep.base.BaseFragment;
import com.selvovel.common.keep.http.HttpX;
import com.selvovel.common.keep.http.bean.BaseBeanT;
import com.selvovel.common.keep.http.bean.BaseListData;
import com.selvovel.common.keep.http.callback.HttpListCallBack;

public class CashCardListActivity extends CateListActivity {

    @Override
    protected BaseFragment getFragment() {
        // Arguments are attached before the fragment is returned, so they are already in place
        // when the host adds it.
        BaseFragment fragment = new CashCardFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("CateListFragment2_ArgsStyleShowClose", true);
        bundle.putString("CateListFragment2_ArgsTitle", "现金卡");
        fragment.setArguments(bundle);
        return fragment;
    }

    public static class CashCardFragment extends CateListFragment {

        @Override
        protected void initView() {
            super.initView();
            filterSales.setVisibility(View.GONE);
            // Price sorting for this list is sent under the face_value flag.
            filterPrice.setFlag("face_value");
        }

        @Override
        protected float getContentImageRatio() {
            // Cards use 0.6 here in place of the inherited content image ratio.
            return 0.6f;
        }

        @Override
        protected void loadListData(ContentBean bean) {
            super.loadListData(bean);
            // Only pageInfo is posted; unlike the pack and sling lists, the bean is never sent as
            // a kind filter.
            HttpX.<BaseListData<ContentBean>>postData("Goods/AndroidDesigner/CardBatch/getCardBatch")
                    .params("pageInfo", getPageInfo().toJSONString())
                    .execute(new HttpListCallBack<BaseBeanT<BaseListData<ContentBean>>>(this, lrv, lrl) {
                    });
        }

        @Override
        protected void onItemContentClick(ContentBean bean) {
            // The card ID is put in first and the host activity's extras are copied afterwards, so
            // an incoming extra under the same key would replace the ID.
            Intent intent = new Intent(getActivity(), CashCardDetailActivity.class);
            intent.putExtra("RawMaterialDetailActivity_ExtraID", bean.getId());
            intent.putExtras(getActivity().getIntent());
            startActivity(intent);
        }

        @Override
        public String getCateFlag() {
            return null;
        }

        @Override
        protected void onItemCateClick(ContentBean bean) {

        }
    }


}
