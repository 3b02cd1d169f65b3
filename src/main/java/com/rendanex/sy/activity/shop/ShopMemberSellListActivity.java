/*
 * Shows the sales of one shop member as a paged list with a total amount, optionally narrowed to a
 * date range. onCreate binds the views, and initView attaches the adapter and one
 * RefreshLoadMoreListener to both load-more and pull-to-refresh. The first loadData call then runs
 * loadListData, which posts the member id from the launching intent and the range kept in the date
 * label's tag. The reply goes to an HttpListCallBack built with the list and refresh views, and
 * onSuccess also writes the total. Tapping the date label opens the date picker, and its result
 * triggers a refresh through the same listener; the nested beans model the reply as a total plus a
 * wrapped list of sale rows.
 */
package com.rendanex.sy.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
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
import com.rendanex.sy.R;
import com.selvovel.common.keep.base.BaseActivity;
import com.selvovel.common.keep.base.BaseHeaderPickDateActivity;
import com.selvovel.common.keep.glide.GlideInit;
import com.selvovel.common.keep.http.HttpX;
import com.selvovel.common.keep.http.bean.BaseBeanT;
import com.selvovel.common.keep.http.callback.HttpListCallBack;
import com.selvovel.common.utils.StringUtil;
import com.selvovel.view.ListRecycleView;
import com.selvovel.view.ListRefreshLayout;
import com.selvovel.view.utils.RefreshLoadMoreListener;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 店员销售记录
 */
public class ShopMemberSellListActivity extends BaseActivity {

    @BindView(R.id.lrv)
    ListRecycleView lrv;
    @BindView(R.id.totalMoney)
    TextView totalMoney;
    @BindView(R.id.lrl)
    ListRefreshLayout lrl;
    /**
     * Date filter label; loadListData reads the range from its tag, and both the click handler and
     * onActivityResult hand this view to the date-pick helper.
     */
    @BindView(R.id.data_filter)
    TextView dateFitler;

