/*
 * Shows a searchable list of shops that can be filtered by date, and lets the user open a shop,
 * view or add its goods, or delete it. When launched with the pick extra set to "1", it instead
 * lets the user choose a shop to return to the caller. initView wires the RecyclerView, the
 * adapter and one RefreshLoadMoreListener. A search, a date-picker result, a ShopDetailChange
 * event and a successful delete all reload through loadMoreListener.onRefreshing(). loadListData
 * reads the search box and the date tag on dateFitler each time it builds the request. Shops move
 * between screens as ShopMemberItem under the "ShopDetailActivity_ExtraShopBean" key.
 */
package com.rendanex.sy.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.rendanex.sy.R;
import com.selvovel.common.keep.base.BaseActivity;
import com.selvovel.common.keep.base.BaseHeaderPickDateActivity;
import com.selvovel.common.keep.glide.GlideInit;
import com.selvovel.common.keep.http.HttpX;
import com.selvovel.common.keep.http.bean.BaseBean;
import com.selvovel.common.keep.http.bean.BaseBeanT;
import com.selvovel.common.keep.http.bean.BaseListData;
import com.selvovel.common.keep.http.callback.HttpCallBack;
import com.selvovel.common.keep.http.callback.HttpListCallBack;
import com.selvovel.common.utils.DialogConfirmUtils;
import com.selvovel.common.utils.StringUtil;
import com.selvovel.view.ListRecycleView;
import com.selvovel.view.ListRefreshLayout;
import com.selvovel.view.RadioButtonNum;
import com.selvovel.view.SearchLayout;
import com.selvovel.view.utils.RefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopListActivity extends BaseActivity {
    /**
     * Intent extra key. Only the exact value "1" turns on pick mode; any other value, or no extra
     * at all, leaves the normal list.
     */
    public final static String ExtraForPick = "ShopListActivity_ExtraForPick";

    @BindView(R.id.lrv)
    ListRecycleView lrv;
    @BindView(R.id.lrl)
    ListRefreshLayout lrl;
    @BindView(R.id.search_layout)
    SearchLayout searchLayout;

    /**
     * When set, its tag holds the chosen range as "start;end", and loadListData splits it on ';'.
     * A null tag means no date filter is sent.
     */
    @BindView(R.id.data_filter)
    TextView dateFitler;//日期筛选
    /**
     * One instance serves both as the adapter's load-more hook and as the refresh layout's
     * listener, and every reload in this class goes through it.
     */
    RefreshLoadMoreListener loadMoreListener;

    private ShopListAdapter listAdapter;


    /**
     * ButterKnife.bind must run before initView, which dereferences lrv, lrl and searchLayout
     * straight away; swapping the two calls would fail on null views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_list);
        ButterKnife.bind(this);

        initView();
        setStatusBarColorPrimary();
        useEventBus = true;
    }

    private void initView() {
        lrv.setLayoutManager(new LinearLayoutManager(this));
        lrv.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        listAdapter = new ShopListAdapter();
        listAdapter.setHeaderFooterEmpty(true, false);

        // doSearch only logs the text it receives. The request reads the query again from
        // searchLayout.getSearchStr() when it is built, so the box content at that moment is what
        // gets sent.
        searchLayout.setSearchListener(string -> doSearch(string));
        listAdapter.bindToRecyclerView(lrv);
        // Sharing this one object means a pull-to-refresh and a load-more both end up in the same
        // handler.
        loadMoreListener = new RefreshLoadMoreListener(this);
        listAdapter.setOnLoadMoreListener(loadMoreListener);
        lrl.setRefreshListener(loadMoreListener);

        // In pick mode the operate_layout block is hidden, and onItemChildClick sends taps on a
        // row's content to doPickShop instead of the detail screen.
        if (isPickShop()) {
            findViewById(R.id.operate_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Reads the extra again on every call. "1".equals(...) gives false rather than throwing when
     * the extra is missing.
     */
    private boolean isPickShop() {
        return "1".equals(getIntent().getStringExtra(ShopListActivity.ExtraForPick));
    }

    private void doSearch(String str) {
        log("doSearch() called with: string = [" + str + "]");
        loadMoreListener.onRefreshing();
    }

    /**
     * Runs on the main thread whenever a ShopDetailChange event is delivered, and reloads the list
     * so that changes made on the detail screen appear here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShopListChange(ShopDetailActivity.ShopDetailChange e) {
        loadMoreListener.onRefreshing();
    }

    @Override
    protected void loadData(boolean loadedBefore) {
        super.loadData(loadedBefore);
        // Showing the screen again goes no further than the base implementation. Only a call with
        // loadedBefore false sends the request.
        if (loadedBefore) return;
        loadListData();
    }

    //加载列表数据
    private void loadListData() {
        // Posts to User/SearchShopManager/getPage. pageSize is raised to 10000000 on the page info
        // from getPageInfo(), so a single page can hold up to ten million rows. A search text
        // equal to "全部" is sent as an empty shop name. A date tag "X;Y" becomes startDate X and
        // endDate Y; with no tag, both are null. A tag that is set must contain a ';', because
        // index 1 of the split is read.
        HttpX.postData("User/SearchShopManager/getPage")
                .params("pageInfo", getPageInfo()
                        .fluentPut("pageSize", 10000000).toJSONString())
                .params("searchShopPojo", new JSONObject()
                        .fluentPut("shopName",
                                "全部".equals(searchLayout.getSearchStr()) ? "" : searchLayout.getSearchStr())
                        .fluentPut("startDate", dateFitler.getTag() == null ? null : ((String) dateFitler.getTag()).split(";")[0])
                        .fluentPut("endDate", dateFitler.getTag() != null ? ((String) dateFitler.getTag()).split(";")[1] : null)
                        .toJSONString())
                .execute(new HttpListCallBack<BaseBeanT<BaseListData<ShopMemberItem>>>(this, lrv, lrl) {
                    // Only delegates to HttpListCallBack, which was built with this activity, lrv
                    // and lrl; nothing extra is done with the response here.
                    @Override
                    public void onSuccess(BaseBeanT<BaseListData<ShopMemberItem>> bean, Call call, Response response) {
                        super.onSuccess(bean, call, response);
                    }
                });
    }

    @OnClick(R.id.base_nav_back)
    public void onBaseNavBackClicked() {
        close();
    }

    /**
     * Started with startActivity, so no result comes back to onActivityResult from the add screen.
     */
    @OnClick(R.id.shop_add)
    public void onShopAddClicked() {
        startActivity(new Intent(this, ShopAddActivity.class));
    }

    /**
     * dateFitler is passed to the helper, and the same view is later handed to
     * onPickDateActivityResult. loadListData reads the range from its tag.
     */
    @OnClick(R.id.data_filter)
    public void onDataFilterClicked() {
        BaseHeaderPickDateActivity.onPickDateClick(this, dateFitler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Date-picker results are handled here. The list reloads after a picked range and after a
        // cleared one.
        BaseHeaderPickDateActivity.onPickDateActivityResult(dateFitler, requestCode, resultCode, data);
        // The check looks only at the request code, not resultCode, so any return from the picker
        // triggers a reload.
        if (requestCode == BaseHeaderPickDateActivity.RequestCodeForPickDate) {
            loadMoreListener.onRefreshing();
        }
    }

    /**
     * Renders each ShopMemberItem into activity_shop_list_item. It registers itself as its own
     * child-click listener, so taps on a row's content and on its three swipe-menu buttons are all
     * handled in onItemChildClick.
     */
    class ShopListAdapter extends BaseQuickAdapter<ShopMemberItem, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {
        /**
         * Badge colours, indexed by sort - 1. The list holds nine entries, so 9 is the highest
         * sort value that gets a badge.
         */
        private List<Integer> sortBgList;

        public ShopListAdapter() {
            super(R.layout.activity_shop_list_item);
            setOnItemChildClickListener(this);
            initData();
        }

        private void initData() {
            sortBgList = new ArrayList<>();
            sortBgList.add(Color.parseColor("#e83a30"));
            sortBgList.add(Color.parseColor("#269ea1"));
            sortBgList.add(Color.parseColor("#892fe8"));
            sortBgList.add(Color.parseColor("#3080e8"));
            sortBgList.add(Color.parseColor("#31e749"));
            sortBgList.add(Color.parseColor("#e8e22f"));
            sortBgList.add(Color.parseColor("#c67d54"));
            sortBgList.add(Color.parseColor("#ffa4a4"));
            sortBgList.add(Color.parseColor("#143192"));
        }

        /**
         * Badge visibility is set in both branches because rows are recycled, and a reused row
         * would otherwise keep the previous item's badge.
         */
        @Override
        protected void convert(BaseViewHolder helper, ShopMemberItem item) {
            GlideInit.initUser(ShopListActivity.this, item.getPhotoUrl()).into((ImageView) helper.getView(R.id.member_iv));
            String saleStr = "销售额:" + StringUtil.formatPrice(item.getTotalSale());
            SpannableString saleSpan = new SpannableString(saleStr);
            // Both spans start at index 4, the length of the four-character prefix before the
            // price, so only the formatted price is coloured and enlarged. For example, a
            // 6-character price gives a 10-character string and spans covering 4 to 10.
            saleSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#faca01")), 4, saleStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            saleSpan.setSpan(new RelativeSizeSpan(1.2f), 4, saleStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            helper.setText(R.id.member_id, "门店名称:" + item.getShopName())
                    .setText(R.id.member_name, saleSpan);
            // onItemChildClick receives only the ids registered here, so a new button needs an id
            // here and a matching case there.
            helper.addOnClickListener(R.id.content)
                    .addOnClickListener(R.id.right_view_good)
                    .addOnClickListener(R.id.right_add_good)
                    .addOnClickListener(R.id.right_delete);

            RadioButtonNum mRadioButton = helper.getView(R.id.home_customized);
            // Only sort values from 1 to sortBgList.size() show a numbered badge. Sort 3 uses the
            // colour at index 2, while 0, negative values and anything above 9 hide the badge.
            if (item.getSort() > sortBgList.size() || item.getSort() < 1) {
                mRadioButton.setVisibility(View.GONE);
            } else {
                mRadioButton.setVisibility(View.VISIBLE);
                mRadioButton.setNum(item.getSort());
                mRadioButton.setDrawNumBg(sortBgList.get(item.getSort() - 1));
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            switch (view.getId()) {
                // Opens the goods list for this shop, then closes the row's swipe menu.
                // getViewByPosition can return null for a row that is not laid out, and then the
                // reset is skipped.
                case R.id.right_view_good://查看商品
                    Intent intent = new Intent(ShopListActivity.this, ShopGoodListActivity.class);
                    intent.putExtra("ShopDetailActivity_ExtraShopBean", getItem(position));
                    startActivity(intent);

                    View mView = adapter.getViewByPosition(lrv, position, R.id.root);
                    if (mView != null && mView instanceof EasySwipeMenuLayout) {
                        ((EasySwipeMenuLayout) mView).resetStatus();
                    }
                    break;
                // Same flow as viewing goods, but opens the add screen with
                // ShopGoodAddActivity_ExtraDoForInt set to 0 and the shop attached.
                case R.id.right_add_good://新增商品
                    Intent intentGoodAdd = new Intent(ShopListActivity.this, ShopGoodAddActivity.class);
                    intentGoodAdd.putExtra("ShopGoodAddActivity_ExtraDoForInt", 0);
                    intentGoodAdd.putExtra("ShopDetailActivity_ExtraShopBean", getItem(position));
                    startActivity(intentGoodAdd);

                    View rowRoot = adapter.getViewByPosition(lrv, position, R.id.root);
                    if (rowRoot != null && rowRoot instanceof EasySwipeMenuLayout) {
                        ((EasySwipeMenuLayout) rowRoot).resetStatus();
                    }
                    break;
                // Deletes only after the dialog is confirmed; the cancel action is passed as null.
                // getItem(position) is read again at confirmation time, and a successful delete
                // reloads the list.
                case R.id.right_delete://删除
                    DialogConfirmUtils.showDialog(ShopListActivity.this, "确认删除" + getItem(position).getShopName() + "门店信息", "确认", "取消", v -> {
                        HttpX.postData("User/SearchShopManager/delete")//
                                .params("id", getItem(position).getId())//
                                .execute(new HttpCallBack<BaseBean>(ShopListActivity.this) {
                                    @Override
                                    protected void onSuccess(BaseBean baseBean) {
                                        //刷新
                                        loadMoreListener.onRefreshing();
                                    }
                                }.setShowProgress(true));
                    }, null);
                    break;
                // In pick mode a tap on the row content hands the shop to doPickShop; otherwise it
                // opens the detail screen with the shop attached.
                case R.id.content:
                    if (isPickShop()) {
                        doPickShop(getItem(position));
                    } else {
                        Intent intentShopDetail = new Intent(ShopListActivity.this, ShopDetailActivity.class);
                        intentShopDetail.putExtra("ShopDetailActivity_ExtraShopBean", getItem(position));
                        startActivity(intentShopDetail);
                    }

                    break;
            }
        }
    }

    /**
     * The launching intent must carry the current shop under "ShopDetailActivity_ExtraShopBean",
     * because its id is read without a null check. Picking a shop with the same id only shows a
     * toast and keeps the screen open. A different shop, once confirmed, is returned as RESULT_OK
     * with the chosen item, and the screen closes.
     */
    private void doPickShop(ShopMemberItem shopMemberItem) {
        ShopMemberItem oldShop = getIntent().getParcelableExtra("ShopDetailActivity_ExtraShopBean");
        if (shopMemberItem.getId() == oldShop.getId()) {
            toast("商品已在该店铺无需迁移");
        } else {
            ShopListActivity activity = this;
            DialogConfirmUtils.showDialog(this, "确定要迁移商品吗", "确定", "取消", v -> {
                Intent intent = new Intent();
                intent.putExtra("ShopDetailActivity_ExtraShopBean", shopMemberItem);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.close();
            }, null);
        }
    }

    /**
     * Holds one shop row. It is the item type of the list response and the adapter, and it is
     * passed between screens as a Parcelable.
     */
    public static class ShopMemberItem implements Parcelable {

        private String position;//职位
        /**
         * Rank shown as the coloured badge; only values 1 to 9 are displayed.
         */
        private int sort;
        private String shopAddr;
        private String businessScope;
        private String shopName;
        private String appUrl;
        private String rqUrl;
        private String userId;
        private String ckey;
        private String telphone;
        private String name;
        private String royaltyRatio;
        private int id;
        private String account;
        private String wechatNo;
        private String photoUrl;
        /**
         * Sales total, held as a long and shown through StringUtil.formatPrice in the row.
         */
        private long totalSale;

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public long getTotalSale() {
            return totalSale;
        }

        public void setTotalSale(long totalSale) {
            this.totalSale = totalSale;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public String getShopAddr() {
            return shopAddr;
        }

        public void setShopAddr(String shopAddr) {
            this.shopAddr = shopAddr;
        }

        public String getBusinessScope() {
            return businessScope;
        }

        public void setBusinessScope(String businessScope) {
            this.businessScope = businessScope;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getAppUrl() {
            return appUrl;
        }

        public void setAppUrl(String appUrl) {
            this.appUrl = appUrl;
        }

        public String getRqUrl() {
            return rqUrl;
        }

        public void setRqUrl(String rqUrl) {
            this.rqUrl = rqUrl;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getCkey() {
            return ckey;
        }

        public void setCkey(String ckey) {
            this.ckey = ckey;
        }

        public String getTelphone() {
            return telphone;
        }

        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRoyaltyRatio() {
            return royaltyRatio;
        }

        public void setRoyaltyRatio(String royaltyRatio) {
            this.royaltyRatio = royaltyRatio;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getWechatNo() {
            return wechatNo;
        }

        public void setWechatNo(String wechatNo) {
            this.wechatNo = wechatNo;
        }

        /**
         * Public no-argument constructor, kept separate from the protected Parcel constructor that
         * CREATOR uses.
         */
        public ShopMemberItem() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.sort);
            dest.writeString(this.shopAddr);
            dest.writeString(this.businessScope);
            dest.writeString(this.shopName);
            dest.writeString(this.appUrl);
            dest.writeString(this.rqUrl);
            dest.writeString(this.userId);
            dest.writeString(this.ckey);
            dest.writeString(this.telphone);
            dest.writeString(this.name);
            dest.writeString(this.royaltyRatio);
            dest.writeString(this.position);
            dest.writeInt(this.id);
            dest.writeString(this.account);
            dest.writeString(this.wechatNo);
            dest.writeString(this.photoUrl);
            dest.writeLong(this.totalSale);
        }

        /**
         * Reads the values back in exactly the order writeToParcel wrote them; one step out of
         * place would shift every value after it.
         */
        protected ShopMemberItem(Parcel in) {
            this.sort = in.readInt();
            this.shopAddr = in.readString();
            this.businessScope = in.readString();
            this.shopName = in.readString();
            this.appUrl = in.readString();
            this.rqUrl = in.readString();
            this.userId = in.readString();
            this.ckey = in.readString();
            this.telphone = in.readString();
            this.name = in.readString();
            this.royaltyRatio = in.readString();
            this.position = in.readString();
            this.id = in.readInt();
            this.account = in.readString();
            this.wechatNo = in.readString();
            this.photoUrl = in.readString();
            this.totalSale = in.readLong();
        }

        /**
         * Android uses this CREATOR to rebuild the item, for example when getParcelableExtra reads
         * it in doPickShop.
         */
        public static final Creator<ShopMemberItem> CREATOR = new Creator<ShopMemberItem>() {
            @Override
            public ShopMemberItem createFromParcel(Parcel source) {
                return new ShopMemberItem(source);
            }

            @Override
            public ShopMemberItem[] newArray(int size) {
                return new ShopMemberItem[size];
            }
        };
    }
}
