/*
 * Shows one shop's details: a header with its name, business scope and address, a two-column grid
 * of contact cards followed by an "add" card, and a footer with buttons to view goods and to edit
 * the shop. The header is first filled from the shop bean passed in the intent, then overwritten
 * by a POST fetch in loadData, which also builds the contact rows. Every screen opened from here
 * gets a copy of this activity's intent extras, so the shop bean travels along. A ShopDetailChange
 * event on the event bus forces a reload, and deleting a contact removes its row locally once the
 * server confirms.
 */
package com.rendanex.sy.activity.shop;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendanex.sy.R;
import com.selvovel.common.keep.base.BaseHeadActivity;
import com.selvovel.common.keep.http.HttpX;
import com.selvovel.common.keep.http.bean.BaseBean;
import com.selvovel.common.keep.http.bean.BaseBeanT;
import com.selvovel.common.keep.http.callback.HttpCallBack;
import com.selvovel.common.keep.recycleview.BaseMultiItemEntity;
import com.selvovel.common.keep.recycleview.GridItemDecoration;
import com.selvovel.common.utils.DialogConfirmUtils;
import com.selvovel.view.TagTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopDetailActivity extends BaseHeadActivity {
    public static final String ExtraShopBean = "ShopDetailActivity_ExtraShopBean";

    public static final String ExtraShopMemberList = "ShopGoodDetailActivity_ExtraShopMemberList";

    public static final String ExtraShopMemberInfo = "ShopGoodDetailActivity_ExtraShopMemberInfo";

    public static final String ExtraGoodDetail = "ShopGoodDetailActivity_ExtraGoodDetail";

    /**
     * Matches the editor's reply in onActivityResult; results carrying any other request code are
     * ignored.
     */
    private static final int RequestCodeForEdit = 1028;
    /**
     * These header views are looked up by addHeader rather than injected by ButterKnife, so they
     * stay null until initView has inflated the header.
     */
    TagTextView shopScope, shopName, shopLocation;
    @BindView(R.id.rv)
    RecyclerView rv;
    private ShopDetailAdapter shopDetailAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);
        // Binding must come before initView, because initView uses the injected rv.
        ButterKnife.bind(this);
        setStatusBarColorPrimary();
        initView();

    }

    @Override
    protected String[] getRequiredPermissions() {
        return new String[]{Manifest.permission.CALL_PHONE};
    }

    private void initView() {
        // Turned on so that ShopDetailChange posts reach onShopDetailChange.
        useEventBus = true;
        setTitleRight("编辑", 0);
        titleRight.setTextColor(getResources().getColor(R.color.my_color));
        setTitle("门店详情", 0);
        rv.setLayoutManager(new GridLayoutManager(this, 2));
        rv.addItemDecoration(new GridItemDecoration(this));
        shopDetailAdapter = new ShopDetailAdapter();
        // addHeader stores the three header text views, and refreshData on the last line of this
        // method relies on them already being set.
        shopDetailAdapter.addHeaderView(addHeader(LayoutInflater.from(this).inflate(R.layout.activity_shop_detail_header, null)));
        shopDetailAdapter.addFooterView(addFooter(LayoutInflater.from(this).inflate(R.layout.activity_shop_detail_footer, null)));
        shopDetailAdapter.bindToRecyclerView(rv);
        // Shows the values carried in from the list screen straight away, before the network fetch
        // returns.
        refreshData(getIntent().getParcelableExtra(ExtraShopBean));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShopDetailChange(ShopDetailChange event) {
        // Another screen posts ShopDetailChange after it changes shop or contact data, and the
        // forced reload picks those changes up.
        loadDataForce();
    }

    /**
     * 获取门店详情
     */
    @Override
    protected void loadData(boolean loadedBefore) {
        super.loadData(loadedBefore);
        // The detail is a single fetch, so showing the screen again does nothing here.
        if (loadedBefore) {
            return;
        }
        // The intent must carry ExtraShopBean, and its id selects which shop the server returns.
        ShopListActivity.ShopMemberItem shopBean = getIntent().getParcelableExtra(ExtraShopBean);
        int id = shopBean.getId();
        HttpX.postData("User/SearchShopManager/getInfo")
                .params("id", id)
                .execute(new HttpCallBack<BaseBeanT<ShopDetailBean>>(this) {
                    @Override
                    protected void onSuccess(BaseBeanT<ShopDetailBean> baseBeanT) {
                        // Builds the rows: one type-1 row holding each MemberBean, then a single
                        // type-2 "add" row. For example, 3 contacts give 4 rows, with data indexes
                        // 0 to 2 for contacts and 3 for the add row, and an empty list gives only
                        // the add row.
                        List<BaseMultiItemEntity> data = new ArrayList<>();
                        final ShopDetailBean shopDetail = baseBeanT.getData();
                        List<MemberBean> customerList = shopDetail.getCustomerList();
                        for (MemberBean memberBean : customerList) {
                            BaseMultiItemEntity item = new BaseMultiItemEntity(1);
                            item.setObject(memberBean);
                            data.add(item);
                        }
                        shopName.setText(shopDetail.getShopName());
                        shopScope.setText(shopDetail.getBusinessScope());
                        shopLocation.setText(shopDetail.getShopAddr());
                        // The intent's shop bean is handed on to the editor and the other screens,
                        // so it takes the fetched values too.
                        shopBean.setShopName(shopDetail.getShopName());
                        shopBean.setBusinessScope(shopDetail.getBusinessScope());
                        shopBean.setShopAddr(shopDetail.getShopAddr());
                        getIntent().putExtra(ExtraShopBean, shopBean);
                        data.add(new BaseMultiItemEntity(2));
                        // setNewData replaces every row, so a forced reload doesn't duplicate
                        // contacts.
                        shopDetailAdapter.setNewData(data);
                    }
                });
    }

    /**
     * Both footer buttons open other screens, and each forwards this activity's intent extras.
     */
    private View addFooter(View inflate) {
        inflate.findViewById(R.id.shop_show_items).setOnClickListener(v -> ShopDetailActivity.this.onShopShowItemsClicked());
        inflate.findViewById(R.id.shop_edit).setOnClickListener(v -> ShopDetailActivity.this.onShopEditClicked());
        return inflate;
    }

    private View addHeader(View inflate) {
        shopScope = inflate.findViewById(R.id.shop_scope);
        shopName = inflate.findViewById(R.id.shop_name);
        shopLocation = inflate.findViewById(R.id.shop_location);
        return inflate;
    }

    /**
     * Touches only the three header texts; the contact rows are left as they are.
     */
    private void refreshData(ShopListActivity.ShopMemberItem shopBean) {
        shopName.setText(shopBean.getShopName());
        shopLocation.setText(shopBean.getShopAddr());
        shopScope.setText(shopBean.getBusinessScope());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor returns its edited bean under the same ExtraShopBean key; only the header is
        // redrawn from it.
        if (requestCode == RequestCodeForEdit && resultCode == RESULT_OK) {
            ShopListActivity.ShopMemberItem shopBean = data.getParcelableExtra(ExtraShopBean);
            refreshData(shopBean);
        }
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        onShopEditClicked();
    }

    public void onShopEditClicked() {
        Intent intent = new Intent(this, ShopAddActivity.class);
        // Copies every extra of this intent, including the shop bean refreshed by loadData, into
        // the editor's intent.
        intent.putExtras(getIntent());
        startActivityForResult(intent, RequestCodeForEdit);
    }

    /**
     * The adapter's data list holds no header or footer, so filtering on type 1 collects exactly
     * the contacts and skips the add row. The list is created as an ArrayList, which is why the
     * cast on the put call holds.
     */
    public void onShopShowItemsClicked() {
        Intent intent = new Intent(this, ShopGoodListActivity.class);
        List<MemberBean> strings = new ArrayList<>();
        final List<BaseMultiItemEntity> data = shopDetailAdapter.getData();
        for (BaseMultiItemEntity datum : data) {
            if (datum.getItemType() == 1) {
                strings.add(((MemberBean) datum.getObject()));
            }
        }
        intent.putParcelableArrayListExtra(ExtraShopMemberList, (ArrayList<? extends Parcelable>) strings);
        intent.putExtras(getIntent());//带销售代表门店带过去
        startActivity(intent);
    }

    /**
     * Maps type 1 to the contact card layout and type 2 to the add card layout, and handles its
     * own child clicks.
     */
    private class ShopDetailAdapter extends BaseMultiItemQuickAdapter<BaseMultiItemEntity, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {

        public ShopDetailAdapter() {
            super(new ArrayList<>());
            addItemType(1, R.layout.activity_shop_detail_member_info);
            addItemType(2, R.layout.activity_shop_detail_member_add);
            setOnItemChildClickListener(this);
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            switch (view.getId()) {
                case R.id.delete: {
                    MemberBean memberBean = (MemberBean) getData().get(position).getObject();
                    // Nothing is sent unless the user confirms. The header count is read at click
                    // time and passed along for the later removal.
                    DialogConfirmUtils.showDialog(ShopDetailActivity.this, "确认删除联系人" + memberBean.getName(), "确认", "取消", v -> doDeleteMember(memberBean, position, adapter.getHeaderLayoutCount()), null);
                }
                break;
                case R.id.user_info_layout:
                    Intent intent = new Intent(ShopDetailActivity.this, ShopAddMemberActivity.class);
                    // Opens the member screen with the tapped contact for editing; the add case
                    // below opens it with no contact.
                    intent.putExtra("ShopAddMemberActivity_ExtraUserInfo", (MemberBean) getItem(position).getObject());
                    intent.putExtras(ShopDetailActivity.this.getIntent());//带销售代表门店带过去
                    startActivity(intent);
                    break;
                case R.id.add:
                    intent = new Intent(ShopDetailActivity.this, ShopAddMemberActivity.class);
                    intent.putExtras(ShopDetailActivity.this.getIntent());//带销售代表门店带过去
                    startActivity(intent);
                    break;
            }
        }

        /**
         * On server success the row is removed locally instead of refetching the whole detail.
         */
        private void doDeleteMember(MemberBean memberBean, int position, int headerLayoutCount) {
            HttpX.postData("User/SearchShopManager/deleteCustomerInfo")
                    .params("id", memberBean.getId())
                    .execute(new HttpCallBack<BaseBean>(ShopDetailActivity.this) {
                        @Override
                        protected void onSuccess(BaseBean baseBeanT) {
                            getData().remove(position);
                            // Adapter positions count the header view too. With one header, the
                            // contact at data index 2 sits at adapter position 3.
                            notifyItemRemoved(position + headerLayoutCount);
                        }
                    }.setShowProgress(true));
        }

        @Override
        protected void convert(BaseViewHolder helper, BaseMultiItemEntity item) {
            // Contact rows fill their four texts and register the delete and user_info_layout
            // taps, while the add row registers only its add button. All of these reach
            // onItemChildClick.
            if (item.getItemType() == 1) {
                MemberBean memberBean = (MemberBean) item.getObject();
                ((TagTextView) helper.getView(R.id.user_name)).setText(memberBean.getName());
                ((TagTextView) helper.getView(R.id.user_position)).setText(memberBean.getPosition());
                ((TagTextView) helper.getView(R.id.user_tel)).setText(memberBean.getTelphone());
                ((TagTextView) helper.getView(R.id.user_wx)).setText(memberBean.getWechatNo());

                helper.addOnClickListener(R.id.delete).addOnClickListener(R.id.user_info_layout);
            } else {
                helper.addOnClickListener(R.id.add);
            }
        }
    }

    /**
     * A contact as returned by the server, made Parcelable so it can ride in intent extras, alone
     * or in a list.
     */
    public static class MemberBean implements Parcelable {
        /**
         * 电话
         */
        private String telphone;
        /**
         * 姓名
         */
        private String name;
        /**
         * '联系人ID',
         */
        private int id;
        /**
         * '联系人职务',
         */
        private String position;
        /**
         * '门店ID'
         */
        private int shopId;
        /**
         * '联系人微信',
         */
        private String wechatNo;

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

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public int getShopId() {
            return shopId;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }

        public String getWechatNo() {
            return wechatNo;
        }

        public void setWechatNo(String wechatNo) {
            this.wechatNo = wechatNo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.telphone);
            dest.writeString(this.name);
            dest.writeInt(this.id);
            dest.writeString(this.position);
            dest.writeInt(this.shopId);
            dest.writeString(this.wechatNo);
        }

        public MemberBean() {
        }

        /**
         * Reads the fields in the same order writeToParcel wrote them; a mismatch would shift
         * every later field.
         */
        protected MemberBean(Parcel in) {
            this.telphone = in.readString();
            this.name = in.readString();
            this.id = in.readInt();
            this.position = in.readString();
            this.shopId = in.readInt();
            this.wechatNo = in.readString();
        }

        /**
         * Used when a MemberBean or a list of them is read back from an intent extra.
         */
        public static final Parcelable.Creator<MemberBean> CREATOR = new Parcelable.Creator<MemberBean>() {
            @Override
            public MemberBean createFromParcel(Parcel source) {
                return new MemberBean(source);
            }

            @Override
            public MemberBean[] newArray(int size) {
                return new MemberBean[size];
            }
        };
    }

    /**
     * The data object of the getInfo response. This screen reads only the name, scope, address and
     * customerList from it.
     */
    public static class ShopDetailBean {
        /**
         * '门店照片',
         */
        private String photoUrl;
        /**
         * '门店地址',
         */
        private String shopAddr;
        /**
         * 经营范围
         */
        private String businessScope;
        /**
         * 门店名称
         */
        private String shopName;
        /**
         * 门店ID
         */
        private int id;
        /**
         * 销售总额
         */
        private int totalSale;
        /**
         * 门店所属的联系人容器
         */
        private List<MemberBean> customerList;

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

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getTotalSale() {
            return totalSale;
        }

        public void setTotalSale(int totalSale) {
            this.totalSale = totalSale;
        }

        public List<MemberBean> getCustomerList() {
            return customerList;
        }

        public void setCustomerList(List<MemberBean> customerList) {
            this.customerList = customerList;
        }
    }

    /**
     * Carries no data: posting an instance is enough to make this screen reload.
     */
    public static class ShopDetailChange {

    }

    /**
     * Carries no data; only its type matters to subscribers.
     */
    public static class ShopGoodDetailChange {
    }
}
