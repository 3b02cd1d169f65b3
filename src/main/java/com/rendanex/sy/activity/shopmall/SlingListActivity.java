/*
 * Lists slings in the shared category-list screen, with category drill-down. getFragment sets the
 * close-style flag and the title 配饰挂绳, and the fragment keys price sorting to min_price.
 * loadListData posts the page info, plus the category as kind when one is given. Tapping a sling
 * opens SlingDetailActivity. Tapping a category starts another SlingListActivity, which carries
 * that category and the same title. getCateFlag returns "2".
 */
package com.rendanex.sy.activity.shopmall;

import android.content.Intent;
import android.os.Bundle;

import com.rendanex.sy.activity.customize.CateListActivity;
import com.rendanex.sy.activity.main.CateListFragment;
import com.lzy.okgo.request.base.Request;
import com.selvovel.common.keep.base.BaseFragment;
import com.selvovel.common.keep.http.HttpX;
import com.selvovel.common.keep.http.bean.BaseBeanT;
import com.selvovel.common.keep.http.bean.BaseListData;
import com.selvovel.common.keep.http.callback.HttpListCallBack;

public class SlingListActivity extends CateListActivity {

    @Override
    protected BaseFragment getFragment() {
        BaseFragment fragment = new SlingListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("CateListFragment2_ArgsStyleShowClose", true);
        bundle.putString("CateListFragment2_ArgsTitle", "配饰挂绳");
        fragment.setArguments(bundle);
        return fragment;
    }

    public static class SlingListFragment extends CateListFragment {

        @Override
        protected void initView() {
            super.initView();
            filterPrice.setFlag("min_price");
        }

        @Override
        protected void loadListData(ContentBean bean) {
            super.loadListData(bean);
            // kind is sent only when a category bean exists. Without one, the request carries
            // pageInfo alone.
            Request request = HttpX.postData("Goods/AndroidDesigner/SlingManager/getByKind")
                    .params("pageInfo", getPageInfo().toJSONString());
            if (bean != null) {
                request.params("kind",bean.getId());
            }
            request.execute(new HttpListCallBack<BaseBeanT<BaseListData<ContentBean>>>(this,lrv,lrl){});
        }

        @Override
        protected void onItemContentClick(ContentBean bean) {
            Intent intent = new Intent(getActivity(), SlingDetailActivity.class);
            // The ID goes in before the host's extras are copied, so a copied extra under the same
            // key would take its place.
            intent.putExtra("RawMaterialDetailActivity_ExtraID", bean.getId());
            intent.putExtras(getActivity().getIntent());
            startActivity(intent);
        }


        @Override
        protected void onItemCateClick(ContentBean bean) {
            // Starts a new SlingListActivity for the tapped category. Extras are copied first, so
            // the bean and title put afterwards override any copied values with the same keys.
            Intent intent = new Intent(getActivity(), SlingListActivity.class);
            intent.putExtras(getActivity().getIntent());
            intent.putExtra("CateListFragment2_ExtraContentBean", bean);
            intent.putExtra("CateListFragment2_ArgsTitle", getArguments().getString("CateListFragment2_ArgsTitle"));
            startActivity(intent);
        }

        @Override
        public String getCateFlag() {
            // The pack list returns "3" here, and the goods and cash card lists return null.
            return "2";
        }
    }
}
