/*
 * Shows a paged list of the signed-in user's shop members, with a header that holds their total
 * income. onCreate builds the list: an adapter with one header view, and a shared listener for
 * pull-to-refresh and load-more. The first loadData posts a request for the current user's id.
 * HttpListCallBack is handed lrv and lrl and receives each page. On a successful first page, the
 * header total is set from the wrapper's price. Tapping a row sends that row's ShopMemberItem, as
 * a Parcelable extra, to MemberOrderListActivity.
 */
package com.rendanex.sy.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendanex.sy.R;
import com.selvovel.common.keep.base.BaseHeadActivity;
import com.selvovel.common.keep.glide.GlideInit;
import com.selvovel.common.keep.http.HttpX;
import com.selvovel.common.keep.http.bean.BaseBeanT;
import com.selvovel.common.keep.http.bean.BaseListData;
import com.selvovel.common.keep.http.callback.HttpListCallBack;
import com.selvovel.common.user.UserBeanUtils;
import com.selvovel.common.utils.StringUtil;
import com.selvovel.view.ListRecycleView;
import com.selvovel.view.ListRefreshLayout;
import com.selvovel.view.checks.SelectorCheckTextView;
import com.selvovel.view.utils.RefreshLoadMoreListener;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MemberListActivity extends BaseHeadActivity {

    /**
     * Filled by ButterKnife.bind in onCreate, so it is null until that call has run.
     */
    @BindView(R.id.lrv)
    ListRecycleView lrv;
    @BindView(R.id.lrl)
    ListRefreshLayout lrl;
    private MemberListAdapter listAdapter;

    /**
     * Not annotated, so ButterKnife never sets it; initHeaderView looks it up inside the inflated
     * header instead.
     */
    TextView memberAllMoney;

    /**
     * Wraps one response that carries the total income price plus a single page object. getList
     * hands on that page's rows, so a full page of ten keeps load-more on.
     */
    public static class ShopMemberPojo<T> extends BaseListData<T> {
        /**
         * Total income for the member list, formatted into the header only when page 1 of a
         * response is handled.
         */
        private long price;
        /**
         * Declared as T, but getList casts it to BaseListData, so T must be a BaseListData type or
         * getList throws ClassCastException; loadListData uses BaseListData<ShopMemberItem>.
         */
        private T shopUserPojoPage;

        public long getPrice() {
            return price;
        }

        public void setPrice(long price) {
            this.price = price;
        }

        /**
         * The rows of the stored page object, or null if the response had none.
         */
        @Override
        public List getList() {
            return shopUserPojoPage == null ? null : ((BaseListData) shopUserPojoPage).getList();
        }

        public T getShopUserPojoPage() {
            return shopUserPojoPage;
        }

        public void setShopUserPojoPage(T shopUserPojoPage) {
            this.shopUserPojoPage = shopUserPojoPage;
        }

    }

    /**
     * One member row, made Parcelable so the whole item can ride in an Intent extra;
     * MemberOrderListActivity reads userId for its request and the other fields for its header.
     */
    public static class ShopMemberItem implements Parcelable {
        private long bindDate;
        private long untyingDate;
        private String name;
        private String account;
        /**
         * The value "1" marks a member; any other value, null included, is shown as a non-member.
         */
        private String memberFlag;
        private String avatarUrl;
        private String userId;
        /**
         * Shown, formatted, in the header of MemberOrderListActivity.
         */
        private long incomePrice;

        public long getIncomePrice() {
            return incomePrice;
        }

        public void setIncomePrice(long incomePrice) {
            this.incomePrice = incomePrice;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public long getBindDate() {
            return bindDate;
        }

        public void setBindDate(long bindDate) {
            this.bindDate = bindDate;
        }

        public long getUntyingDate() {
            return untyingDate;
        }

        public void setUntyingDate(long untyingDate) {
            this.untyingDate = untyingDate;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getMemberFlag() {
            return memberFlag;
        }

        public void setMemberFlag(String memberFlag) {
            this.memberFlag = memberFlag;
        }

        public ShopMemberItem() {
        }

        /**
         * Returns 0 because no file descriptors are written to the parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order (three longs and five strings, in this sequence) must match the read
         * order in the Parcel constructor, or fields are read into the wrong slots.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.bindDate);
            dest.writeLong(this.untyingDate);
            dest.writeString(this.name);
            dest.writeString(this.account);
            dest.writeString(this.memberFlag);
            dest.writeString(this.avatarUrl);
            dest.writeString(this.userId);
            dest.writeLong(this.incomePrice);
        }

        /**
         * Reads fields in exactly the order writeToParcel wrote them.
         */
        protected ShopMemberItem(Parcel in) {
            this.bindDate = in.readLong();
            this.untyingDate = in.readLong();
            this.name = in.readString();
            this.account = in.readString();
            this.memberFlag = in.readString();
            this.avatarUrl = in.readString();
            this.userId = in.readString();
            this.incomePrice = in.readLong();
        }

        /**
         * Parcelable requires this field so that getParcelableExtra can rebuild the item on the
         * receiving screen.
         */
        public static final Parcelable.Creator<ShopMemberItem> CREATOR = new Parcelable.Creator<ShopMemberItem>() {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, which looks up lrv and lrl in the
        // content; initView then uses both, so it must come after bind.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_layout);
        ButterKnife.bind(this);
        initView();
        setStatusBarColorPrimary();

    }

    /**
     * Showing the screen again only runs the base-class handling. The member request is sent
     * here only when loadedBefore is false.
     */
    @Override
    protected void loadData(boolean loadedBefore) {
        // The base-class handling always runs; only a first load goes on to request data.
        super.loadData(loadedBefore);
        if (loadedBefore) {
            return;
        }

        loadListData();
    }

    private class MemberListItemClick implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The tapped row's item is looked up in the adapter's data and passed whole under
            // ExtraMemberInfo.
            Intent intent = new Intent(MemberListActivity.this, MemberOrderListActivity.class);
            intent.putExtra(MemberOrderListActivity.ExtraMemberInfo, (ShopMemberItem) adapter.getData().get(position));
            startActivity(intent);
        }
    }

    private class MemberListAdapter extends BaseQuickAdapter<ShopMemberItem, BaseViewHolder> {

        public MemberListAdapter() {
            super(R.layout.activity_member_list_item);
            setOnItemClickListener(new MemberListItemClick());
        }

        @Override
        protected void convert(BaseViewHolder helper, ShopMemberItem item) {
            // Loads the member's avatar into the row's image through GlideInit.initUser.
            GlideInit.initUser(MemberListActivity.this, item.getAvatarUrl()).into(((ImageView) helper.getView(R.id.member_iv)));
            helper.setText(R.id.member_id, item.getName());
            // The same "1" test sets both the label text and the checked state of the selector, so
            // the two always agree; "1".equals also treats a null flag as a non-member.
            helper.setText(R.id.member_name, "1".equals(item.getMemberFlag()) ? "会员" : "非会员");
            ((SelectorCheckTextView) helper.getView(R.id.member_name)).setChecked("1".equals(item.getMemberFlag()));
        }
    }

    private void initView() {
        setTitle("会员列表", 0);
        lrv.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new MemberListAdapter();
        // Keeps the header visible alongside the empty view, so the total still shows when the
        // list has no rows; the footer is not kept.
        listAdapter.setHeaderFooterEmpty(true, false);
        View headerView = LayoutInflater.from(this).inflate(R.layout.activity_member_list_header, null);
        initHeaderView(headerView);
        listAdapter.addHeaderView(headerView);
        // Runs after addHeaderView, so the header is in place when the adapter is attached to lrv.
        listAdapter.bindToRecyclerView(lrv);
        // One listener object serves both the adapter's load-more and lrl's pull-to-refresh.
        RefreshLoadMoreListener loadMoreListener = new RefreshLoadMoreListener(this);
        listAdapter.setOnLoadMoreListener(loadMoreListener);
        lrl.setRefreshListener(loadMoreListener);
    }

    private void initHeaderView(View headerView) {
        memberAllMoney = headerView.findViewById(R.id.member_all_money);
    }

    private void loadListData() {
        // Sends pageInfo from the base class and a shopUserPojo JSON object holding only the
        // signed-in user's userId; the response type nests BaseListData<ShopMemberItem> inside
        // ShopMemberPojo, which matches the cast in getList.
        HttpX.postData("User/ShopManager/getDesignerShopMember").params("pageInfo", getPageInfo().toJSONString())
                .params("shopUserPojo", new JSONObject().fluentPut("userId", UserBeanUtils.getUserBean().getUserId()).toJSONString())
                .execute(new HttpListCallBack<BaseBeanT<ShopMemberPojo<BaseListData<ShopMemberItem>>>>(this, lrv, lrl) {
                    @Override
                    public void onSuccess(BaseBeanT<ShopMemberPojo<BaseListData<ShopMemberItem>>> data, Call call, Response response) {
                        // The base callback's handling runs before the header is touched.
                        super.onSuccess(data, call, response);
                        // Only page 1 rewrites the total; load-more pages 2, 3 and so on leave the
                        // header as it was.
                        if (getListDataPage() == 1) {
                            // On an error code or a missing data object, the header keeps its
                            // previous text.
                            if (data.isCodeOk() && data.getData() != null) {
                                memberAllMoney.setText(StringUtil.formatPrice(data.getData().getPrice()));
                            }
                        }
                    }
                });
    }

}
