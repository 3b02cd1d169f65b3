/*
 * Shows a paged list of orders, optionally limited to a date range, with a date header row before
 * each new day. initView wires the adapter's load-more and the layout's refresh to one
 * RefreshLoadMoreListener. loadData fetches only on the first show, and onPickRange restarts from
 * page 1 with a forced reload. loadListData's callback turns each page into type-4 header rows and
 * type-1 order rows. Tapping an order row opens OrderDetailActivity with that order's id.
 */
package com.rendanex.sy.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendanex.sy.R;
import com.selvovel.common.keep.base.BaseHeaderPickDateActivity;
import com.selvovel.common.keep.http.HttpX;
import com.selvovel.common.keep.http.bean.BaseBeanT;
import com.selvovel.common.keep.http.bean.BaseListData;
import com.selvovel.common.keep.http.callback.HttpListCallBack;
import com.selvovel.common.keep.recycleview.BaseMultiItemEntity;
import com.selvovel.common.utils.StringUtil;
import com.selvovel.view.ListRecycleView;
import com.selvovel.view.ListRefreshLayout;
import com.selvovel.view.utils.RefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单
 */
public class OrderListActivity extends BaseHeaderPickDateActivity {

    @BindView(R.id.lrv)
    ListRecycleView lrv;
    @BindView(R.id.lrl)
    ListRefreshLayout lrl;

