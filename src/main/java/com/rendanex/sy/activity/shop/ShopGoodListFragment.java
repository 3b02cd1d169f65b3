/*
 * Shows one page of a shop's goods as a two-column grid with pull-to-refresh and load-more. The
 * page is filtered by the state in its arguments: -1 for all, 0, 1 or 2 for one state. loadData
 * posts the page info, the shop id from the hosting activity's Intent, the date range from
 * ShopGoodListActivity.getFilterDate and the state, and HttpListCallBack fills the list. The -1
 * page also hands its first page's totals to the activity. A ShopGoodDetailChange event resets
 * every page to page 1, and tapping an item opens ShopGoodAddActivity in mode 2 with that item.
 * ShopGoodPojo reads the response, and ShopGoodItemBean carries one item through a Parcel.
 */
package com.rendanex.sy.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendanex.sy.R;
import com.lzy.okgo.request.PostRequest;
import com.selvovel.common.keep.base.BaseFragment;
import com.selvovel.common.keep.glide.GlideInit;
import com.selvovel.common.keep.http.HttpX;
import com.selvovel.common.keep.http.bean.BaseBeanT;
import com.selvovel.common.keep.http.bean.BaseListData;
import com.selvovel.common.keep.http.callback.HttpListCallBack;
import com.selvovel.common.keep.recycleview.GridItemDecoration;
import com.selvovel.common.utils.StringUtil;
import com.selvovel.view.ListRecycleView;
import com.selvovel.view.ListRefreshLayout;
import com.selvovel.view.utils.RefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 在售 ，取回 ，已售
 */
public class ShopGoodListFragment extends BaseFragment {
    private Unbinder unBinder;
    @BindView(R.id.lrv)
    ListRecycleView lrv;
    @BindView(R.id.lrl)
    ListRefreshLayout lrl;

    /**
     * Argument key for the page's state: -1 for all goods, or 0, 1 or 2 for one state.
     */
    public static final String ExtraIndex = "ShopGoodListFragment_ExtraIndex";

    /**
     * The state travels in the arguments Bundle, so it is restored with the fragment. loadData and
     * the event handler read it back with a default of 0.
     */
    public static ShopGoodListFragment getInstance(int state) {
        ShopGoodListFragment instance = new ShopGoodListFragment();
        Bundle b = new Bundle();
        b.putInt(ExtraIndex, state);
        instance.setArguments(b);
        return instance;
    }

    @Override
    public void onAttach(Context context) {
        // Set before super.onAttach, so the flag is already in place while the base class's
        // onAttach runs.
        useEventBus = true;
        super.onAttach(context);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. The layout must contain lrv and lrl, or ButterKnife.bind
        // fails.
        View view = inflater.inflate(R.layout.list_layout, null);
        unBinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment whose view was never created, since unBinder is only
        // set in onCreateView.
        if (unBinder != null) {
            unBinder.unbind();
        }

    }

