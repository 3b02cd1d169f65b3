/*
 * Lists raw materials by category on top of CateListFragment's list, filters and paging. On each
 * list load it checks whether the host activity's intent carries a selected style. If it does, it
 * requests stones matching that style with the current match filter; otherwise it requests the
 * plain raw material page for the category. Item clicks open a detail screen or a sub-category
 * list, and both forward the host intent's extras.
 */
package com.rendanex.sy.activity.main;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.rendanex.sy.activity.customize.RawMaterialDetailActivity;
import com.rendanex.sy.activity.customize.RawMaterialListActivity;
import com.rendanex.sy.view.CustomizeItemView;
import com.selvovel.common.keep.base.BaseFragment;
import com.selvovel.common.keep.http.HttpX;
import com.selvovel.common.keep.http.bean.BaseBeanT;
import com.selvovel.common.keep.http.bean.BaseListData;
import com.selvovel.common.keep.http.callback.HttpListCallBack;

/**
 * 原材料
 */
public class RawMaterialFragment extends CateListFragment {
    public RawMaterialFragment() {

    }

    public static BaseFragment getInstance() {
        return new RawMaterialFragment();
    }

    @Override
    protected void initView() {
        super.initView();
        // The sales filter sorts by the "sale_num" field.
        filterSales.setFlag("sale_num");// 按销售量排序
    }

    @Override
    protected JSONObject getPageInfo() {
        return super.getPageInfo();
    }

    @Override
    protected void loadListData(CateListFragment.ContentBean id) {
        super.loadListData(id);
        // The host intent is read again on every load, so the mode follows whatever extra the
        // activity currently holds.
        CustomizeItemView.ItemData itemData=getActivity().getIntent().getParcelableExtra("RawMaterialDetailActivity_ExtraSelectRawStyle");

        boolean isRawMaterial=itemData==null;// 是否是原材料搜索
        if(isRawMaterial)
            loadListRawMaterial(id);
        else
            loadListMatch(itemData,id);
    }

    private void loadListMatch(CustomizeItemView.ItemData itemData,ContentBean id) {
        // With no category, the request sends a null secondTypeId.
        String cateId = id == null ? null : id.getId();
        // 加载匹配商品
        String url = "Goods/AndroidDesigner/StoneManager/getCustomMadeStoneList";
        HttpX.postData(url)
                .params("pageInfo", getPageInfo().toJSONString())
                .params("styleParam", new JSONObject()
                        .fluentPut("secondTypeId", cateId)
                        .fluentPut("styleId", itemData.getId())
                        .fluentPut("matchFlag", filterMatch.getTag() == null ? "0" : filterMatch.getTag())
                        .toJSONString())
                .execute(new HttpListCallBack<BaseBeanT<BaseListData<ContentBean>>>(this, lrv, lrl) {

                });
    }

    /**
     * 加载对应分类下的原材料
     */
    private void loadListRawMaterial(ContentBean id) {
        String cateId = id == null ? null : id.getId();

        // 原材料搜索
        String url = "Goods/AndroidDesigner/StoneManager/getPage";
        HttpX.postData(url)
                .params("pageInfo", getPageInfo().toJSONString())
                .params("stonePojo", new JSONObject()
                        .fluentPut("secondTypeId", cateId)
                        .toJSONString())
                .execute(new HttpListCallBack<BaseBeanT<BaseListData<ContentBean>>>(this, lrv, lrl) {

                });
    }

    @Override
    protected void onItemContentClick(ContentBean itemInfo) {
        Intent intent = new Intent(getActivity(), RawMaterialDetailActivity.class);
        // The host extras are added after these two entries, so any host extra with the same key
        // replaces them.
        intent.putExtra("RawMaterialDetailActivity_ExtraID", itemInfo.getId());// 进如商品
        // The match flag uses the same test as loadListData: whether the host intent carries a
        // selected style.
        intent.putExtra("CustomizeActivity_ExtraMathFlag",itemInfo.getMatchFlag(getActivity().getIntent().getParcelableExtra("RawMaterialDetailActivity_ExtraSelectRawStyle")!=null));// 添加是否显示匹配款标志
        intent.putExtras(getActivity().getIntent());
        startActivity(intent);
    }

    @Override
    protected void onItemCateClick(ContentBean itemInfo) {
        Intent intent = new Intent(getActivity(), RawMaterialListActivity.class);
        // Here the host extras go in first, so the category and title set below win over any
        // same-named host extras.
        intent.putExtras(getActivity().getIntent());
        intent.putExtra("CateListFragment2_ExtraContentBean", itemInfo);
        // This assumes the fragment was created with arguments; without them getArguments returns
        // null and this line throws.
        intent.putExtra("CateListFragment2_ArgsTitle", getArguments().getString("CateListFragment2_ArgsTitle"));
        startActivity(intent);
    }

    /**
     * 获取对应分类的标志
     */
    @Override
    public String getCateFlag() {
        return "5";// 材料分类
    }
}
