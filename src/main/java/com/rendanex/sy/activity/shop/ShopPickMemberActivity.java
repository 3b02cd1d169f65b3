/*
 * Lets the user pick one member of a shop and returns that member as the activity result.
 * onCreateIdle shows any member list passed in the intent, and the first loadData call fetches the
 * shop's info by id and replaces the list with its customer list. A reply with no data or no
 * customers shows a default empty view, while code 500 shows the network error view. Tapping a
 * row's user_info_layout puts that member in the result intent with RESULT_OK and closes the
 * screen.
 */
package com.rendanex.sy.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendanex.sy.R;
import com.selvovel.common.keep.base.BaseHeadActivity;
import com.selvovel.common.keep.http.HttpX;
import com.selvovel.common.keep.http.bean.BaseBeanT;
import com.selvovel.common.keep.http.callback.HttpCallBack;
import com.selvovel.common.keep.http.callback.HttpListCallBack;
import com.selvovel.view.ListRecycleView;
import com.selvovel.view.ListRefreshLayout;
import com.selvovel.view.TagTextView;
import com.selvovel.view.utils.RefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Collections;

public class ShopPickMemberActivity extends BaseHeadActivity {

    @BindView(R.id.lrv)
    ListRecycleView lrv;
    @BindView(R.id.lrl)
    ListRefreshLayout lrl;

    private ShopDetailAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_layout);
        ButterKnife.bind(this);
        initView();

        setStatusBarColorPrimary();
        useEventBus = true;
    }

    private void initView() {
        setTitle("选择销售人员");
        lrv.setLayoutManager(new LinearLayoutManager(this));
        lrv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        listAdapter = new ShopDetailAdapter();
        listAdapter.setHeaderFooterEmpty(true, false);
        listAdapter.bindToRecyclerView(lrv);
        // The whole member list comes in one reply, so paging is off and only pull-to-refresh
        // remains.
        listAdapter.setEnableLoadMore(false);

        lrl.setRefreshListener(new RefreshLoadMoreListener(this));
    }

    @Override
    protected void onCreateIdle() {
        super.onCreateIdle();
        // Untyped list from the intent, shown at once before the request answers; with no such
        // extra the list stays empty until then.
        ArrayList memberList = getIntent().getParcelableArrayListExtra("ShopGoodDetailActivity_ExtraShopMemberList");
        if (memberList != null)
            listAdapter.setNewData(memberList);
    }

    @Override
    protected void loadData(boolean loadedBefore) {
        super.loadData(loadedBefore);
        // Only the first load sends the request.
        if (loadedBefore)
            return;
        loadListData();
    }

    private void loadListData() {
        // The intent must carry this shop bean; its id is the only parameter of the request.
        ShopListActivity.ShopMemberItem shopBean = getIntent().getParcelableExtra("ShopDetailActivity_ExtraShopBean");
        HttpX.postData("User/SearchShopManager/getInfo")
                .params("id", shopBean.getId())
                .execute(new HttpCallBack<BaseBeanT<ShopDetailActivity.ShopDetailBean>>(this) {
                    @Override
                    protected void onSuccess(BaseBeanT<ShopDetailActivity.ShopDetailBean> t) {
                        // The refresh spinner is stopped on every path, here and in onErrorCode.
                        lrl.refreshComplete();
                        // A reply with no data or zero customers is routed to onErrorCode(400),
                        // which clears the list and shows the empty view.
                        if (t.getData() != null && t.getData().getCustomerList().size() >= 1) {
                            listAdapter.setNewData(t.getData().getCustomerList());
                        } else {
                            onErrorCode(400);
                        }
                    }

                    @Override
                    protected boolean onErrorCode(int error_code) {
                        lrl.refreshComplete();
                        // Code 500 shows the network error view over lrv; the retry callback given
                        // is empty.
                        if (error_code == 500) {
                            HttpListCallBack.onErrorNet(lrv, v -> {
                            });
                        } else {
                            // Any other code empties the list and inflates a fresh default empty
                            // view each time.
                            listAdapter.setNewData(Collections.emptyList());
                            View emptyView = LayoutInflater.from(ShopPickMemberActivity.this).inflate(R.layout.default_empty_view, null);
                            listAdapter.setEmptyView(emptyView);
                        }
                        return false;
                    }
                });
    }

    /**
     * Row adapter that is also its own child-click listener, starting from an empty list.
     */
    private class ShopDetailAdapter extends BaseQuickAdapter<ShopDetailActivity.MemberBean, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {
        public ShopDetailAdapter() {
            super(R.layout.activity_shop_detail_member_info, new ArrayList());
            setOnItemChildClickListener(this);
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            switch (view.getId()) {
                case R.id.user_info_layout:
                    Intent intent = new Intent();
                    // MemberBean is cast to Parcelable to fit putExtra, so it must implement
                    // Parcelable or this throws ClassCastException.
                    intent.putExtra("ShopGoodDetailActivity_ExtraShopMemberInfo", (Parcelable) getItem(position));

                    // The result is set before close() so the calling screen receives it.
                    setResult(RESULT_OK, intent);
                    close();
                    break;
            }
        }

        /**
         * 成员数据
         */
        @Override
        protected void convert(BaseViewHolder helper, ShopDetailActivity.MemberBean item) {
            ((TagTextView) helper.getView(R.id.user_name)).setText(item.getName());
            ((TagTextView) helper.getView(R.id.user_position)).setText(item.getPosition());
            ((TagTextView) helper.getView(R.id.user_tel)).setText(item.getTelphone());
            ((TagTextView) helper.getView(R.id.user_wx)).setText(item.getWechatNo());

            helper.setVisible(R.id.delete, false);   //选择界面,不需要删除

            // Registers user_info_layout for child clicks; without it onItemChildClick never fires
            // for the row.
            helper.addOnClickListener(R.id.user_info_layout);
        }
    }
}
