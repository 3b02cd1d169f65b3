/*
 * Presents one form for adding, editing or viewing a single store product: text fields in a list
 * header, a grid of up to eight images, and, when adding, a footer with submit and cancel. The
 * integer extra under ExtraDoForInt picks the mode (0 add, 1 edit, 2 view). initViewDate shows,
 * hides, enables or disables widgets to match the mode, then initViewDate2 fills them from the
 * product bean passed in the intent. The date, state, shop and salesperson pickers are started for
 * a result, and onActivityResult writes each choice into a widget and its tag. Saving uploads the
 * images and then posts the form as JSON. Switching between view and edit relaunches this activity
 * with new extras, so onNewIntent rebuilds the form.
 */
package com.rendanex.sy.activity.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.rendanex.sy.R;
import com.rendanex.sy.activity.AlbumBean;
import com.lzy.okgo.request.base.Request;
import com.selvovel.common.keep.activity.BottomSelectActivity;
import com.selvovel.common.keep.activity.PickDateActivity;
import com.selvovel.common.keep.base.BaseHeadActivity;
import com.selvovel.common.keep.base.BaseHeaderPickDateActivity;
import com.selvovel.common.keep.bean.SelectBean;
import com.selvovel.common.keep.http.HttpX;
import com.selvovel.common.keep.http.bean.BaseBeanT;
import com.selvovel.common.keep.http.callback.HttpCallBack;
import com.selvovel.common.keep.recycleview.GridItemDecoration;
import com.selvovel.common.utils.StringUtil;
import com.selvovel.common.utils.ViewUtils;
import com.selvovel.view.ListRecycleView;
import com.selvovel.view.ListRefreshLayout;
import com.selvovel.view.TagEditView;
import com.selvovel.view.TagTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShopGoodAddActivity extends BaseHeadActivity {

    /**
     * Intent extra key for the mode integer read by getDoFor; when it is absent the mode is 0,
     * which is add.
     */
    public static final String ExtraDoForInt = "ShopGoodAddActivity_ExtraDoForInt";

    /**
     * These form widgets are found in the inflated list header by initHeader, not by ButterKnife,
     * so they are null until initView has run.
     */
    TagEditView goodName;
    TagEditView goodMaterial;
    TagEditView goodPrice;
    TagEditView goodColor;
    private TextView goodDate;
    private CheckBox goodMoveState;
    private TagTextView goodSellMember;

    /**
     * Filled by ShopGoodAddActivity_ViewBinding when ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.lrv)
    ListRecycleView lrv;
    @BindView(R.id.lrl)
    ListRefreshLayout lrl;
    /**
     * Holds the picked images; its header and footer views carry the whole form, so the form
     * scrolls together with the image grid.
     */
    private ShopGoodAddImageAdapter pickImageQuickAdapter;
    private View submit;
    private TextView goodState;
    private View goodDateLayout;
    private TagEditView goodCertificateNo;
    private TagEditView goodSellPrice;
    private View goodSellLayout;
    private View goodStateLayout;
    private View goodMoveLayout;
    /**
     * Its tag holds the shop chosen through the shop picker, or null when no move was chosen;
     * saving and refreshActivity both treat a non-null tag as a move to that shop.
     */
    private TextView goodMoveTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_layout);
        // Binding must come before initView, which uses lrv and lrl; initView in turn must run
        // before initViewDate because the header fields are assigned in initHeader.
        ButterKnife.bind(this);
        setStatusBarColorPrimary();
        initView();
        initViewDate();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Merges the relaunch extras into the existing intent, so later getIntent reads see the
        // new mode and any updated product bean; extras missing from the new intent keep their old
        // values.
        getIntent().putExtras(intent);
        initViewDate();
    }

    /**
     * Reads the mode on each call, so it also runs after onNewIntent. Clearing the move tag first
     * keeps a shop picked in the previous mode from being sent again.
     */
    private void initViewDate() {
        ShopGoodListFragment.ShopGoodItemBean detailData =
                getIntent().getParcelableExtra("ShopGoodDetailActivity_ExtraGoodDetail");
        goodMoveTv.setTag(null);
        switch (getDoFor()) {
            // Add mode: the state, date and move rows are hidden, and the submit/cancel footer is
            // attached here because only this mode saves through it; edit mode saves through the
            // title's right button.
            case 0://新增
                goodStateLayout.setVisibility(View.GONE);
                goodDate.setText(PickDateActivity.getDefaultDate());
                goodDateLayout.setVisibility(View.GONE);
                goodMoveLayout.setVisibility(View.GONE);
                goodPrice.setInputType(3);
                pickImageQuickAdapter.addFooterView(initFooter(LayoutInflater.from(this)
                        .inflate(R.layout.activity_shop_good_add_footer, null)));
                break;
            // Edit mode: fields become editable and the pickers show arrows. The sold-details row
            // shows only when the passed product's state is 1, the same value as the "sold" option
            // in the state picker.
            case 1:
                goodName.setEnabledTrue();
                goodDateLayout.setVisibility(View.GONE);
                goodMoveLayout.setVisibility(View.VISIBLE);
                goodMoveTv.setTextColor(getResources().getColor(R.color.black_3));
                goodMoveTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                        R.drawable.right_white, 0);
                goodMaterial.setEnabledTrue();
                goodPrice.setEnabledTrue();
                goodColor.setEnabledTrue();
                goodCertificateNo.setEnabledTrue();
                goodSellMember.getTextTv().setEnabled(true);
                goodSellMember.getTextTv().setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                        R.drawable.right_white, 0);
                goodSellPrice.setEnabledTrue();
                goodSellMember.setEnabledTrue();
                goodState.setEnabled(true);
                goodStateLayout.setVisibility(View.VISIBLE);
                goodSellLayout.setVisibility(detailData != null && detailData.getState() == 1 ?
                        View.VISIBLE : View.GONE);
                Drawable rightDrawable = getResources().getDrawable(R.drawable.arrow_down);
                rightDrawable.setColorFilter(getResources().getColor(R.color.black_3), PorterDuff.Mode.SRC_ATOP);
                goodState.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, rightDrawable, null);
                goodState.setTextColor(getResources().getColor(R.color.black_3));
                pickImageQuickAdapter.setEnabledTrue();
                initViewDate2(1);
                break;
            // View mode: the same widgets are disabled and their arrows removed, and the state
            // date row is shown read-only.
            case 2:
                goodDate.setEnabled(false);
                goodDateLayout.setVisibility(View.VISIBLE);
                goodMoveLayout.setVisibility(View.VISIBLE);
                goodMoveTv.setTextColor(getResources().getColor(R.color.gray_c));
                goodMoveTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                        0, 0);
                goodName.setEnabledFalse();
                goodMaterial.setEnabledFalse();
                goodPrice.setEnabledFalse();
                goodColor.setEnabledFalse();
                goodCertificateNo.setEnabledFalse();
                goodSellMember.getTextTv().setEnabled(false);
                goodSellMember.getTextTv().setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                        0, 0);
                goodState.setEnabled(false);
                goodSellPrice.setEnabledFalse();
                goodSellMember.setEnabledFalse2();
                goodStateLayout.setVisibility(View.VISIBLE);
                goodSellLayout.setVisibility(detailData != null && detailData.getState() == 1 ?
                        View.VISIBLE : View.GONE);
                goodState.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                        0, 0);
                goodState.setTextColor(getResources().getColor(R.color.text_gray));
                pickImageQuickAdapter.setEnableFalse();
                initViewDate2(2);
                break;

        }
    }

    /**
     * Fills the form from the product bean; it returns without touching anything when no bean was
     * passed, leaving the widgets as initViewDate set them.
     */
    private void initViewDate2(int mode) {
        ShopGoodListFragment.ShopGoodItemBean detailData = getIntent()
                .getParcelableExtra("ShopGoodDetailActivity_ExtraGoodDetail");
        if (detailData == null)
            return;
        if (mode == 2) {
            goodDate.setText(StringUtil.formatDate(detailData.getStateDate()));
        }
        // The shop name comes from the intent's shop bean, but the move tag stays null, so showing
        // the current shop never counts as a move.
        if (mode == 1 || mode == 2) {
            Parcelable shopBean = getIntent().getParcelableExtra("ShopDetailActivity_ExtraShopBean");
            if (shopBean != null) {
                ShopListActivity.ShopMemberItem shopItem = (ShopListActivity.ShopMemberItem) shopBean;
                goodMoveTv.setText(shopItem.getShopName());
            }
        }
        // View mode gets the "store product details" title with an Edit button; edit mode gets
        // "edit store product details" with a Save button. onRightClick acts on the same mode
        // value.
        setTitle(mode == 2 ? "门店商品详情" : "编辑门店商品详情", 0);
        setTitleRight(mode == 2 ? "编辑" : "保存", 0);
        titleRight.setTextColor(getResources().getColor(R.color.my_color));
        goodName.setText(detailData.getName());
        goodMaterial.setText(detailData.getMaterial());
        goodPrice.setInputType(mode == 2 ? 6 : 3);
        goodSellPrice.setInputType(mode == 2 ? 6 : 3);
        // Prices are formatted with two decimals, and with a yuan sign only in view mode, so the
        // edit field holds a bare number that Float.parseFloat can read when saving.
        goodPrice.setText(StringUtil.formatPrice(detailData.getPrice(), mode == 2 ? "¥" : "", 2));
        goodCertificateNo.setText(detailData.getCertificateNo());
        goodColor.setText(detailData.getColor());
        goodState.setText(detailData.getStateStr());
        // The state tag is the state as a string, e.g. 1 becomes "1", the same form the state
        // picker stores, so the "1".equals checks work whichever source set it.
        goodState.setTag("" + detailData.getState());
        goodSellPrice.setText(StringUtil.formatPrice(detailData.getWorkOffPrice(), mode == 2 ? "¥" : "", 2));
        goodSellMember.setText(detailData.getWorkOffName());
        // The member tag always holds a bean; when workOff is empty the id keeps its default,
        // which the sold check in onAddUpdateClick rejects if it is below 1.
        ShopDetailActivity.MemberBean buyMember = new ShopDetailActivity.MemberBean();
        if (!TextUtils.isEmpty(detailData.getWorkOff()))
            buyMember.setId(Integer.parseInt(detailData.getWorkOff()));
        goodSellMember.setTag(buyMember);
        // Loads the pictures of the product's album so the grid shows them.
        loadAlbum("" + detailData.getAlbumId());
    }

    /**
     * Posts the given id and, on success, hands the album's photo list to the image adapter;
     * failures are left to HttpCallBack.
     */
    private void loadAlbum(String shopId) {
        HttpX.postData("Goods/WebManager/PhotoRepository/getAlbumDetail")
                .params("id", shopId)
                .execute(new HttpCallBack<BaseBeanT<AlbumBean.AlbumList>>(this) {
                    @Override
                    protected void onSuccess(BaseBeanT<AlbumBean.AlbumList> bean) {
                        List<AlbumBean.AlbumList.Items> items = bean.getData().getStockPhotoLinkPojos();
                        pickImageQuickAdapter.setAlbmuList(items);
                    }
                });
    }

    @Override
    protected void loadData(boolean loadedBefore) {
        super.loadData(loadedBefore);
    }

    /**
     * Sets up a four-column grid capped at eight images and attaches the form header. The title
     * set here is the add-mode title, which initViewDate2 replaces in the other modes.
     */
    private void initView() {
        setTitle("门店新增商品", 0);
        lrl.setEnablePullToRefresh(false);
        lrv.setLayoutManager(new GridLayoutManager(this, 4));
        lrv.addItemDecoration(new GridItemDecoration(this));
        pickImageQuickAdapter = new ShopGoodAddImageAdapter(this);
        pickImageQuickAdapter.setMaxSize(8);
        pickImageQuickAdapter.addHeaderView(initHeader(LayoutInflater.from(this)
                .inflate(R.layout.activity_shop_good_add_header, null)));
        lrv.setAdapter(pickImageQuickAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded before the result check so the adapter can handle its own image-pick results,
        // including cancelled ones.
        pickImageQuickAdapter.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
            return;
        // The date picker returns the chosen date as text, which is shown unchanged.
        if (requestCode == BaseHeaderPickDateActivity.RequestCodeForPickDate && resultCode == Activity.RESULT_OK) {
            goodDate.setText(data.getStringExtra("PickDateActivity_ExtraDate"));
        } else if (requestCode == BottomSelectActivity.RequestCodeForPick) {
            // The picker returns the whole option list plus the chosen index. For example, index 1
            // picks "1" (sold), which reveals the salesperson and sale price row; any other state
            // hides that row.
            int index = data.getIntExtra("BottomSingleSelectActivity_index", 0);
            ArrayList<SelectBean> selectedData = data.getParcelableArrayListExtra("BottomSingleSelectActivity_data");
            SelectBean mData = selectedData.get(index);
            goodState.setText(mData.getTitle());
            goodState.setTag(mData.getId());
            boolean isSell = "1".equals(mData.getId());
            goodSellLayout.setVisibility(isSell ? View.VISIBLE : View.GONE);
        } else if (requestCode == RequestCodeForPickShop) {
            ShopListActivity.ShopMemberItem shopBean = data.getParcelableExtra("ShopDetailActivity_ExtraShopBean");
            goodMoveTv.setText(shopBean.getShopName());
            goodMoveTv.setTag(shopBean);
        } else if (requestCode == RequestCodeForPickMember) {
            ShopDetailActivity.MemberBean buyMember = data.getParcelableExtra("ShopGoodDetailActivity_ExtraShopMemberInfo");
            goodSellMember.setText(buyMember.getName());
            goodSellMember.setTag(buyMember);
        }
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // Edit mode saves and view mode relaunches in edit mode; add mode does nothing here
        // because it saves through the footer.
        switch (getDoFor()) {
            case 1:
                onAddUpdateClick();
                break;
            case 2:
                refreshActivity(1);
                break;
        }

    }

    /**
     * Request codes for the shop and member pickers, checked in onActivityResult alongside the
     * date and bottom-select codes.
     */
    private static final int RequestCodeForPickShop = 7820;
    private static final int RequestCodeForPickMember = 7822;

    private View initHeader(View view) {
        goodName = view.findViewById(R.id.good_name);
        goodMaterial = view.findViewById(R.id.good_material);
        goodPrice = view.findViewById(R.id.good_price);
        goodDate = view.findViewById(R.id.good_date);
        goodMoveState = view.findViewById(R.id.good_move_state);
        goodDateLayout = view.findViewById(R.id.good_date_layout);
        goodCertificateNo = view.findViewById(R.id.good_certificateNo);
        goodState = view.findViewById(R.id.good_state);
        goodStateLayout = view.findViewById(R.id.good_state_layout);
        goodSellLayout = view.findViewById(R.id.seller_layout);
        goodSellMember = view.findViewById(R.id.good_sell_member);
        goodSellPrice = view.findViewById(R.id.good_sell_price);
        goodColor = view.findViewById(R.id.good_color);
        // Passes the current date text so the picker can start from it.
        goodDate.setOnClickListener(v -> {
            Intent intent = new Intent(this, PickDateActivity.class);
            if (goodDate.getText() != null) {
                intent.putExtra("PickDateActivity_ExtraDate", goodDate.getText());
            }
            startActivityForResult(intent, BaseHeaderPickDateActivity.RequestCodeForPickDate);
            contextAnimalNone();
        });
        goodState.setOnClickListener(v -> {
            Intent intent = new Intent(this, BottomSelectActivity.class);
            ArrayList<SelectBean> list = new ArrayList<>();
            // Ids "0", "1" and "2" mean on sale, sold and taken back; "1" is the value the sold
            // checks compare against.
            list.add(new SelectBean("0", "在售"));
            list.add(new SelectBean("1", "已售"));
            list.add(new SelectBean("2", "取回"));
            intent.putExtra("BottomSingleSelectActivity_ExtraListData", list);
            intent.putExtra("BottomSingleSelectActivity_ExtraSelectMode", BottomSelectActivity.SelectModeSingle);
            startActivityForResult(intent, BottomSelectActivity.RequestCodeForPick);
            contextAnimalNone();
        });
        goodSellMember.getTextTv().setOnClickListener(v -> {
            Intent intent = new Intent(this, ShopPickMemberActivity.class);
            // Forwards all of this screen's extras, including the shop bean, to the member picker.
            intent.putExtras(getIntent());
            startActivityForResult(intent, RequestCodeForPickMember);
            contextAnimalNone();
        });
        goodMoveLayout = view.findViewById(R.id.good_move_layout);
        goodMoveTv = view.findViewById(R.id.good_move_tv);
        goodMoveTv.setOnClickListener(v -> {
            // Changing shop is allowed only while editing; in every other mode the row is
            // display-only.
            if (getDoFor() != 1)
                return;
            Intent intent = new Intent(this, ShopListActivity.class);
            intent.putExtra("ShopListActivity_ExtraForPick", "1");
            intent.putExtras(getIntent());
            startActivityForResult(intent, RequestCodeForPickShop);
        });
        return view;
    }

    private View initFooter(View view) {
        submit = view.findViewById(R.id.submit);
        submit.setOnClickListener(v -> {
            onAddUpdateClick();
        });
        view.findViewById(R.id.cancel).setOnClickListener(v -> {
            close();
        });
        return view;
    }

    private void onAddUpdateClick() {
        // Validation runs before the fast-click guard, so each tap on invalid input still shows
        // its toast.
        if (!checkData()) return;
        if (ViewUtils.isFastClick()) return;
        ShopGoodListFragment.ShopGoodItemBean detailData =
                getIntent().getParcelableExtra("ShopGoodDetailActivity_ExtraGoodDetail");
        // For an existing product whose chosen state is sold, a salesperson with an id of at least
        // 1 is required before anything is uploaded.
        if (detailData != null && "1".equals(goodState.getTag())) {
            ShopDetailActivity.MemberBean buyMember = (ShopDetailActivity.MemberBean) goodSellMember.getTag();
            if (buyMember == null || buyMember.getId() < 1) {
                toast("请选择销售人员");
                return;
            }
        }
        Dialog dialog = HttpX.showProgressDialog(this);
        // Images upload first on a new thread. The upload result reaches beforeRequest as
        // response, and in add mode its "id" becomes the new product's album id.
        pickImageQuickAdapter.upLoad()
                .subscribeOn(Schedulers.newThread())
                .map(new HttpX.HttpObservableMap(HttpX.postData("User/SearchShopManager/addOrEditShopProduct")) {
                    @Override
                    protected JSONObject beforeRequest(Request request, JSONObject response) {
                        // Prices are sent in hundredths as floats, e.g. "12.5" becomes 1250.0;
                        // parseFloat throws on text that is not a number.
                        JSONObject jsonObject = new JSONObject()
                                .fluentPut("name", goodName.getText())
                                .fluentPut("color", goodColor.getText())
                                .fluentPut("price", Float.parseFloat(goodPrice.getText()) * 100)
                                .fluentPut("state", goodState.getTag())
                                .fluentPut("certificateNo", goodCertificateNo.getText())
                                .fluentPut("material", goodMaterial.getText());
                        ShopGoodListFragment.ShopGoodItemBean detailData =
                                getIntent().getParcelableExtra("ShopGoodDetailActivity_ExtraGoodDetail");
                        // An edit sends the product id. A move adds the migration flag, the
                        // existing album and the target shop, and the sale fields are sent only
                        // while the sold row is visible.
                        if (detailData != null) {
                            jsonObject.fluentPut("id", detailData.getId());
                            if (goodMoveTv.getTag() != null) {
                                ShopListActivity.ShopMemberItem shopBean = (ShopListActivity.ShopMemberItem) goodMoveTv.getTag();
                                jsonObject.fluentPut("migrationFlag", true)
                                        .fluentPut("albumId", detailData.getAlbumId())
                                        .fluentPut("shopId", shopBean.getId());
                            }
                            if (goodSellLayout.getVisibility() == View.VISIBLE) {
                                // The cast relies on the member tag holding a MemberBean, which
                                // initViewDate2 and the member picker both set in edit mode.
                                jsonObject.fluentPut("workOff", "" +
                                        ((ShopDetailActivity.MemberBean) goodSellMember.getTag()).getId());
                                if (!TextUtils.isEmpty(goodSellPrice.getText())) {
                                    jsonObject.fluentPut("workOffPrice",
                                            Float.parseFloat(goodSellPrice.getText()) * 100);
                                }
                            }
                        } else {
                            // New products use the album created by the upload and the shop passed
                            // in by the caller.
                            jsonObject.fluentPut("albumId", response.getString("id"));
                            ShopListActivity.ShopMemberItem shopBean = getIntent()
                                    .getParcelableExtra("ShopDetailActivity_ExtraShopBean");
                            jsonObject.fluentPut("shopId", shopBean.getId());
                        }
                        request.params("shopProductPojo", jsonObject.toJSONString());
                        return super.beforeRequest(request, response);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpX.HttpObserver(this, dialog, false) {
                    @Override
                    protected void accept(JSONObject s) {
                        // Lets listeners reload the shop's products before this screen changes
                        // mode or closes.
                        EventBus.getDefault().post(new ShopDetailActivity.ShopGoodDetailChange());
                        switch (getDoFor()) {
                            case 1:
                                toast("编辑成功");
                                // After an edit, relaunches in view mode with the product bean
                                // updated from the form.
                                refreshActivity(2);
                                break;
                            case 0:
                                toast("新增成功");
                                close();
                                break;
                        }
                    }
                });
    }

    /**
     * Name, material, color, price and at least one image are required and checked in that order;
     * only the first gap is reported.
     */
    private boolean checkData() {
        if (TextUtils.isEmpty(goodName.getText())) {
            toast("请输入名称");
            return false;
        }
        if (TextUtils.isEmpty(goodMaterial.getText())) {
            toast("请输入材质");
            return false;
        }
        if (TextUtils.isEmpty(goodColor.getText())) {
            toast("请输入颜色");
            return false;
        }
        if (TextUtils.isEmpty(goodPrice.getText())) {
            toast("请输入价格");
            return false;
        }
        if (pickImageQuickAdapter.getSelectImage().size() < 1) {
            toast("请选择图片");
            return false;
        }
        return true;
    }

    /**
     * Returns 0 (add) when the extra is missing.
     */
    private int getDoFor() {
        return getIntent().getIntExtra(ExtraDoForInt, 0);
    }

    /**
     * Restarts this activity with the same extras and the new mode; with SINGLE_TOP, a running
     * instance that is on top is reused through onNewIntent.
     */
    private void refreshActivity(int doFor) {
        Intent intent = new Intent(this, ShopGoodAddActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtras(getIntent());
        intent.putExtra(ExtraDoForInt, doFor);
        // Entering view mode after a save copies the form back into the product bean, so the
        // detail view shows the saved values without a reload; the state date becomes the current
        // time in milliseconds.
        if (doFor == 2 && getIntent().getParcelableExtra("ShopGoodDetailActivity_ExtraGoodDetail") != null) {
            ShopGoodListFragment.ShopGoodItemBean detailData =
                    getIntent().getParcelableExtra("ShopGoodDetailActivity_ExtraGoodDetail");
            detailData.setStateDate(String.valueOf((new Date()).getTime()));
            detailData.setColor(goodColor.getText());
            detailData.setName(goodName.getText());
            detailData.setMaterial(goodMaterial.getText());
            // A move to another shop shows the product as state 2 (taken back), whatever state was
            // picked.
            if (goodMoveTv.getTag() != null) {
                detailData.setState(2);
            } else {
                detailData.setState(Integer.parseInt(String.valueOf(goodState.getTag())));
            }
            // Prices are stored in hundredths after rounding, e.g. "12.5" gives 1250.
            detailData.setPrice(Math.round(Float.parseFloat(goodPrice.getText()) * 100));
            if (!TextUtils.isEmpty(goodSellPrice.getText())) {
                detailData.setWorkOffPrice(Math.round(Float.parseFloat(goodSellPrice.getText()) * 100));
            }
            detailData.setWorkOffName(goodSellMember.getTextTv().getText().toString());
            detailData.setCertificateNo(goodCertificateNo.getText());
            intent.putExtra("ShopGoodDetailActivity_ExtraGoodDetail", detailData);
        }
        startActivity(intent);
    }
}
