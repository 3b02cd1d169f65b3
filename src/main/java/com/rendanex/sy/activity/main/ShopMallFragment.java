/*
 * Shows a single-column list of five fixed shop-category tiles and opens a category-specific
 * screen when one is tapped. onCreateView binds the views, then initView sets the toolbar, turns
 * off pull-to-refresh and installs an adapter with load-more and up-fetch disabled. loadData asks
 * the server for tile images only while the adapter is empty. onLoadSuccess then maps the first
 * five returned entries, by position, onto the five tiles. The click handler relies on that same
 * positional order, and reads the id held by the fifth tile for its screen.
 */
package com.rendanex.sy.activity.main;

import android.content.Intent;
import android.os.Bundle;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendanex.sy.R;
import com.rendanex.sy.activity.shopmall.CashCardListActivity;
import com.rendanex.sy.activity.shopmall.GoodListActivity;
import com.rendanex.sy.activity.shopmall.PackListActivity;
import com.rendanex.sy.activity.shopmall.PriceDifferenceActivity;
import com.rendanex.sy.activity.shopmall.SlingListActivity;
import com.selvovel.common.keep.base.BaseFragment;
import com.selvovel.common.keep.glide.GlideInit;
import com.selvovel.common.keep.http.HttpX;
import com.selvovel.common.keep.http.bean.BaseBeanT;
import com.selvovel.common.keep.http.callback.HttpCallBack;
import com.selvovel.view.ListRecycleView;
import com.selvovel.view.ListRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品
 */


public class ShopMallFragment extends BaseFragment {


    /**
     * Returns a new instance with no arguments set; each call creates a separate fragment.
     */
    public static BaseFragment getInstance() {
        ShopMallFragment fragment = new ShopMallFragment();
        return fragment;
    }

    @BindView(R.id.lrv)
    ListRecycleView lrv;
    @BindView(R.id.lrl)
    ListRefreshLayout lrl;

