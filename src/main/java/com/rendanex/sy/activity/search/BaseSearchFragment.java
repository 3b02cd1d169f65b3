/*
 * Base fragment for one search-results tab, which pages through server results for a keyword and
 * sort order. The hosting activity pushes a sort view through onFilterTopChange and new keywords
 * through doHttpSearch. Each reload goes through loadData(false) to loadListData, which posts the
 * page info, sort and keyword and hands the response to a list callback bound to this list.
 * Tapping a row opens a detail screen chosen by the row's numeric type.
 */
package com.rendanex.sy.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendanex.sy.R;
import com.rendanex.sy.activity.customize.RawMaterialDetailActivity;
import com.rendanex.sy.activity.customize.StyleDetailActivity;
import com.rendanex.sy.activity.shopmall.GoodDetailActivity;
import com.selvovel.common.keep.base.BaseFragment;
import com.selvovel.common.keep.glide.GlideInit;
import com.selvovel.common.keep.http.HttpX;
import com.selvovel.common.keep.http.bean.BaseBeanT;
import com.selvovel.common.keep.http.bean.BaseListData;
import com.selvovel.common.keep.http.callback.HttpListCallBack;
import com.selvovel.common.utils.StringUtil;
import com.selvovel.view.ListRecycleView;
import com.selvovel.view.ListRefreshLayout;
import com.selvovel.view.SortTextView;
import com.selvovel.view.utils.RefreshLoadMoreListener;

public class BaseSearchFragment extends BaseFragment {

    Unbinder unbinder;

    @BindView(R.id.lrv)
    ListRecycleView lrv;

    @BindView(R.id.lrl)
    ListRefreshLayout lrl;


