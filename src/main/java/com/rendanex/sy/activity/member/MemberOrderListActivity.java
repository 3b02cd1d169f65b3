/*
 * Shows the orders of one shop member. The member arrives as a MemberListActivity.ShopMemberItem
 * Parcelable extra under ExtraMemberInfo. initHeaderView fills the header from its avatar, name,
 * member flag and income. The first loadData posts a paged order request for that member's userId,
 * and the response goes to HttpListCallBack with lrv and lrl. Both readers of the extra
 * dereference it, so the screen needs that extra present before onCreate runs.
 */
package com.rendanex.sy.activity.member;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendanex.sy.R;
import com.rendanex.sy.activity.order.OrderListActivity;
import com.selvovel.common.keep.base.BaseHeadActivity;
import com.selvovel.common.keep.glide.GlideInit;
import com.selvovel.common.keep.http.HttpX;
import com.selvovel.common.keep.http.bean.BaseBeanT;
import com.selvovel.common.keep.http.bean.BaseListData;
import com.selvovel.common.keep.http.callback.HttpListCallBack;
import com.selvovel.common.utils.StringUtil;
import com.selvovel.view.ListRecycleView;
import com.selvovel.view.ListRefreshLayout;
import com.selvovel.view.checks.SelectorCheckTextView;
import com.selvovel.view.utils.RefreshLoadMoreListener;

import de.hdodenhof.circleimageview.CircleImageView;

public class MemberOrderListActivity extends BaseHeadActivity {

    @BindView(R.id.lrv)
    ListRecycleView lrv;
    @BindView(R.id.lrl)
    ListRefreshLayout lrl;

    /**
     * Header views, found inside the inflated header by initHeaderView and not by ButterKnife.
     */
    CircleImageView memberIv;
    TextView memberMoney;
    TextView memberId;
    /**
     * Intent key whose value is a whole ShopMemberItem parcel, written by MemberListActivity's row
     * click.
     */
    public static String ExtraMemberInfo = "MemberOrderListActivity_ExtraMemberId";
    private MemberOrderListAdapter listAdapter;
    SelectorCheckTextView memberName;

    /**
     * One order row; the prices and the date are kept as strings and go through StringUtil at
     * display, and orderState is mapped to text by OrderListActivity.getStateStr.
     */
    public static class ShopMemberOrderItem {
        private String orderNo;
        private String orderId;
        private String shopIncomePrice;
        private String commitPrice;
        private String commitDate;
        private int orderState;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getShopIncomePrice() {
            return shopIncomePrice;
        }

        public void setShopIncomePrice(String shopIncomePrice) {
            this.shopIncomePrice = shopIncomePrice;
        }

        public String getCommitPrice() {
            return commitPrice;
        }

        public void setCommitPrice(String commitPrice) {
            this.commitPrice = commitPrice;
        }

        public String getCommitDate() {
            return commitDate;
        }

        public void setCommitDate(String commitDate) {
            this.commitDate = commitDate;
        }

        public int getOrderState() {
            return orderState;
        }

        public void setOrderState(int orderState) {
            this.orderState = orderState;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_order_list);
        ButterKnife.bind(this);
        initView();
        setStatusBarColorPrimary();

    }

    @Override
    protected void onCreateIdle() {
        super.onCreateIdle();

    }

    @Override
    protected void loadData(boolean loadedBefore) {
        super.loadData(loadedBefore);
        if (loadedBefore) {
            return;
        }

        loadListData();
    }

    private void loadListData() {

        // Read afresh from the Intent on every call; a missing extra leaves item null and the next
        // statement throws.
        MemberListActivity.ShopMemberItem item = getIntent().getParcelableExtra(ExtraMemberInfo);

        // Uses the selected member's userId, not the signed-in user's; the anonymous callback
        // overrides nothing, so all response handling is HttpListCallBack's.
        HttpX.postData("Order/AndroidDesigner/OrderManager/getOrderByShopUser").params("pageInfo", getPageInfo().toJSONString())
                .params("shopUserPojo", new JSONObject().fluentPut("userId", item.getUserId()).toJSONString())
                .execute(new HttpListCallBack<BaseBeanT<BaseListData<ShopMemberOrderItem>>>(this, lrv, lrl) {
                });
    }

    private class MemberOrderListAdapter extends BaseQuickAdapter<ShopMemberOrderItem, BaseViewHolder> {

        public MemberOrderListAdapter() {
            super(R.layout.activity_member_order_list_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShopMemberOrderItem item) {
            // Hides the dot only on the first order row: with one header, adapter position 1
            // equals getHeaderLayoutCount(), so that row's dot is gone, while positions 2 and
            // onward show it.
            helper.getView(R.id.dot_view).setVisibility(helper.getAdapterPosition() == getHeaderLayoutCount() ? View.GONE : View.VISIBLE);
            helper.setText(R.id.order_no, "订单编号:" + item.getOrderNo());
            // formatPrice receives the string price here, while the header passes the member's
            // long incomePrice.
            helper.setText(R.id.order_sumnoney, "成交金额:" + StringUtil.formatPrice(item.getCommitPrice()));
            helper.setText(R.id.order_money, "提成金额:" + StringUtil.formatPrice(item.getShopIncomePrice()));
            helper.setText(R.id.order_state, "订单状态:" + OrderListActivity.getStateStr(item.getOrderState()));
            helper.setText(R.id.order_time, "成交时间:" + StringUtil.formatDate(item.getCommitDate()));
        }
    }

    private void initView() {
        setTitle("会员收益详情", 0);
        lrv.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new MemberOrderListAdapter();
        // Keeps the member header visible when the order list is empty; the footer is not kept.
        listAdapter.setHeaderFooterEmpty(true, false);
        View headerView = LayoutInflater.from(this).inflate(R.layout.activity_member_order_list_header, null);
        initHeaderView(headerView);
        listAdapter.addHeaderView(headerView);
        listAdapter.bindToRecyclerView(lrv);
        RefreshLoadMoreListener loadMoreListener = new RefreshLoadMoreListener(this);
        listAdapter.setOnLoadMoreListener(loadMoreListener);
        lrl.setRefreshListener(loadMoreListener);
    }

    private void initHeaderView(View headerView) {
        memberIv = headerView.findViewById(R.id.member_iv);
        memberMoney = headerView.findViewById(R.id.member_money);
        memberId = headerView.findViewById(R.id.member_id);
        memberName = headerView.findViewById(R.id.member_name);
        // Same extra as loadListData reads; it must be present, or the avatar call on the next
        // line throws.
        MemberListActivity.ShopMemberItem item = getIntent().getParcelableExtra(ExtraMemberInfo);
        GlideInit.initUser(this, item.getAvatarUrl()).into(memberIv);
        memberId.setText(item.getName());
        // The "1" flag drives both the label and the checked state, as in the member list rows.
        memberName.setText("1".equals(item.getMemberFlag()) ? "会员" : "非会员");
        memberName.setChecked("1".equals(item.getMemberFlag()));
        memberMoney.setText(StringUtil.formatPrice(item.getIncomePrice()));
    }

}
