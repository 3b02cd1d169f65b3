/*
 * Shows a two-column grid of goods or child categories, with an optional left column of
 * categories, sort headers and a match filter popup above it. Subclasses supply the category flag,
 * the handling of grid taps and the actual goods request. On load, loadData chooses what to fetch:
 * top-level categories (loadCateInfo), child categories (loadListLevel) or goods (loadListData).
 * It decides from the preselected ContentBean in the host Intent and the checked left row.
 * Top-level results get a synthetic 全部 row prepended and checked, and each left-row change clears
 * the grid and resets paging to page 1. getPageInfo adds the active sort to requests, and a switch
 * in the match popup is recorded as filterMatch's tag.
 */
package com.rendanex.sy.activity.main;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendanex.sy.R;
import com.selvovel.common.keep.base.BaseActivity;
import com.selvovel.common.keep.base.BaseFragment;
import com.selvovel.common.keep.glide.GlideInit;
import com.selvovel.common.keep.http.HttpX;
import com.selvovel.common.keep.http.bean.BaseBeanT;
import com.selvovel.common.keep.http.callback.HttpCallBack;
import com.selvovel.common.keep.http.callback.HttpListCallBack;
import com.selvovel.common.keep.recycleview.GridItemDecoration;
import com.selvovel.common.utils.PhoneInfo;
import com.selvovel.common.utils.StringUtil;
import com.selvovel.view.ListRecycleView;
import com.selvovel.view.ListRefreshLayout;
import com.selvovel.view.SortTextView;
import com.selvovel.view.SquareImageView;
import com.selvovel.view.utils.RefreshLoadMoreListener;