    private ShopMemberSellListAdapter listAdapter;
    /**
     * Shared by load-more and pull-to-refresh; onActivityResult calls its onRefreshing to reload
     * after a date pick.
     */
    private RefreshLoadMoreListener loadMoreListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_member_sell_list);
        // Binding must follow setContentView so the ids resolve, and must come before initView,
        // which uses the bound lrv and lrl.
        ButterKnife.bind(this);
        initView();
        setStatusBarColorPrimary();
    }

    private void initView() {
        lrv.setLayoutManager(new LinearLayoutManager(this));
        lrv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        listAdapter = new ShopMemberSellListAdapter();
        // Keeps a header visible while the empty view shows, but not a footer.
        listAdapter.setHeaderFooterEmpty(true, false);
        listAdapter.bindToRecyclerView(lrv);
        // The same listener instance goes to the adapter for load-more and to lrl for refresh, so
        // both gestures report to one object.
        loadMoreListener = new RefreshLoadMoreListener(this);
        listAdapter.setOnLoadMoreListener(loadMoreListener);

        lrl.setRefreshListener(loadMoreListener);
    }

    @Override
    protected void loadData(boolean loadedBefore) {
        super.loadData(loadedBefore);
        // Showing the screen again fetches nothing here; only a call with loadedBefore false
        // reaches loadListData.
        if (loadedBefore)
            return;
        loadListData();
    }

    private void loadListData() {
        // The launching intent must carry this member; its id becomes customId, and a missing
        // extra leaves userInfo null so getId throws.
        ShopDetailActivity.MemberBean userInfo = getIntent().getParcelableExtra("ShopAddMemberActivity_ExtraUserInfo");
        // The date label's tag holds "start;end"; part 0 becomes startDate and part 1 endDate, so
        // "a;b" sends "a" and "b". With no tag both are sent as null. A tag without ';' throws on
        // index 1. Pages are fixed at HttpListCallBack.PageSize rows.
        HttpX.postData("User/SearchShopManager/getShopProductByCustomId")
                .params("pageInfo", getPageInfo()
                        .fluentPut("pageSize", HttpListCallBack.PageSize)
                        .toJSONString())
                .params("shopProductWrapPojo", new JSONObject()
                        .fluentPut("customId", userInfo.getId())
                        .fluentPut("startDate", dateFitler.getTag() == null ? null : ((String) dateFitler.getTag()).split(";")[0])
                        .fluentPut("endDate", dateFitler.getTag() != null ? ((String) dateFitler.getTag()).split(";")[1] : null)
                        .toJSONString())
                .execute(new HttpListCallBack<BaseBeanT<ShopMemberBean>>(this, lrv, lrl) {
                    @Override
                    public void onSuccess(BaseBeanT<ShopMemberBean> t, Call call, Response response) {
                        // Runs the base callback's own handling first, with the list and refresh
                        // views it was built with.
                        super.onSuccess(t, call, response);

                        // Runs after the base callback has handled the page; allPrice is the
                        // summed amount, formatted with formatPrice. An error reply has no data.
                        if (t.isCodeOk())
                            totalMoney.setText(StringUtil.formatPrice(t.getData().getAllPrice()));
                    }
                });
    }

    /**
     * Binds each sale row into the item layout: product image, name, sale date and price, each
     * value prefixed with its Chinese label.
     */
    private class ShopMemberSellListAdapter extends BaseQuickAdapter<ShopMemberSellItem, BaseViewHolder> {

        public ShopMemberSellListAdapter() {
            super(R.layout.activity_shop_member_sell_list_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShopMemberSellItem item) {
            // The stored photo path goes through StringUtil.getImgUrl before the Glide helper
            // loads it into iv.
            GlideInit.initGood(ShopMemberSellListActivity.this, StringUtil.getImgUrl(item.getPhotoUrl())).into((ImageView) helper.getView(R.id.iv));

            // The price shown is getWorkOffPrice, so a row with no sale price falls back to its
            // list price.
            helper.setText(R.id.sell_name, "商品名称: " + item.getName())
                    .setText(R.id.sell_date, "销售日期: " + StringUtil.getDate2(item.getStateDate()))
                    .setText(R.id.sell_price, "销售价格: " + StringUtil.formatPrice(item.getWorkOffPrice()));
        }
    }

    /**
     * Data part of the reply: allPrice feeds the total label and shopProductPojos wraps the page
     * of rows.
     */
    public static class ShopMemberBean {
        private float allPrice;
        private ShopProductPojs shopProductPojos;

        public float getAllPrice() {
            return allPrice;
        }

        public void setAllPrice(float allPrice) {
            this.allPrice = allPrice;
        }

        public ShopProductPojs getShopProductPojos() {
            return shopProductPojos;
        }

        public void setShopProductPojos(ShopProductPojs shopProductPojos) {
            this.shopProductPojos = shopProductPojos;
        }

        /**
         * Unwraps the rows: returns the wrapper's own content list, or null when the reply carried
         * no wrapper.
         */
        public List getList() {
            if (shopProductPojos != null) {
                return shopProductPojos.getContent();
            }
            return null;
        }
    }

    /**
     * Wrapper whose content field carries the rows of one page.
     */
    public static class ShopProductPojs {
        private List<ShopMemberSellItem> content;

        public List<ShopMemberSellItem> getContent() {
            return content;
        }

        public void setContent(List<ShopMemberSellItem> content) {
            this.content = content;
        }
    }

    /**
     * One sale row as the server sends it; Parcelable, written and read field by field below.
     */
    public static class ShopMemberSellItem implements Parcelable {

        private String color;
        private float workOffPrice;
        private String migrationFlag;
        private long albumId;
        private String photoUrl;
        private String workOffName;
        private String material;
        private float price;
        private String name;
        private float workOff;
        private String id;
        private long shopId;
        private int state;
        private long stateDate;

        public ShopMemberSellItem() {
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        /**
         * Treats 0 as unset and falls back to price: workOffPrice 0 with price 59.9 gives 59.9,
         * while workOffPrice 45 gives 45 whatever price is. A sale recorded at exactly 0 therefore
         * also shows price.
         */
        public float getWorkOffPrice() {
            return workOffPrice == 0 ? price : workOffPrice;
        }

        public void setWorkOffPrice(float workOffPrice) {
            this.workOffPrice = workOffPrice;
        }

        public String getMigrationFlag() {
            return migrationFlag;
        }

        public void setMigrationFlag(String migrationFlag) {
            this.migrationFlag = migrationFlag;
        }

        public long getAlbumId() {
            return albumId;
        }

        public void setAlbumId(long albumId) {
            this.albumId = albumId;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public String getWorkOffName() {
            return workOffName;
        }

        public void setWorkOffName(String workOffName) {
            this.workOffName = workOffName;
        }

        public String getMaterial() {
            return material;
        }

        public void setMaterial(String material) {
            this.material = material;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public float getWorkOff() {
            return workOff;
        }

        public void setWorkOff(float workOff) {
            this.workOff = workOff;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public long getShopId() {
            return shopId;
        }

        public void setShopId(long shopId) {
            this.shopId = shopId;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public long getStateDate() {
            return stateDate;
        }

        public void setStateDate(long stateDate) {
            this.stateDate = stateDate;
        }

        /**
         * No file descriptors are written, so no content flags are reported.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes fourteen fields in a fixed order that the Parcel constructor must read back with
         * the same order and types; adding or reordering a field means changing both.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.color);
            dest.writeFloat(this.workOffPrice);
            dest.writeString(this.migrationFlag);
            dest.writeLong(this.albumId);
            dest.writeString(this.photoUrl);
            dest.writeString(this.workOffName);
            dest.writeString(this.material);
            dest.writeFloat(this.price);
            dest.writeString(this.name);
            dest.writeFloat(this.workOff);
            dest.writeString(this.id);
            dest.writeLong(this.shopId);
            dest.writeInt(this.state);
            dest.writeLong(this.stateDate);
        }

        /**
         * Reads the fields in exactly the order writeToParcel wrote them; any mismatch would shift
         * every later value.
         */
        protected ShopMemberSellItem(Parcel in) {
            this.color = in.readString();
            this.workOffPrice = in.readFloat();
            this.migrationFlag = in.readString();
            this.albumId = in.readLong();
            this.photoUrl = in.readString();
            this.workOffName = in.readString();
            this.material = in.readString();
            this.price = in.readFloat();
            this.name = in.readString();
            this.workOff = in.readFloat();
            this.id = in.readString();
            this.shopId = in.readLong();
            this.state = in.readInt();
            this.stateDate = in.readLong();
        }

        /**
         * Android's Parcelable mechanism looks up this static CREATOR to rebuild single items and
         * arrays from a Parcel.
         */
        public static final Creator<ShopMemberSellItem> CREATOR = new Creator<ShopMemberSellItem>() {
            @Override
            public ShopMemberSellItem createFromParcel(Parcel source) {
                return new ShopMemberSellItem(source);
            }

            @Override
            public ShopMemberSellItem[] newArray(int size) {
                return new ShopMemberSellItem[size];
            }
        };
    }

    /**
     * The back arrow in the header closes the screen through the base close().
     */
    @OnClick(R.id.base_nav_back)
    public void onBaseNavBackClicked() {
        close();
    }

    /**
     * Hands the label to the shared date-pick helper; the picked answer arrives in
     * onActivityResult.
     */
    @OnClick(R.id.data_filter)
    public void onDataFilterClicked() {
        BaseHeaderPickDateActivity.onPickDateClick(this, dateFitler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The helper sees the result before the refresh below, so loadListData reads the label as
        // the helper left it.
        BaseHeaderPickDateActivity.onPickDateActivityResult(dateFitler, requestCode, resultCode, data);

        // Refreshes after a picked range and after a cleared one.
        if (requestCode == BaseHeaderPickDateActivity.RequestCodeForPickDate)
            loadMoreListener.onRefreshing();
    }
}
