/*
 * Specializes the shared category list for jewellery styles. It supplies the two filter labels,
 * the category flag, the two click targets, and the choice of which server list to load. When the
 * host intent carries a selected raw-style item, the list comes from the custom-made matching
 * endpoint, using that item's id and the filter's match tag. Otherwise the plain style page is
 * requested. Both click handlers pass the host intent's extras on to the screen they open.
 */
package com.rendanex.sy.activity.main;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.rendanex.sy.activity.customize.StyleDetailActivity;
import com.rendanex.sy.activity.customize.StyleListActivity;
import com.rendanex.sy.view.CustomizeItemView;
import com.selvovel.common.keep.base.BaseFragment;
import com.selvovel.common.keep.http.HttpX;
import com.selvovel.common.keep.http.bean.BaseBeanT;
import com.selvovel.common.keep.http.bean.BaseListData;
import com.selvovel.common.keep.http.callback.HttpListCallBack;

/**
 * 首饰款式
 */


public class StyleFragment extends CateListFragment {
    public static BaseFragment getInstance() {
        StyleFragment fragment = new StyleFragment();
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected String[] getFilterMathList() {
        return new String[]{"全部样式", "匹配样式"};
    }

    @Override
    protected void onItemContentClick(ContentBean contentBean) {
        // The detail screen receives the item's id and a match flag that ContentBean computes from
        // whether a selected raw-style item is present.
        Intent intent = new Intent(getActivity(), StyleDetailActivity.class);
        intent.putExtra("RawMaterialDetailActivity_ExtraID", contentBean.getId());
        boolean styleMatch = getActivity().getIntent().getParcelableExtra("RawMaterialDetailActivity_ExtraSelectRawStyle") != null;
        intent.putExtra("CustomizeActivity_ExtraMathFlag", contentBean.getMatchFlag(styleMatch));
        // Copied after the explicit extras, so host extras with the same keys override them.
        intent.putExtras(getActivity().getIntent());
        startActivity(intent);
    }

    @Override
    protected void onItemCateClick(ContentBean data) {
        Intent intent = new Intent(getActivity(), StyleListActivity.class);
        intent.putExtras(getActivity().getIntent());
        intent.putExtra("CateListFragment2_ExtraContentBean", data);
        // The title comes from this fragment's arguments rather than from the host intent, so
        // getArguments must be non-null here.
        intent.putExtra("CateListFragment2_ArgsTitle", getArguments().getString("CateListFragment2_ArgsTitle"));
        startActivity(intent);
    }

    @Override
    protected void loadListData(ContentBean data) {
        super.loadListData(data);
        CustomizeItemView.ItemData itemData = getActivity().getIntent().getParcelableExtra("RawMaterialDetailActivity_ExtraSelectRawStyle");
        // True when no selected item is in the intent; that case loads the general style page, and
        // otherwise the matching list for that item is loaded.
        boolean styleMatch = itemData == null;
        if (styleMatch) {
            loadListStyle(data);
        } else {
            loadListMatch(itemData, data);
        }
    }

    private void loadListStyle(ContentBean data) {
        // A null category yields a null styleSecondId in the request.
        String styleSecondId = data == null ? null : data.getId();
        HttpX.postData("Goods/AndroidDesigner/StyleManager/getPage")
                .params("pageInfo", getPageInfo().toJSONString())
                .params("stylePojo", new JSONObject().fluentPut("styleSecondId", styleSecondId).toJSONString())
                .execute(new HttpListCallBack<BaseBeanT<BaseListData<ContentBean>>>(this, lrv, lrl) {
                });
    }

    private void loadListMatch(CustomizeItemView.ItemData itemData, ContentBean data) {
        String styleSecondId = data == null ? null : data.getId();
        // When filterMatch holds no tag, matchFlag is sent as "0". Here the category id goes under
        // styleSecondType rather than styleSecondId.
        HttpX.postData("Goods/AndroidDesigner/StyleManager/getCustomMadeStyleList")
                .params("pageInfo", getPageInfo().toJSONString())
                .params("stoneParam", new JSONObject()
                        .fluentPut("styleSecondType", styleSecondId)
                        .fluentPut("stoneId", itemData.getId())
                        .fluentPut("matchFlag", filterMatch.getTag() == null ? "0" : filterMatch.getTag())
                        .toJSONString())
                .execute(new HttpListCallBack<BaseBeanT<BaseListData<ContentBean>>>(this, lrv, lrl) {
                });
    }

    @Override
    public String getCateFlag() {
        return "7";
    }
}