    /**
     * Holds both row types. checkAddDate reads its data to compare a new page with the last row
     * already shown.
     */
    private OrderListAdapter orderListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_layout);
        ButterKnife.bind(this);
        setStatusBarColorPrimary();
        setTitle("订单列表", 0);
        initView();
    }

    private void initView() {
        lrv.setLayoutManager(new LinearLayoutManager(this));
        orderListAdapter = new OrderListAdapter();

        orderListAdapter.setOnItemClickListener(new OrderListItemClick());

        // The adapter is attached to lrv before the listeners are set. One RefreshLoadMoreListener
        // serves both load-more on the adapter and pull-to-refresh on lrl.
        orderListAdapter.bindToRecyclerView(lrv);
        RefreshLoadMoreListener refreshLoadMoreListener = new RefreshLoadMoreListener(this);
        orderListAdapter.setOnLoadMoreListener(refreshLoadMoreListener);
        lrl.setRefreshListener(refreshLoadMoreListener);
    }

    @Override
    protected void loadData(boolean loadedBefore) {
        super.loadData(loadedBefore);
        // Showing the screen again does no fetch here. List pages are requested only on the first
        // show and on calls such as refresh, load more or a new date range.
        if (loadedBefore) return;
        loadListData();
    }

    private void loadListData() {
        // The date range comes from titleRight's tag as a "start;end" string. A tag of "S;E" gives
        // startTime S and endTime E, and with no tag both params are null.
        HttpX.postData("Order/AndroidDesigner/OrderManager/getPage")
                .params("pageInfo", getPageInfo().toJSONString())
                .params("startTime", titleRight.getTag() == null ? null : ((String) titleRight.getTag()).split(";")[0])
                .params("endTime", titleRight.getTag() == null ? null : ((String) titleRight.getTag()).split(";")[1])
                .execute(new HttpListCallBack<BaseBeanT<BaseListData<OrderInfoBean>>>(this, lrv, lrl) {
                    @Override
                    protected List onSuccess(List data, boolean isFirst) {
                        // Each order becomes a type-1 row, preceded by a type-4 row holding the
                        // date string when the day changes. For a first page with formatted dates
                        // A, A, B the result is [A header, order, order, B header, order].
                        List resultData = new ArrayList<>();
                        for (int i = 0; i < data.size(); i++) {
                            OrderInfoBean bean = (OrderInfoBean) data.get(i);
                            String formatDate = bean.getFormatDate();
                            // Because && binds tighter than ||, a header is added for the first
                            // item of a first page, or wherever checkAddDate reports a date
                            // change.
                            if (isFirst && i == 0 || checkAddDate(data, i, formatDate))
                                resultData.add(new BaseMultiItemEntity(4).setObject(formatDate));
                            resultData.add(new BaseMultiItemEntity(1).setObject(bean));
                        }

                        return resultData;
                    }

                    // Position 0 is compared with the last row already in the adapter, which may
                    // come from the previous page. Every other position is compared with the item
                    // before it in the same page. The method returns true when the adapter is
                    // still empty.
                    private boolean checkAddDate(List dataList, int pos, String nowDate) {
                        if (pos == 0) {
                            if (baseQuickAdapter.getData().size() == 0) return true; //第一个加载时
                            BaseMultiItemEntity multiEntity = (BaseMultiItemEntity) baseQuickAdapter.getData().get(baseQuickAdapter.getData().size() - 1);
                            // If the previous page ended with an order dated A, a new page
                            // starting on A adds no header, while one starting on B does. When the
                            // last row is a header, the method returns false.
                            if (multiEntity.getItemType() == 1 && !((OrderInfoBean) multiEntity.getObject()).getFormatDate().equals(nowDate)) {
                                return true;
                            }
                        } else {
                            if (!((OrderInfoBean) dataList.get(pos - 1)).getFormatDate().equals(nowDate))
                                return true;
                        }
                        return false;
                    }
                });
    }

    @OnClick(R.id.base_nav_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.base_nav_back:
                close();
                break;

        }
    }

    @Override
    protected void onPickRange(String startDate, String endDate) {
        super.onPickRange(startDate, endDate);
        // The page is reset before the forced load, so that load requests page 1 of the new range
        // rather than continuing the old paging.
        setListDataPage(1);
        loadDataForce();
    }

    private class OrderListAdapter extends BaseMultiItemQuickAdapter<BaseMultiItemEntity, BaseViewHolder> {

        public OrderListAdapter() {
            super(new ArrayList<>());
            // These type numbers must match those built in onSuccess: 4 is a date header and 1 is
            // an order.
            addItemType(4, R.layout.activity_order_list_item_date);
            addItemType(1, R.layout.activity_order_list_item_content);
        }

        @Override
        protected void convert(BaseViewHolder helper, BaseMultiItemEntity item) {
            if (item.getItemType() == 1) {
                OrderInfoBean info = (OrderInfoBean) item.getObject();
                // Order rows show the number, the state label and the designer income; the price
                // is not shown.
                helper.setText(R.id.order_list_item_no, "订单编号:" + info.orderNo)
                        .setText(R.id.order_state, getStateStr(info.getState()))
                        .setText(R.id.order_list_item_price, StringUtil.formatPrice(info.designerInCome));
            } else if (item.getItemType() == 4) {
                // A header with a null object shows an empty string.
                helper.setText(R.id.order_list_item_date, item.getObject() == null ? "" : item.getObject().toString());
            }

        }
    }

    /**
     * Codes 0 to 6 and -1 to -3 each map to a label, and any other code gives an empty string.
     */
    public static String getStateStr(int state) {
        return state == 0 ? "待支付" : state == 1 ? "待加工" : state == 2 ? "生产中" :
                state == 3 ? "待发货" : state == 4 ? "已发货" : state == 5 ? "待评价" : state == 6 ? "已完成" :
                        state == -1 ? "已取消" : state == -2 ? "已删除" : state == -3 ? "已退款" : "";
    }

    private class OrderListItemClick implements BaseQuickAdapter.OnItemClickListener {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            BaseMultiItemEntity multiEntity = (BaseMultiItemEntity) adapter.getItem(position);
            // Taps on header rows are ignored; only type-1 rows open the detail screen.
            if (multiEntity.getItemType() == 1) {
                OrderInfoBean infoBean = (OrderInfoBean) multiEntity.getObject();
                Intent intent = new Intent(OrderListActivity.this, OrderDetailActivity.class);
                // The id is sent as a String to match the getStringExtra read in
                // OrderDetailActivity.
                intent.putExtra(OrderDetailActivity.ExtraOrderId, String.valueOf(infoBean.id));
                startActivity(intent);
            }
        }
    }

    /**
     * List-row bean. getFormatDate is the grouping key, so two orders share a header exactly when
     * their formatted dates are equal strings.
     */
    public static class OrderInfoBean {

        private int id;
        private String orderNo;
        private int state;
        private String commitDate;
        private int designerInCome;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getCommitDate() {
            return commitDate;
        }

        public String getFormatDate() {
            return StringUtil.formatDate(commitDate);
        }

        public void setCommitDate(String commitDate) {
            this.commitDate = commitDate;
        }

        public int getDesignerInCome() {
            return designerInCome;
        }

        public void setDesignerInCome(int designerInCome) {
            this.designerInCome = designerInCome;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }
    }
}