import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public abstract class CateListFragment extends BaseFragment {
    /**
     * Argument keys read in initView: ArgsTitle gives the title text and ArgsShowClose whether the
     * close button shows, while ExtraContentBean is read from the host Activity's Intent rather
     * than from the arguments.
     */
    public static final String ArgsTitle = "CateListFragment2_ArgsTitle";
    public static final String ArgsShowClose = "CateListFragment2_ArgsStyleShowClose";
    public static final String ExtraContentBean = "CateListFragment2_ExtraContentBean";
    @BindView(R.id.filter_left_cate)
    protected ListRecycleView filterLeftCate;
    @BindView(R.id.close_iv)
    protected TextView closeIv;
    @BindView(R.id.title_tv)
    protected TextView titleTv;
    @BindView(R.id.lrv)
    protected ListRecycleView lrv;
    @BindView(R.id.lrl)
    protected ListRefreshLayout lrl;
    @BindView(R.id.filter_comprehensive)
    protected SortTextView filterComprehensive;
    @BindView(R.id.filter_sales)
    protected SortTextView filterSales;
    @BindView(R.id.filter_price)
    protected SortTextView filterPrice;
    @BindView(R.id.filter_match)
    protected CheckedTextView filterMatch;
    @BindView(R.id.filter_top_layout)
    protected View filterTopLayout;
    /**
     * Match popup built once in initMatchPopup; matchAll and matchMatch are its two options,
     * relabelled from getFilterMathList each time it opens.
     */
    PopupWindow matchPopu;
    private CheckedTextView matchAll;
    private CheckedTextView matchMatch;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's XML layout params are not applied; binding
        // has to happen before initView because initView uses every bound view.
        View view = inflater.inflate(R.layout.fragment_cate_list, null);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    /**
     * Wires listeners, adapters and the popup and sets initial visibility; no request starts here,
     * loading begins in loadData.
     */
    protected void initView() {
        // One shared listener keeps the three sort headers mutually exclusive.
        CateListFilterChangeListener filterChangeListener = new CateListFilterChangeListener();

        filterComprehensive.setOnStateChange(filterChangeListener);
        filterSales.setOnStateChange(filterChangeListener);
        filterPrice.setOnStateChange(filterChangeListener);

        filterLeftCate.setLayoutManager(new LinearLayoutManager(getActivity()));
        filterLeftCate.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        FilterLeftCateAdapter filterLeftCateAdapter = new FilterLeftCateAdapter();
        filterLeftCate.setAdapter(filterLeftCateAdapter);

        // The grid holds both goods and child categories, told apart by ContentAdapter through
        // isCate.
        lrv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        lrv.addItemDecoration(new GridItemDecoration(getActivity(), 10));
        ContentAdapter contentAdapter = new ContentAdapter();
        contentAdapter.bindToRecyclerView(lrv);
        // The same listener serves both pull-to-refresh and load-more for this fragment.
        RefreshLoadMoreListener refreshLoadMoreListener = new RefreshLoadMoreListener(this);
        lrl.setRefreshListener(refreshLoadMoreListener);
        contentAdapter.setOnLoadMoreListener(refreshLoadMoreListener);

        initMatchPopup();
        // The match filter shows only when the host Intent carries a selected raw style; INVISIBLE
        // rather than GONE keeps its space in the bar.
        filterMatch.setVisibility(getActivity().getIntent().
                getParcelableExtra("RawMaterialDetailActivity_ExtraSelectRawStyle") == null ? View.INVISIBLE : View.VISIBLE);

        closeIv.setVisibility(getArguments().getBoolean(ArgsShowClose) ? View.VISIBLE : View.GONE);
        titleTv.setText(getArguments().getString(ArgsTitle));

        // A leaf preselection hides the left column because its goods are loaded directly in
        // loadData.
        ContentBean selectRaw = (ContentBean) getActivity().getIntent().getParcelableExtra(ExtraContentBean);
        //是否有分类标识相关
        if (getCateFlag() == null) {
            //没有分类标识,不要展示分类相关
            filterLeftCate.setVisibility(View.GONE);
        } else {
            //之前选择值是最后一级 那么列表数据不需要展示分类相关
            if (selectRaw != null && selectRaw.isLeafFlag()) {
                filterLeftCate.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Width-to-height hook for grid images; any value other than 1 is applied to each item's
     * SquareImageView.
     */
    protected float getContentImageRatio() {
        return 1f;
    }

    @Override
    protected void loadData(boolean loadedBefore) {
        super.loadData(loadedBefore);
        if (loadedBefore) {

        } else {
            // Showing the screen again fetches nothing here. Any other load decides what to
            // fetch: with no category flag it lists everything. Otherwise a row checked in the
            // left column overrides the selection passed in through the Intent, and a leaf shows
            // goods while a non-leaf shows its child categories.
            if (getCateFlag() == null) {
                //没有分类标识
                loadListData(null);
            } else {
                //有分类标识
                ContentBean selectRaw = (ContentBean) getActivity().getIntent().getParcelableExtra(ExtraContentBean);
                // The checked left row, or null while the left column is still empty; when present
                // it wins over the Intent's preselection below.
                ContentBean leftCheck = filterLeftCate.getAdapter().getItemCount() > 0 ? ((FilterLeftCateAdapter) filterLeftCate.getAdapter()).getCheckItem() : null;
                if (selectRaw == null) {
                    if (leftCheck == null) {
                        //第一次加载数据
                        loadCateInfo();
                    } else {
                        //用户选择了左边的分类
                        if (leftCheck.isLeafFlag()) {
                            //点击最后一级别展示数据
                            loadListData(leftCheck);
                        } else {
                            //左边不是最后一级
                            loadListLevel(leftCheck, true);
                        }
                    }
                } else {
                    //有原来的选项
                    if (selectRaw.isLeafFlag()) {
                        // A leaf preselection goes straight to goods; the left column was already
                        // hidden for it in initView.
                        loadListData(selectRaw);
                    } else {
                        //选项不是最后一级
                        if (leftCheck == null) {
                            //没有返回到左边栏数据
                            loadListLevel(selectRaw, false);
                        } else {
                            // A checked left row exists here, so that row decides between goods
                            // and child categories.
                            if (leftCheck.isLeafFlag()) {
                                loadListData(leftCheck);
                            } else {
                                //左边不是最后一级
                                loadListLevel(leftCheck, true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches the child categories of selectRaw. With isFirst true they fill the grid and the sort
     * bar is hidden. With isFirst false they fill the left column, the first child is checked, and
     * onFilterLeftChange then loads the grid for it. Example: a non-leaf preselection with an
     * empty left column calls this with false, so its children appear on the left and the first
     * child's content appears in the grid.
     */
    private void loadListLevel(ContentBean selectRaw, boolean isFirst) {
        if (isFirst) {
            filterTopLayout.setVisibility(View.GONE);
        }
        HttpListCallBack httpListCallBack;
        // pageSize is forced to 1000 so the children come back in one page; the callback targets
        // lrv or filterLeftCate depending on isFirst.
        HttpX.postData("Goods/AndroidDesigner/getType")
                .params("pageInfo", getPageInfo().fluentPut("pageSize", 1000).toJSONString())
                .params("id", selectRaw.getId())
                .execute(httpListCallBack = new HttpListCallBack<BaseBeanT<List<ContentBean>>>(this,
                        (isFirst ? lrv : filterLeftCate),
                        lrl
                ) {
                    @Override
                    public void onSuccess(BaseBeanT<List<ContentBean>> responseBean, Call call, Response response) {
                        // Marks each returned item as a category so the grid routes its taps to
                        // onItemCateClick and hides its match label.
                        if (responseBean.getCode() == 200 && responseBean.getData() != null) {
                            List<ContentBean> list = responseBean.getData();
                            if (list.size() > 0) {
                                for (ContentBean contentBean : list) {
                                    contentBean.isCate = true;
                                }
                            }
                        }
                        // The first child is checked before super.onSuccess runs, so the flag is
                        // already set on the items passed on.
                        if (!isFirst && responseBean.getData() != null) {
                            if (responseBean.getData().size() > 0) {
                                responseBean.getData().get(0).check = true;
                            }
                        }
                        super.onSuccess(responseBean, call, response);
                        // All children arrive in one page, so load-more is ended to stop further
                        // page requests.
                        if (isFirst) {
                            if (baseQuickAdapter.getData().size() > 0) {
                                baseQuickAdapter.loadMoreEnd();
                            }
                        }

                        // Loads the grid for the first child, which was checked above.
                        if (!isFirst) {
                            if (baseQuickAdapter.getData().size() > 0) {
                                onFilterLeftChange((ContentBean) baseQuickAdapter.getData().get(0));
                            }
                        }
                    }
                });
    }

    /**
     * Sent as typeFlage; null means this screen has no categories, so the left column is hidden
     * and loadData lists goods with a null selection.
     */
    abstract public String getCateFlag();

    /**
     * Fetches the top-level categories for getCateFlag. An error code and an empty list both end
     * in onErrorCode, which hides the left column and completes refresh and load-more. It also
     * shows the empty view and offers a retry that calls loadDataForce.
     */
    private void loadCateInfo() {
        HttpX.postData("Goods/AndroidDesigner/getTypeLevel")
                .params("parentLevel", "0")
                .params("typeFlage", getCateFlag())
                .execute(new HttpCallBack<BaseBeanT<List<ContentBean>>>(this) {
                    @Override
                    protected boolean onErrorCode(int code) {
                        filterLeftCate.setVisibility(View.GONE);
                        lrl.refreshComplete();
                        getContentAdapter().setEmptyView(R.layout.default_empty_view);
                        getContentAdapter().loadMoreComplete();
                        HttpListCallBack.onErrorNet(lrv, view -> loadDataForce());
                        return true;
                    }

                    @Override
                    protected void onSuccess(BaseBeanT<List<ContentBean>> responseBean) {
                        if (responseBean.getData() != null && responseBean.getData().size() > 0) {
                            onLoadCateInfoSuccess(responseBean.getData());
                        } else {
                            // A missing or empty list is handled the same way as an error code.
                            onErrorCode(0);
                        }
                    }
                });
    }

    /**
     * Prepends a synthetic 全部 row, checked and marked as a leaf, so choosing it loads goods
     * through loadListData with no id set. It then loads the grid for that row. The passed list
     * itself is modified.
     */
    final void onLoadCateInfoSuccess(List<ContentBean> data) {
        filterLeftCate.setVisibility(View.VISIBLE);
        ContentBean all = new ContentBean();
        all.setName("全部");
        all.check = true;
        all.setLeafFlag("true");
        data.add(0, all);
        ((BaseQuickAdapter) filterLeftCate.getAdapter()).setNewData(data);

        onFilterLeftChange(data.get(0));
    }

    /**
     * Adds sortDesc from the header chosen by getFilterTop: its flag plus ASC or DESC, or an empty
     * string when that header has no flag. For example a flag of sales in state Desc gives sales
     * DESC; any state other than Asc, None included, maps to DESC.
     */
    @Override
    protected JSONObject getPageInfo() {
        JSONObject jsonObject = super.getPageInfo();
        SortTextView topFilter = getFilterTop();
        String sort = topFilter.getFlag();
        if (TextUtils.isEmpty(sort)) {
            jsonObject.fluentPut("sortDesc", "");
        } else {
            jsonObject.fluentPut("sortDesc", sort + " " + (topFilter.getSortState() == SortTextView.SortState.Asc ? "ASC" : "DESC"));
        }
        return jsonObject;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the bound views, which is why the popup's dismiss listener checks
        // filterMatch for null.
        unbinder.unbind();
    }

    /**
     * Grid taps go here for goods and to onItemCateClick for items from loadListLevel, which have
     * isCate set.
     */
    abstract protected void onItemContentClick(ContentBean item);

    abstract protected void onItemCateClick(ContentBean item);

    /**
     * The host must be a BaseActivity, since the cast is unchecked.
     */
    @OnClick(R.id.close_iv)
    public void onViewClicked() {
        ((BaseActivity) getActivity()).close();
    }


    /**
     * Grid adapter for goods and categories that acts as its own click listener. It reads once,
     * when constructed, whether the host Intent carries a selected raw style. That value decides
     * how items with a 0 match flag are labelled.
     */
    public class ContentAdapter extends BaseQuickAdapter<ContentBean, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {
        private boolean hasSelectRawStyleData;

        public ContentAdapter() {
            super(R.layout.fragment_cate_list_item);
            setOnItemClickListener(this);
            hasSelectRawStyleData = getActivity().getIntent().
                    getParcelableExtra("RawMaterialDetailActivity_ExtraSelectRawStyle") != null;
        }

        @Override
        protected void convert(BaseViewHolder helper, ContentBean item) {
            // Number, price and stock rows are hidden when empty and shown otherwise, since a
            // recycled view may carry either state.
            if (TextUtils.isEmpty(item.no)) {
                helper.getView(R.id.cate_item_no).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.cate_item_no).setVisibility(View.VISIBLE);
                helper.setText(R.id.cate_item_no, "编号:" + item.no);
            }
            if (TextUtils.isEmpty(item.price)) {
                helper.getView(R.id.cate_list_item_price).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.cate_list_item_price).setVisibility(View.VISIBLE);
                helper.setText(R.id.cate_list_item_price, item.getPriceStr());
            }
            if (TextUtils.isEmpty(item.skuNum)) {
                helper.getView(R.id.cate_item_sku).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.cate_item_sku).setVisibility(View.VISIBLE);
                helper.setText(R.id.cate_item_sku, "库存:" + item.getSkuNum());
            }
            if (getContentImageRatio() != 1f) {
                ((SquareImageView) helper.getView(R.id.cate_list_item_iv)).setRatio(getContentImageRatio());
            }

            ImageView imageView = helper.getView(R.id.cate_list_item_iv);
            GlideInit.initGoodHalf(getActivity(), item.getImage())
                    .into(imageView);
            helper.setText(R.id.cate_list_item_title, item.getTitle());
            // The code is 1 for a match, and 2 when the stored flag is 0 and a raw style is
            // selected, else 0. The label shows only for non-category items with 1 or 2: checked
            // with 匹配 for 1, unchecked with 不匹配 for 2.
            int v = item.getMatchFlag(hasSelectRawStyleData);
            helper.getView(R.id.cate_list_item_match).setVisibility((v != 0 && !item.isCate()) ? View.VISIBLE : View.GONE);
            helper.setChecked(R.id.cate_list_item_match, v == 1)
                    .setText(R.id.cate_list_item_match, v == 1 ? "匹配" : "不匹配");
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            ContentBean contentBean = (ContentBean) adapter.getItem(position);
            if (contentBean.isCate()) {
                onItemCateClick(contentBean);
            } else {
                onItemContentClick(contentBean);
            }
        }
    }

    /**
     * Every tap in the popup closes it first, and tapping the option that is already checked does
     * nothing else. Switching unchecks the other option and reloads through onFilterMatchClick.
     * The tag becomes 1 when matchMatch replaces a checked matchAll, and 0 in the reverse case.
     */
    private class FilterMatchClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            matchPopu.dismiss();
            // Only CheckedTextView taps change the filter; other clicks, such as on the popup
            // background, just close it.
            if (v instanceof CheckedTextView) {
                CheckedTextView checkedTextView = (CheckedTextView) v;
                if (checkedTextView.isChecked()) {
                    return;
                } else {
                    if (checkedTextView != matchAll && matchAll.isChecked()) {
                        matchAll.setChecked(false);
                        filterMatch.setTag("1");
                    }
                    if (checkedTextView != matchMatch && matchMatch.isChecked()) {
                        matchMatch.setChecked(false);
                        filterMatch.setTag("0");
                    }
                    ((CheckedTextView) v).setChecked(true);
                    onFilterMatchClick(checkedTextView);
                }
            }
        }
    }

    /**
     * Reloads from page 1 with the new match choice; unlike sort and category changes it does not
     * clear the grid first.
     */
    protected void onFilterMatchClick(CheckedTextView v) {
        setListDataPage(1);
        loadDataForce();
    }

    /**
     * Closes a still-open popup when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (matchPopu.isShowing()) {
            matchPopu.dismiss();
        }
    }

    /**
     * Toggles the popup; the button stays checked while it is open and is unchecked again by the
     * dismiss listener. Opening needs at least two labels from getFilterMathList.
     */
    @OnClick(R.id.filter_match)
    public void onViewClickedFilterMatch(CheckedTextView v) {
        v.setChecked(true);
        if (matchPopu.isShowing()) {
            matchPopu.dismiss();
        } else {
            String[] matchItems = getFilterMathList();
            if (matchItems == null || matchItems.length < 2) return;
            matchAll.setText(matchItems[0]);
            matchMatch.setText(matchItems[1]);
            int[] locations = new int[2];
            v.getLocationOnScreen(locations);
            // The height spans from the button's bottom edge to the bottom of the screen. For
            // example, a 1920 px screen with the button at y 300 and 120 px tall gives 1500. The
            // popup then drops 3 px below the button.
            float leftHeight = PhoneInfo.getScreenMetrics(getActivity()).heightPixels - locations[1] - v.getMeasuredHeight();
            matchPopu.setHeight((int) leftHeight);

            matchPopu.showAsDropDown(v, 0, 3);
        }
    }


    /**
     * Built once per view: full width, 300 px high until reset on opening, and focusable so it
     * takes touches while shown.
     */
    private void initMatchPopup() {
        View matchView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_cate_list_match, null);
        matchAll = matchView.findViewById(R.id.cate_list_item_match_all);
        matchMatch = matchView.findViewById(R.id.cate_list_item_match_match);
        FilterMatchClick clickImpl = new FilterMatchClick();
        matchAll.setOnClickListener(clickImpl);
        matchMatch.setOnClickListener(clickImpl);
        matchView.setOnClickListener(clickImpl);
        matchPopu = new PopupWindow(matchView, ViewGroup.LayoutParams.MATCH_PARENT, 300, true);
        // Setting a background drawable together with outside-touchable lets a tap outside the
        // popup close it.
        matchPopu.setBackgroundDrawable(new ColorDrawable());
        matchPopu.setOutsideTouchable(true);
        matchPopu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The dismiss can arrive after onDestroyView has unbound filterMatch.
                if (filterMatch != null) {
                    filterMatch.setChecked(false);
                }
            }
        });
    }

    /**
     * Labels for the two popup options, matchAll first and matchMatch second; returning fewer than
     * two keeps the popup from opening.
     */
    protected String[] getFilterMathList() {
        return new String[]{"全部原料", "匹配原料"};
    }

    /**
     * Item shown in either list: a good, a category or the synthetic 全部 row. Several setters write
     * the same field (id, image, title, no, price, stock), so the last one called decides its
     * value. isCate and check are UI state set by this fragment.
     */
    public static class ContentBean implements Parcelable {

        boolean isCate;

        public boolean isCate() {
            return isCate;
        }

        String id, image, title;

        public String getId() {
            return id;
        }

        String no, skuNum;

        String price;
        String showPrice;

        String leafFlag;
        boolean check;

        public String getSkuNum() {
            return skuNum;
        }

        public void setSkuNum(String skuNum) {
            this.skuNum = skuNum;
        }

        public void setSum(String skuNum) {
            this.skuNum = skuNum;
        }

        public void setAvalibleNum(String skuNum) {
            this.skuNum = skuNum;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setFinishProductId(String id) {
            this.id = id;
        }

        public String getImage() {
            return image;
        }

        public void setLeafFlag(String leafFlag) {
            this.leafFlag = leafFlag;
        }

        public String getShowPrice() {
            return showPrice;
        }

        public void setShowPrice(String showPrice) {
            this.showPrice = showPrice;
        }

        /**
         * The comparison ignores case, so true and TRUE both count; leafFlag must be non-null
         * because toUpperCase is called on it.
         */
        public boolean isLeafFlag() {
            return "TRUE".equals(leafFlag.toUpperCase());
        }

        public void setPhotoUrl(String url) {
            setImage(url);
        }

        public void setPhotoList(String url) {
            setImage(url);
        }

        public void setCoverPhoto(String coverPhoto) {
            setImage(coverPhoto);
        }

        public void setSlingPhoto(String slingPhoto) {
            setImage(slingPhoto);
        }

        public void setPackPhoto(String packPhoto) {
            setImage(packPhoto);
        }

        /**
         * 显示商品 设置做  #image 直接存在数据库带;的逗号隔开字符串
         *
         * @param image
         */
        public void setImage(String image) {
            // Keeps only the part before the first semicolon when it sits past index 1, so
            // a.jpg;b.jpg becomes a.jpg. A string whose first semicolon is at index 0 or 1 is
            // stored whole. The value must be non-null.
            if (image.indexOf(";") > 1) {
                this.image = image.substring(0, image.indexOf(";"));
            } else {
                this.image = image;
            }
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setName(String title) {
            this.title = title;
        }

        public void setSlingName(String slingName) {
            this.title = slingName;
        }

        public void setPackName(String packName) {
            this.title = packName;
        }

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public void setStoneNo(String stoneNo) {
            this.no = stoneNo;
        }

        public void setFinishProductNo(String no) {
            this.no = no;
        }

        public void setStyleNo(String styleNo) {
            this.no = styleNo;
        }

        public void setSlingNo(String slingNo) {
            this.no = slingNo;
        }

        public void setPackNo(String packNo) {
            this.no = packNo;
        }

        public String getPrice() {
            return price;
        }

        private int isMatch;

        /**
         * Maps 1 to 1 and -1 to -1; anything else, null included, becomes 0.
         */
        public void setMatchFlag(String isMatch) {
            if ("1".equals(isMatch)) {
                this.isMatch = 1;
            } else if ("-1".equals(isMatch)) {
                this.isMatch = -1;
            } else {
                this.isMatch = 0;
            }
        }

        /**
         * Turns the stored flag into a display code: -1 gives 0, 1 gives 1, and 0 gives 2 only
         * when a raw style is selected, otherwise 0.
         */
        public int getMatchFlag(boolean hasSelectRawStyle) {
            if (isMatch == -1) return 0;
            if (isMatch == 0) {
                if (hasSelectRawStyle) {
                    return 2;
                } else {
                    return 0;
                }
            } else {
                return 1;
            }
        }

        public void setPrice(String minPrice) {
            this.price = minPrice;
        }

        public void setMinPrice(String minPrice) {
            this.price = minPrice;
        }

        public void setFaceValue(String price) {
            this.price = price;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes eight values that ContentBean(Parcel) reads back in the same order. isCate,
         * skuNum and showPrice are not written, so a bean passed through an Intent has them at
         * their defaults.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.image);
            dest.writeString(this.title);
            dest.writeString(this.no);
            dest.writeString(this.price);
            dest.writeString(this.leafFlag);
            dest.writeByte(this.check ? (byte) 1 : (byte) 0);
            dest.writeInt(this.isMatch);
        }

        public ContentBean() {
        }

        protected ContentBean(Parcel in) {
            this.id = in.readString();
            this.image = in.readString();
            this.title = in.readString();
            this.no = in.readString();
            this.price = in.readString();
            this.leafFlag = in.readString();
            this.check = in.readByte() != 0;
            this.isMatch = in.readInt();
        }

        public static final Parcelable.Creator<ContentBean> CREATOR = new Parcelable.Creator<ContentBean>() {
            @Override
            public ContentBean createFromParcel(Parcel source) {
                return new ContentBean(source);
            }

            @Override
            public ContentBean[] newArray(int size) {
                return new ContentBean[size];
            }
        };

        /**
         * Prefers a non-empty showPrice; otherwise price is formatted through
         * StringUtil.formatPrice.
         */
        public String getPriceStr() {
            return TextUtils.isEmpty(showPrice) ? StringUtil.formatPrice(price) : showPrice;
        }
    }


    /**
     * Base step for showing goods: it only makes the sort bar visible again, since loadListLevel
     * with isFirst true hides it. selectRaw is null when there is no category flag.
     */
    protected void loadListData(ContentBean selectRaw) {
        filterTopLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Resets the other two headers to None so that only the changed one stays active, then reloads
     * through onFilterTopChange.
     */
    private class CateListFilterChangeListener implements SortTextView.OnStateChange {
        @Override
        public void onStateChange(SortTextView sortTextView) {
            if (sortTextView != filterComprehensive) {
                filterComprehensive.setSortState(SortTextView.SortState.None);
            }
            if (sortTextView != filterSales) {
                filterSales.setSortState(SortTextView.SortState.None);
            }
            if (sortTextView != filterPrice) {
                filterPrice.setSortState(SortTextView.SortState.None);
            }
            onFilterTopChange(sortTextView);
        }
    }

    /**
     * Price takes precedence over sales, and comprehensive is the fallback even when its own state
     * is None.
     */
    protected SortTextView getFilterTop() {
        return filterPrice.getSortState() != SortTextView.SortState.None ? filterPrice :
                (filterSales.getSortState() != SortTextView.SortState.None ? filterSales : filterComprehensive);
    }

    /**
     * Clears the grid and restarts from page 1 before reloading, so rows in the old order are not
     * mixed with the new sort.
     */
    protected void onFilterTopChange(SortTextView sortTextView) {
        ((BaseQuickAdapter) lrv.getAdapter()).setNewData(Collections.emptyList());
        setListDataPage(1);
        loadDataForce();
    }

    public BaseQuickAdapter getContentAdapter() {
        return (BaseQuickAdapter) lrv.getAdapter();
    }

    /**
     * Clears the grid, resets to page 1, and loads goods for a leaf or the child categories into
     * the grid for a non-leaf. The request comes from loadListData or loadListLevel, not from
     * loadDataForce.
     */
    protected void onFilterLeftChange(ContentBean check) {
        ((BaseQuickAdapter) lrv.getAdapter()).setNewData(Collections.emptyList());
        setListDataPage(1);
        if (check.isLeafFlag()) {
            loadListData(check);
        } else {
            //左边不是最后一级
            loadListLevel(check, true);
        }
    }

    /**
     * Left category column whose click handler keeps a single checked row and reloads the grid for
     * it.
     */
    public class FilterLeftCateAdapter extends BaseQuickAdapter<ContentBean, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {
        public FilterLeftCateAdapter() {
            super(R.layout.fragment_cate_list_left_item);
            setOnItemClickListener(this);
        }

        @Override
        protected void convert(BaseViewHolder helper, ContentBean item) {
            CheckedTextView textView = (CheckedTextView) helper.itemView;
            textView.setText(item.title);
            textView.setChecked(item.check);
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            ContentBean contentBean = getItem(position);
            // Tapping the checked row does nothing, so no reload happens.
            if (contentBean.check) {
                return;
            }
            // Unchecks every checked row and refreshes only those positions, then checks and
            // refreshes the tapped one.
            for (int i = 0, len = getItemCount(); i < len; i++) {
                ContentBean item = getData().get(i);
                if (item.check) {
                    item.check = false;
                    adapter.notifyItemChanged(i);
                }
            }
            contentBean = getData().get(position);
            contentBean.check = true;
            adapter.notifyItemChanged(position);

            onFilterLeftChange(contentBean);
        }

        /**
         * Returns the first checked row, or null when the list is empty or nothing is checked;
         * loadData uses it to prefer the left column's choice.
         */
        public ContentBean getCheckItem() {
            if (getData().size() == 0) {
                return null;
            }
            for (ContentBean contentBean : getData()) {
                if (contentBean.check) {
                    return contentBean;
                }
            }
            return null;
        }

    }

}