    private void initView() {
        // One listener object is handed to both the refresh layout and the adapter's load-more.
        RefreshLoadMoreListener refreshLoadMoreListener = new RefreshLoadMoreListener(this);
        lrl.setRefreshListener(refreshLoadMoreListener);
        // Two columns per row.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        lrv.setLayoutManager(manager);
        lrv.addItemDecoration(new GridItemDecoration(getActivity()));

        ShopGoodAdapter adapter = new ShopGoodAdapter(getActivity());
        adapter.bindToRecyclerView(lrv);
        adapter.setOnLoadMoreListener(refreshLoadMoreListener, lrv);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShopGoodDetailChange(ShopDetailActivity.ShopGoodDetailChange obj) {
        // Every page clears its list and goes back to page 1. Only the -1 page requests data at
        // once, and the other pages only reset here.
        loadDataClear();
        setListDataPage(1);
        if(getArguments().getInt(ExtraIndex, 0) == -1){
            loadDataForce();
        }
    }

    @Override
    protected void loadData(boolean loadedBefore) {
        super.loadData(loadedBefore);
        // Showing the screen again adds nothing beyond the base class. Every other call requests
        // the current page.
        if (loadedBefore) {

        } else {
            // The shop comes from the hosting activity's Intent, which ShopGoodListActivity
            // forwards from its caller. A missing extra leaves shopMember null, and getId then
            // throws.
            ShopListActivity.ShopMemberItem shopMember = getActivity().getIntent().getParcelableExtra("ShopDetailActivity_ExtraShopBean");
            PostRequest data = HttpX.postData("User/SearchShopManager/getShopProductList");
            data.params("pageInfo", getPageInfo().toJSONString())
                    .params("id", shopMember.getId());
            // This cast ties the fragment to ShopGoodListActivity. With no date tag, both dates
            // are sent as null.
            String[] dateFilter = ((ShopGoodListActivity) getActivity()).getFilterDate();
            data.params("startDate", dateFilter[0]).params("endDate", dateFilter[1]);
            // Only 0, 1 or 2 send a state. -1 leaves the state out, so the list covers every
            // state.
            if (getArguments().getInt(ExtraIndex, 0) >= 0) {
                data.params("state", getArguments().getInt(ExtraIndex, 0));
            }

            data.execute(new HttpListCallBack<BaseBeanT<ShopGoodPojo<ShopGoodItemBean>>>(this, lrv, lrl) {
                @Override
                public void onSuccess(BaseBeanT<ShopGoodPojo<ShopGoodItemBean>> response, Call call, Response response1) {
                    super.onSuccess(response, call, response1);
                    // Totals go to the activity only from the -1 page's first page with code 200.
                    // The tab counts and total therefore come from one request without a state
                    // filter, and later pages do not send them again.
                    if (getListDataPage() == 1 && getArguments().getInt(ExtraIndex, 0) == -1) {
                        if (response.getCode() == 200) {
                            ((ShopGoodListActivity) getActivity()).onLoadGoodList(response.getData());
                        }
                    }
                }
            });
        }
    }

    private class ShopGoodAdapter extends BaseQuickAdapter<ShopGoodItemBean, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {

        public ShopGoodAdapter(FragmentActivity context) {
            // Starts empty, and HttpListCallBack fills it.
            super(R.layout.activity_shop_good_list_fragment_item, new ArrayList());
            setOnItemClickListener(this);
        }

        @Override
        protected void convert(BaseViewHolder instance, ShopGoodItemBean resultsBean) {
            ImageView goodIv = instance.getView(R.id.good_iv);
            GlideInit.initGoodHalf(getActivity(), StringUtil.getImgUrl(resultsBean.getPhotoUrl())).into(goodIv);
            // The price shown is getWorkOffPrice for state 1 and the plain price for other states.
            // For example, state 1 with price 500 and workOffPrice 0 shows 500. State 2 greys out
            // both the name and the price.
            instance.setText(R.id.good_name, resultsBean.getName())
                    .setText(R.id.good_state, StringUtil.formatPrice(resultsBean.getState() == 1 ? resultsBean.getWorkOffPrice() : resultsBean.getPrice()))
                    .setTextColor(R.id.good_name, resultsBean.getState() == 2 ? getResources().getColor(R.color.gray_c) : getResources().getColor(R.color.black))
                    .setTextColor(R.id.good_state, resultsBean.getState() == 2 ? getResources().getColor(R.color.gray_c) : getResources().getColor(R.color.gray_5));

        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // 进入编辑商品页面
            Intent addIntent = new Intent(getActivity(), ShopGoodAddActivity.class);
            ShopGoodItemBean item = getItem(position);
            // The tapped item is parcelled into the Intent with mode 2, next to the extras the
            // activity received, so the shop bean comes along.
            addIntent.putExtra("ShopGoodDetailActivity_ExtraGoodDetail", item);
            addIntent.putExtra("ShopGoodAddActivity_ExtraDoForInt", 2);
            addIntent.putExtras(getActivity().getIntent());
            startActivity(addIntent);
        }
    }

    /**
     * 商品列表数据，附带各状态数量和商品总价格
     */
    public static class ShopGoodPojo<T> extends BaseListData {

        private BaseListData<T> shopProductPojoList; // 商品列表
        private Long allPrice; // 商品总价格
        private JSONObject stateCount; // 各商品状态数量（0：在售,1：已售,2：取回）

        /**
         * The list lives in the nested shopProductPojoList rather than in the parent class.
         * getList therefore delegates to it and returns null when that part is absent.
         */
        @Override
        public List getList() {
            if (shopProductPojoList == null) {
                return null;
            }
            return shopProductPojoList.getList();
        }


        public Long getAllPrice() {
            return allPrice;
        }

        public void setAllPrice(Long allPrice) {
            this.allPrice = allPrice;
        }

        public JSONObject getStateCount() {
            return stateCount;
        }

        public void setStateCount(JSONObject stateCount) {
            this.stateCount = stateCount;
        }

        public BaseListData<T> getShopProductPojoList() {
            return shopProductPojoList;
        }

        public void setShopProductPojoList(BaseListData<T> shopProductPojoList) {
            this.shopProductPojoList = shopProductPojoList;
        }
    }

    public static class ShopGoodItemBean implements Parcelable {
        /**
         * Android's unparceling uses this CREATOR when the item is read back from an Intent extra.
         * It defers to the Parcel constructor.
         */
        public static final Creator<ShopGoodItemBean> CREATOR = new Creator<ShopGoodItemBean>() {
            @Override
            public ShopGoodItemBean createFromParcel(Parcel in) {
                return new ShopGoodItemBean(in);
            }

            @Override
            public ShopGoodItemBean[] newArray(int size) {
                return new ShopGoodItemBean[size];
            }
        };
        private long price;
        private String photoUrl;
        private String color;
        private String material;
        private String name;
        private int albumId; //商品所属相册id
        private int id;//货物id
        private int state;//货物状态(0：在售,1：已售,2：取回)
        private String stateDate; //状态时间
        private String workOff; // 改单工价
        private long workOffPrice; // 改单费，为0时取价格
        private String workOffName; // 改单工价名称
        private String certificateNo; // 证书编号

        public String getWorkOff() {
            return workOff;
        }

        public void setWorkOff(String workOff) {
            this.workOff = workOff;
        }

        public long getWorkOffPrice() {
            // Because this getter substitutes price, callers never see a stored 0 through it.
            // writeToParcel writes the raw field, so a 0 survives a trip through a Parcel.
            return workOffPrice == 0 ? price : workOffPrice;
        }

        public void setWorkOffPrice(long workOffPrice) {
            this.workOffPrice = workOffPrice;
        }

        public String getStateDate() {
            return stateDate;
        }

        public void setStateDate(String stateDate) {
            this.stateDate = stateDate;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public String getColor() {
            return color;
        }

        public String getCertificateNo() {
            return certificateNo;
        }

        public void setCertificateNo(String certificateNo) {
            this.certificateNo = certificateNo;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getMaterial() {
            return material;
        }

        public void setMaterial(String material) {
            this.material = material;
        }

        public long getPrice() {
            return price;
        }

        public void setPrice(long price) {
            this.price = price;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getAlbumId() {
            return albumId;
        }

        public void setAlbumId(int albumId) {
            this.albumId = albumId;
        }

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

        public String getStateStr() {
            // Any state other than 0 or 1 reads as "取回", so a state of 5 gives that text too.
            return state == 0 ? "在售" : state == 1 ? "已售" : "取回";
        }

        public ShopGoodItemBean() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written in a fixed order that the Parcel constructor reads back one for
            // one. A field added or moved here must be added or moved at the same place there, or
            // every later value lands in the wrong field.
            dest.writeString(this.photoUrl);
            dest.writeString(this.color);
            dest.writeString(this.material);
            dest.writeLong(this.price);
            dest.writeString(this.name);
            dest.writeInt(this.albumId);
            dest.writeInt(this.id);
            dest.writeInt(this.state);
            dest.writeString(this.stateDate);
            dest.writeString(this.workOff);
            dest.writeLong(this.workOffPrice);
            dest.writeString(this.workOffName);
            dest.writeString(this.certificateNo);
        }

        /**
         * Reads in exactly the order writeToParcel writes.
         */
        protected ShopGoodItemBean(Parcel in) {
            this.photoUrl = in.readString();
            this.color = in.readString();
            this.material = in.readString();
            this.price = in.readLong();
            this.name = in.readString();
            this.albumId = in.readInt();
            this.id = in.readInt();
            this.state = in.readInt();
            this.stateDate = in.readString();
            this.workOff = in.readString();
            this.workOffPrice = in.readLong();
            this.workOffName = in.readString();
            this.certificateNo = in.readString();
        }

        public String getWorkOffName() {
            return workOffName;
        }

        public void setWorkOffName(String workOffName) {
            this.workOffName = workOffName;
        }
    }


}