    /**
     * Starts as the argument passed in at creation and is replaced by each doHttpSearch call.
     */
    protected String searchKeyWord;
    protected SearchAdapter adapter;
    /**
     * Null until the host calls onFilterTopChange. getPageInfo reads it, so it must be set before
     * the first request.
     */
    protected SortTextView sortTextView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout params from a container are not applied to the root.
        View rootView = inflater.inflate(R.layout.list_layout,null);
        unbinder = ButterKnife.bind(this, rootView);
        initView(rootView);
        return rootView;
    }

    private void initView(View view) {
        lrv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SearchAdapter();
        adapter.bindToRecyclerView(lrv);
        RefreshLoadMoreListener refreshLoadMoreListener = new RefreshLoadMoreListener(this);
        lrl.setRefreshListener(refreshLoadMoreListener);
        adapter.setOnLoadMoreListener(refreshLoadMoreListener);
        // Arguments must be set before the view is created, because getArguments is dereferenced
        // here without a check.
        searchKeyWord = getArguments().getString(SearchResultActivity.ExtraSearchKey);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Resets to page 1 and clears loaded rows for every fragment. Only a fragment that is visible
     * and marked user-visible requests at once; the others keep the new keyword and an empty list.
     */
    public void doHttpSearch(String keyword) {
        this.searchKeyWord = keyword;
        setListDataPage(1);
        loadDataClear();
        if(isVisible()&&getUserVisibleHint()){
            loadData(false);
        }
    }

    /**
     * Adds sortDesc as the sort view's flag, a space and a direction. For example, flag "price" in
     * state Asc gives "price ASC". Any other state, including None, gives DESC.
     */
    @Override
    protected JSONObject getPageInfo() {
        JSONObject jsonObject = super.getPageInfo();
        String sortDesc = sortTextView.getFlag()+" "+((sortTextView.getSortState()== SortTextView.SortState.Asc)?"ASC":"DESC");
        jsonObject.fluentPut("sortDesc",sortDesc);
        return jsonObject;
    }

    @Override
    protected void loadData(boolean loadedBefore) {
        super.loadData(loadedBefore);
        // Only loads with loadedBefore false hit the server. A call with loadedBefore set to true
        // just runs the base behaviour.
        if(!loadedBefore){
            loadListData();
        }
    }

    /**
     * smartSearch carries the subclass type flag and the current keyword. Page size and page
     * number come from the base getPageInfo.
     */
    protected void loadListData() {
        HttpX.postData("Goods/AndroidDesigner/SearchServiceManager/getSearchList")
                .params("pageInfo",getPageInfo().toJSONString())
                .params("smartSearch",new JSONObject()
                        .fluentPut("type",getTypeFlag())
                        .fluentPut("keyword",searchKeyWord).toJSONString())
                .execute(new HttpListCallBack<BaseBeanT<BaseListData<SearchResultItemData>>>(this,lrv,lrl) {
                });
    }

    /**
     * Always stores the sort view, but reloads from page 1 only when this tab is showing. Unlike
     * doHttpSearch, it does not clear the current rows first.
     */
    public void onFilterTopChange(SortTextView sortTextView) {
        this.sortTextView = sortTextView;
        if(isVisible()&&getUserVisibleHint()){
            setListDataPage(1);
            loadData(false);
        }
    }


    /**
     * Returns null here. Subclasses return a fixed string that is sent as smartSearch.type.
     */
    protected String getTypeFlag(){
        return null;
    }



    /**
     * One search result row. setPhotoUrl and setCount let a photoUrl or count property fill image
     * and buyNum when the row is populated through setters.
     */
    public static class SearchResultItemData {
        String objectId;
        String name;
        String price;
        String descpt;
        String image;
        int type;
        int buyNum;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getImage() {
            return image;
        }

        public void setPhotoUrl(String photoUrl) {
            this.setImage(photoUrl);
        }

        /**
         * Keeps only the part before the first ';' when that index is above 1. For example,
         * "a.jpg;b.jpg" becomes "a.jpg", but ";x" is kept whole. A null argument throws
         * NullPointerException.
         */
        public void setImage(String image) {
            if (image.indexOf(";")>1){
                this.image = image.substring(0,image.indexOf(";"));
            }else {
                this.image = image;
            }
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getDescpt() {
            return descpt;
        }

        public void setDescpt(String descpt) {
            this.descpt = descpt;
        }

        /**
         * Formats the count with a usage suffix, so 5 gives "5人使用".
         */
        public String getBuyNum() {
            return buyNum+"人使用";
        }

        public void setCount(int buyNum) {
            this.buyNum = buyNum;
        }

        /**
         * Same value as getObjectId. The click handler uses it as the id extra.
         */
        public String getId(){
            return objectId;
        }

        public String getObjectId() {
            return objectId;
        }

        public void setObjectId(String objectId) {
            this.objectId = objectId;
        }
    }


    /**
     * Binds each row's name, formatted price, usage count, description and half-size image.
     */
    private class SearchAdapter extends BaseQuickAdapter<SearchResultItemData,BaseViewHolder> {

        public SearchAdapter() {
            super(R.layout.activity_search_item);
            setOnItemClickListener(new SearchResultItemClick());
        }

        @Override
        protected void convert(BaseViewHolder holder, SearchResultItemData item) {

            TextView buyNum = (TextView) holder.getView(R.id.search_result_item_buynum);
            TextView desc = (TextView) holder.getView(R.id.search_result_item_desc);

            // A null or empty description shows only the label. A null name is concatenated as
            // text.
            holder.setText(R.id.search_result_item_name, "名称：" + item.name)
                    .setText(R.id.search_result_item_price, "价格：" + StringUtil.formatPrice(item.price))
                    .setText(R.id.search_result_item_buynum, item.getBuyNum())
                    .setText(R.id.search_result_item_desc, "寓意:"+(TextUtils.isEmpty(item.descpt)?"":item.descpt));

            // Usage count and description are shown only for types 1 and 3 and hidden for all
            // other types.
            buyNum.setVisibility((1==item.getType()||3==item.getType())?View.VISIBLE:View.GONE);
            desc.setVisibility((1==item.getType()||3==item.getType())?View.VISIBLE:View.GONE);

            ImageView icon = (ImageView) holder.getView(R.id.search_result_item_img);
            GlideInit.initGoodHalf(BaseSearchFragment.this.getContext(),item.getImage()).into(icon);
        }
    }


    /**
     * Type 1 opens GoodDetailActivity, 2 opens RawMaterialDetailActivity and 3 opens
     * StyleDetailActivity, all with the same extra key. Any other type does nothing.
     */
    private class SearchResultItemClick implements BaseQuickAdapter.OnItemClickListener {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            SearchResultItemData data = (SearchResultItemData) adapter.getItem(position);
            if(data.getType()==1){
                Intent intent = new Intent(getActivity(), GoodDetailActivity.class);
                intent.putExtra("RawMaterialDetailActivity_ExtraID",data.getId());
                startActivity(intent);
            }else if(data.getType()==2){
                Intent intent = new Intent(getActivity(), RawMaterialDetailActivity.class);
                intent.putExtra("RawMaterialDetailActivity_ExtraID",data.getId());
                startActivity(intent);
            }else if(data.getType()==3){
                Intent intent = new Intent(getActivity(), StyleDetailActivity.class);
                intent.putExtra("RawMaterialDetailActivity_ExtraID",data.getId());
                startActivity(intent);
            }
        }
    }
}