    /**
     * Must run after ButterKnife.bind, since lrl and lrv are only set by the binding; onCreateView
     * calls the two in that order.
     */
    protected void initView(View view) {
        view.findViewById(R.id.base_nav_back).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.base_toolbar_title)).setText("成品商城");

        lrl.setEnablePullToRefresh(false);
        lrv.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter starts empty; rows appear only once onLoadSuccess supplies them.
        BaseQuickAdapter<MallCateAdapterBean, BaseViewHolder> baseQuickAdapter = new ShopMallCateAdapter();
        baseQuickAdapter.setEnableLoadMore(false);
        baseQuickAdapter.setUpFetchEnable(false);
        lrv.setAdapter(baseQuickAdapter);
        baseQuickAdapter.setOnItemClickListener(new ShopMallItemClick());
    }

    @Override
    protected void loadData(boolean loadedBefore) {
        super.loadData(loadedBefore);
        // An empty adapter means the tiles were never filled, for example when an earlier response
        // had too few entries, so the request is sent again. Once the tiles are filled, later
        // calls skip the network.
        if (lrv.getAdapter().getItemCount() == 0) {
            loadListImgs();
        }
    }

    private void loadListImgs() {
        HttpX.postData("Configuration/AndroidDesigner/AppMail/getMailPhotoUrl")
                .execute(new HttpCallBack<BaseBeanT<List<ShopMallImgId>>>(this) {
                    @Override
                    protected void onSuccess(BaseBeanT<List<ShopMallImgId>> baseBeanT) {
                        // getData may be null; onLoadSuccess handles that case.
                        onLoadSuccess(baseBeanT.getData());
                    }
                });
    }

    private void onLoadSuccess(List<ShopMallImgId> data) {
        // With fewer than five entries the list stays empty, so a later loadData will request
        // again. Entries past the fifth are ignored.
        if (data == null || data.size() < 5) return;
        List<MallCateAdapterBean> cateTiles = new ArrayList<>();
        // Each tile pairs a label, a drawable shown below the text, and the image URL of the entry
        // at the same position: entry 0 feeds the first tile and entry 4 the last.
        cateTiles.add(new MallCateAdapterBean("现金卡\n专场", R.drawable.market_kan1, data.get(0).getImgUrl()));
        cateTiles.add(new MallCateAdapterBean("成品\n专场", R.drawable.market_kan2, data.get(1).getImgUrl()));
        cateTiles.add(new MallCateAdapterBean("挂绳\n专场", R.drawable.market_kan3, data.get(2).getImgUrl()));
        cateTiles.add(new MallCateAdapterBean("包装\n专场", R.drawable.market_kan4, data.get(3).getImgUrl()));
        ShopMallImgId shopMallImgId = data.get(4);
        // Only the last tile carries a server id, which the click handler forwards to its screen.
        cateTiles.add(new MallCateAdapterBean("邮费&\n补差价", R.drawable.market_kan5, shopMallImgId.getImgUrl()).setId(shopMallImgId.getId()));
        ((BaseQuickAdapter) lrv.getAdapter()).setNewData(cateTiles);
    }

    /******************************************************************************
     *************************** 商城类别
     ********************************************************************************/
    private class ShopMallCateAdapter extends BaseQuickAdapter<MallCateAdapterBean, BaseViewHolder> {

        public ShopMallCateAdapter() {
            // Each row inflates shop_mall_cate_item and is filled in convert.
            super(R.layout.shop_mall_cate_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, MallCateAdapterBean item) {
            TextView tvT1 = helper.getView(R.id.tvT1);
            tvT1.setText(item.getText());
            // The drawable goes in the bottom slot, the fourth argument, at its intrinsic size.
            tvT1.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, item.getGoSeeResId());
            GlideInit.initGoodFull(mContext, item.getImgUrl())
                    .into((ImageView) helper.getView(R.id.ivPic2));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_shop_mall, null);
        // The Unbinder is kept so that onDestroyView can clear the bound fields.
        unbinder = ButterKnife.bind(this, v);
        initView(v);
        return v;
    }

    private class ShopMallItemClick implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Intent intent = null;
            // Positions follow the order in which onLoadSuccess added the tiles. Any other
            // position leaves intent null, and nothing is started.
            if (position == 0) {
                intent = new Intent(getActivity(), CashCardListActivity.class);
            } else if (position == 1) {
                intent = new Intent(getActivity(), GoodListActivity.class);
            } else if (position == 2) {
                intent = new Intent(getActivity(), SlingListActivity.class);
            } else if (position == 3) {
                intent = new Intent(getActivity(), PackListActivity.class);
            } else if (position == 4) {
                intent = new Intent(getActivity(), PriceDifferenceActivity.class);
                // Reads the fifth tile's id. This branch is reachable only after onLoadSuccess has
                // put five tiles in the list.
                MallCateAdapterBean data = (MallCateAdapterBean) adapter.getData().get(4);
                intent.putExtra("RawMaterialDetailActivity_ExtraID", data.getId());
            }
            if (intent == null) return;
            // Copies every extra of the host activity's intent onto the new one after the id
            // above, so a host extra with the same key replaces that id.
            intent.putExtras(getActivity().getIntent());
            startActivity(intent);
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        }
    }

    Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls lrv and lrl; calling unbind a second time on the same binding throws.
        unbinder.unbind();
    }

    /**
     * Row model for one tile. id stays null on every tile except the last.
     */
    private class MallCateAdapterBean {
        private String text;
        private String id;
        private int goSeeResId;
        private String imgUrl;

        public MallCateAdapterBean(String text, int goSeeResId, String imgUrl) {
            this.text = text;
            this.goSeeResId = goSeeResId;
            this.imgUrl = imgUrl;
        }

        public String getId() {
            return id;
        }

        public MallCateAdapterBean setId(String id) {
            this.id = id;
            return this;
        }

        public String getText() {
            return text;
        }

        public int getGoSeeResId() {
            return goSeeResId;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }

    /**
     * Holds one server entry. setPhotoUrl and setLinkId write the same fields as setImgUrl and
     * setId, so either setter fills the value the tile reads.
     */
    public static class ShopMallImgId {
        private String id;
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setPhotoUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLinkId(String id) {
            this.id = id;
        }
    }
}
