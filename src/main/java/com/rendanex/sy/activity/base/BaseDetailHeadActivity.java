/*
 * Builds a shared product-detail screen. onCreate installs one fixed layout and then wires the
 * toolbar, a "more" popup and a RecyclerView whose header holds the banner, the common text fields
 * and subclass content, with a footer of notice links. Subclasses inflate their own layouts into
 * header containers through the overridden setContentView and setBannerContentView, and supply the
 * request URL and callback through getUrlMethod. They pass the parsed result to
 * onLoadDetailSuccess, which stores the bean that the message and select actions later read.
 * Images given to setBarImgUrls feed the banner and, optionally, one gallery row, and tapping
 * either opens LargePictureActivity at the tapped image.
 */
package com.rendanex.sy.activity.base;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendanex.sy.R;
import com.rendanex.sy.activity.customize.CustomizeActivity;
import com.rendanex.sy.activity.main.HomeFragment;
import com.rendanex.sy.activity.main.MainActivity;
import com.rendanex.sy.beans.DetailInfoBean;
import com.rendanex.sy.beans.NewVersionDetailBean;
import com.rendanex.sy.view.CustomizeItemView;
import com.rendanex.sy.view.DetailTitleView;
import com.rendanex.sy.view.TextSpaceView;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.selvovel.common.keep.activity.LargePictureActivity;
import com.selvovel.common.keep.activity.WebViewActivity;
import com.selvovel.common.keep.base.BaseActivity;
import com.selvovel.common.keep.base.BaseActivityComm;
import com.selvovel.common.keep.http.HttpX;
import com.selvovel.common.keep.http.bean.BaseBean;
import com.selvovel.common.keep.http.callback.HttpCallBack;
import com.selvovel.common.keep.http.callback.SimpleCommonCallback;
import com.rendanex.sy.utils.BaseBannerImageLoader;
import com.selvovel.common.utils.PhoneInfo;
import com.selvovel.common.utils.StringUtil;
import com.selvovel.social.share.ShareActivity;
import com.selvovel.social.share.ShareData;
import com.selvovel.view.TagTextView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Generic over the detail bean type T, so subclasses get a typed baseDetailBean; the shared
 * message and select actions need only the DetailInfoBean methods getCustomizeBean and getSkuNum.
 */
public class BaseDetailHeadActivity<T extends DetailInfoBean> extends BaseActivity {

    /**
     * Item tags compared with CustomizeItemView.ItemData.getItemTag(); onMsgClick maps all of them
     * except ItemDataTagPriceDiff to a message type string.
     */
    public static final int ItemDataTagRawMaterial = 1;
    public static final int ItemDataTagStyle = 2;
    public static final int ItemDataTagSling = 3;
    public static final int ItemDataTagPack = 4;
    public static final int ItemDataTagGood = 5;
    public static final int ItemDataTagCashCard = 6;
    public static final int ItemDataTagPriceDiff = 7;

    /**
     * Intent extra keys; ResultItemData holds the same key string as ExtraSelectRawStyle, so both
     * names address one extra.
     */
    public static final String ResultItemData = "RawMaterialDetailActivity_ExtraSelectRawStyle";
    public static final String ExtraSelectRawStyle = "RawMaterialDetailActivity_ExtraSelectRawStyle";
    /**
     * ExtraID is read once in loadData, and an empty or absent value closes the screen;
     * ExtraISPick decides whether the select bar is shown.
     */
    public static final String ExtraID = "RawMaterialDetailActivity_ExtraID";
    public static final String ExtraISPick = "RawMaterialDetailActivity_ExtraISPick";

    //基础banner控件
    protected Banner banner;
    //基础的title控件
    private TextView titleTv, titleBack;
    //控制titleLayout的控制器
    private View titleLayout, titleRight, titleShopCart;
    //更多弹出框
    private PopupWindow popupWindow;
    /**
     * Shown only when the launching intent sets ExtraISPick to true.
     */
    private LinearLayout doSelectLayout;
    //天加内容布局的容器
    private FrameLayout baseContent, baseBannerContent;
    //详情布局信息
    protected T baseDetailBean;
    //通用数据控件
    protected TextView baseDetailNameTv, baseDetailNoTv, baseDetailPriceTv,
            skuNumTv;
    //通用的详情文字控件
    protected DetailTitleView baseDetailInfoTitle;
    /**
     * These header views are bound in initContentHeader, and there their text is made selectable
     * so users can copy it.
     */
    protected TextSpaceView baseDetailInfoTitleEn;
    protected TagTextView baseDetailInfo1, baseDetailInfo2, baseDetailInfo3,
            baseDetailInfo4, baseDetailInfo5, baseDetailInfo6, baseDetailInfo7;
    //recyclerView适配器
    protected BaseDetailImgAdapter adapter;


    /**
     * super.setContentView is called directly because this class's override inflates into
     * baseContent, which does not exist yet. initBar must run after initRv, since banner is only
     * assigned while initRv builds the header.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_base_detail);

        setStatusBarColorPrimary();

        initBaseView();
        initPopupWindow();
        initRv();
        initBar();
    }

    /**
     * The listener set here reads the image list that setBarImgUrls stores as the banner tag, so
     * clicks before that call are ignored.
     */
    private void initBar() {
        banner.setBannerStyle(2);
        banner.setImageLoader(new BaseBannerImageLoader());
        banner.setBannerAnimation(Transformer.Default);
        banner.isAutoPlay(true);
        banner.setDelayTime(1500);
        banner.setIndicatorGravity(7);
        banner.setOnBannerListener(new BaseBannerClick());
    }

    //设置轮播的图片
    protected void setBarImgUrls(ArrayList<String> imgUrls, boolean hasPack) {
        banner.setImages(imgUrls);
        banner.setTag(imgUrls);
        banner.start();
        if (hasPack) {
            //设置recyclerView第一项显示图册
            List<NewVersionDetailBean> data = new ArrayList<>();
            NewVersionDetailBean dataBean = new NewVersionDetailBean();
            dataBean.setPicUrls(imgUrls);
            dataBean.setPackResourceId(R.drawable.heart_feel_detail_box);
            data.add(dataBean);
            adapter.setNewData(data);
        }
    }

    //设置库存
    protected void setSkuNum(int skuNum) {
        skuNumTv.setText("库存数:" + skuNum);
    }

    //设置编号
    protected void setBaseNo(String noStr) {
        baseDetailNoTv.setText("编号:" + noStr);
    }


    /**
     * Paired with onStop, which stops autoplay, so the banner only cycles while the screen is
     * visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        banner.startAutoPlay();
    }

    //初始化recyclerView
    private void initRv() {
        RecyclerView rv = findViewById(R.id.detail_content);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseDetailImgAdapter();
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View header = layoutInflater.inflate(R.layout.activity_base_content_header, null);
        View footer = layoutInflater.inflate(R.layout.activity_base_content_footer, null);
        initContentHeader(header);
        initContentFooter(footer);
        adapter.addHeaderView(header);
        adapter.addFooterView(footer);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new RvAdapterItemClick());
    }

    /**
     * Each Link matches its bracketed phrase inside tvFootHit's text, colours it blue without an
     * underline and opens the matching web page with the phrase as the title; a phrase missing
     * from the text gets no link.
     */
    private void initContentFooter(View footer) {
        TextView tvFootHit = footer.findViewById(R.id.tvFootHit);
        List<Link> links = new ArrayList<>();
        links.add(new Link("《平台免责声明》")
                .setTextColor(Color.parseColor("#2A90FF"))
                .setUnderlined(false)
                .setOnClickListener((String text) -> goWeb(text,"http://www.vendor.example/smart/html/statement.html")));

        links.add(new Link("《用户购买须知》")
                .setTextColor(Color.parseColor("#2A90FF"))
                .setUnderlined(false)
                .setOnClickListener((String text) -> goWeb(text,"http://www.vendor.example/smart/html/userbuy.html")));

        links.add(new Link("《定制流程中质量问题免责声明》")
                .setTextColor(Color.parseColor("#2A90FF"))
                .setUnderlined(false)
                .setOnClickListener((String text) -> goWeb(text,"http://www.vendor.example/smart/html/orderStatement.html")));
        LinkBuilder.on(tvFootHit).addLinks(links).build();
    }

    /**
     * Assigns banner, baseContent and baseBannerContent, which initBar, setContentView and
     * setBannerContentView all depend on, so this must run first.
     */
    private void initContentHeader(View header) {
        banner = header.findViewById(R.id.base_detail_banner);
        baseContent = header.findViewById(R.id.base_content);
        baseBannerContent = header.findViewById(R.id.base_banner_content);
        //初始化通用文字控件
        baseDetailNameTv = header.findViewById(R.id.base_detail_name);
        baseDetailNoTv = header.findViewById(R.id.base_detail_no);
        baseDetailPriceTv = header.findViewById(R.id.base_detail_price);
        baseDetailInfoTitle = header.findViewById(R.id.base_detail_info_title);
        baseDetailInfoTitleEn = header.findViewById(R.id.base_detail_info_title_en);
        baseDetailNameTv.setTextIsSelectable(true);
        baseDetailNoTv.setTextIsSelectable(true);
        baseDetailPriceTv.setTextIsSelectable(true);

        baseDetailInfo1 = header.findViewById(R.id.base_detail_info1);
        baseDetailInfo2 = header.findViewById(R.id.base_detail_info2);
        baseDetailInfo3 = header.findViewById(R.id.base_detail_info3);
        baseDetailInfo4 = header.findViewById(R.id.base_detail_info4);
        baseDetailInfo5 = header.findViewById(R.id.base_detail_info5);
        baseDetailInfo6 = header.findViewById(R.id.base_detail_info6);
        baseDetailInfo7 = header.findViewById(R.id.base_detail_info7);
        baseDetailInfo1.getTextTv().setTextIsSelectable(true);
        baseDetailInfo2.getTextTv().setTextIsSelectable(true);
        baseDetailInfo3.getTextTv().setTextIsSelectable(true);
        baseDetailInfo4.getTextTv().setTextIsSelectable(true);
        baseDetailInfo5.getTextTv().setTextIsSelectable(true);
        baseDetailInfo6.getTextTv().setTextIsSelectable(true);
        baseDetailInfo7.getTextTv().setTextIsSelectable(true);

        // Each of the four header entries opens a fixed page titled with that entry's own text.
        initContentHeaderWeb(header.findViewById(R.id.web1),
                "http://www.vendor.example/smart/html/JadeMaintenance.html");
        initContentHeaderWeb(header.findViewById(R.id.web2),
                "http://www.vendor.example/smart/html/Notice.html");
        initContentHeaderWeb(header.findViewById(R.id.web3),
                "http://www.vendor.example/smart/html/SafetyGuarantee.html");
        initContentHeaderWeb(header.findViewById(R.id.web4),
                "http://www.vendor.example/smart/html/stoneMessage.html");
    }

    private void initContentHeaderWeb(TextView tv, String url) {
        // The title is read when the click happens, so text a subclass sets later is the title
        // used.
        tv.setOnClickListener(v -> goWeb(tv.getText().toString(), url));
    }

    /**
     * Passes the page address and title to WebViewActivity under the keys ExtraUrl and ExtraTitle.
     */
    private void goWeb(String title, String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("ExtraUrl", url);
        intent.putExtra("ExtraTitle", title);
        startActivity(intent);
    }

    //初始化更多弹框
    private void initPopupWindow() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.activity_base_detail_morepop, null);
        View homepage = inflate.findViewById(R.id.base_detail_homepage);
        View msg = inflate.findViewById(R.id.base_detail_msg);
        View share = inflate.findViewById(R.id.base_detail_share);
        homepage.setOnClickListener(v -> onHomePageClick());
        msg.setOnClickListener(v -> onMsgClick());
        share.setOnClickListener(v -> onShareClick());
        inflate.setOnClickListener(v -> popupDismiss());

        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, 300, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Dismisses the popup first so it is not left open behind ShareActivity, then passes fixed
     * share data.
     */
    private void onShareClick() {
        popupDismiss();
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("ShareActivity_ExtraShareData", getShareData());
        startActivity(intent);
        contextAnimalNone();
    }

    /**
     * The share data is constant text and image, independent of which item is displayed.
     */
    private ShareData getShareData() {
        ShareData shareData = new ShareData();
        shareData.setApp_name("如e定制");
        shareData.setShare_title("如e定制");
        shareData.setShare_desc("玉石原料和雕刻样式随意搭配，提供一对一的私人专属定制");
        shareData.setShare_image("https://pp.myapp.com/ma_icon/0/icon_52685128_1552827354/96");
        shareData.setShare_url("https://sj.qq.com/myapp/detail.htm?apkName=com.hitrobotgroup.hiiri.nobody.dkgc");
        return shareData;
    }

    /**
     * Builds a JSON message of type, id, photo URL and name from the loaded item's customize data
     * and passes its string form to HomeFragment.goMessage. For example, an item whose tag is
     * ItemDataTagStyle (2) is sent with type "101".
     */
    private void onMsgClick() {
        popupDismiss();
        Map<Integer,String> map=new ArrayMap<>();
        map.put(ItemDataTagGood,"1");
        map.put(ItemDataTagRawMaterial,"100");
        map.put(ItemDataTagStyle,"101");
        map.put(ItemDataTagSling,"102");
        map.put(ItemDataTagPack,"103");
        map.put(ItemDataTagCashCard,"104");
        // Needs baseDetailBean set by onLoadDetailSuccess; before the detail loads this
        // does nothing.
        if (baseDetailBean == null)
            return;
        CustomizeItemView.ItemData customizeBean = baseDetailBean.getCustomizeBean();
        JSONObject jsonObject=new JSONObject();
        // Maps the item tag to the message type string; a tag with no entry, such as
        // ItemDataTagPriceDiff, gives a null type.
        jsonObject.put("type",map.get(customizeBean.getItemTag()));
        jsonObject.put("id",customizeBean.getId());
        jsonObject.put("photoUrl", StringUtil.getImgUrl(customizeBean.getImgUrl()));
        jsonObject.put("name",customizeBean.getName());
        HomeFragment.goMessage(this,jsonObject.toJSONString());
    }

    /**
     * With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task has the activities above
     * it finished and receives this intent instead of being recreated; the extra asks it to show
     * index 0.
     */
    private void onHomePageClick() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("MainActivity_ExtraDefaultIndex", 0);
        startActivity(intent);
    }

    /**
     * Swaps the back label for a cancel label; passing 0 for every side removes the compound
     * drawables, including the arrow icon.
     */
    protected void setTitleCancel() {
        titleBack.setText("取消");
        titleBack.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    protected void hiddenTitleLayout() {
        titleLayout.setVisibility(View.GONE);
    }

    /**
     * Subclass layouts go into the header's baseContent container, so they scroll with the list.
     * Call it after super.onCreate, because baseContent is null until then.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        View.inflate(this, layoutResID, baseContent);
    }

    public void setBannerContentView(@LayoutRes int layoutResID) {
        View.inflate(this, layoutResID, baseBannerContent);
    }

    /**
     * These views belong to the activity layout, outside the list, so the toolbar and select bar
     * stay fixed while the content scrolls.
     */
    private void initBaseView() {
        titleTv = findViewById(R.id.base_toolbar_title);
        titleLayout = findViewById(R.id.base_tool_bar);
        titleBack = findViewById(R.id.base_nav_back);
        titleRight = findViewById(R.id.base_nav_right);
        titleShopCart = findViewById(R.id.base_nav_shopcart);
        doSelectLayout = findViewById(R.id.doSelectLayout);
        skuNumTv = findViewById(R.id.skuNum);
        findViewById(R.id.doSelect).setOnClickListener(v -> onDoSelectClicked());
        titleBack.setOnClickListener(v -> onBackClick());
        titleRight.setOnClickListener(v -> onRightClick());
        titleShopCart.setOnClickListener(v -> onShopCartClick());
        doSelectLayout.setVisibility(getIntent().getBooleanExtra(ExtraISPick, false) ? View.VISIBLE : View.GONE);
    }

    /**
     * Closes the popup and stops banner autoplay whenever the screen leaves view.
     */
    @Override
    public void onStop() {
        super.onStop();
        popupDismiss();
        banner.stopAutoPlay();
    }

    /**
     * The hardware back key is consumed and sent to close(), the same method the toolbar back
     * button reaches by default; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置 标题栏 标题; iconRidResId 为 0 时不显示图标;
     */
    public void setTitle(String title, int iconRidResId) {
        if (title != null && titleTv != null)
            titleTv.setText(title);
        // setCompoundDrawables uses the drawable's bounds as given, so they are set to its minimum
        // size first. The icon sits to the right of the title with 10 px of padding.
        if (iconRidResId != 0) {
            Drawable drawable = getResources().getDrawable(iconRidResId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleTv.setCompoundDrawablePadding(10);
            titleTv.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * Hides the back button with GONE, so it also gives up its space in the toolbar.
     */
    public void setTitleBackVisible() {
        titleBack.setVisibility(View.GONE);
    }

    /**
     * Toggles the popup. When opening, the height is the space from the button's bottom edge to
     * the screen bottom: with a screen height of 1920, a button top at 60 and a measured height of
     * 120, the popup is 1740 px tall.
     */
    protected void onRightClick() {
        if (popupWindow.isShowing())
            popupWindow.dismiss();
        else {
            int[] location = new int[2];
            titleRight.getLocationOnScreen(location);

            float screenHeight = PhoneInfo.getScreenMetrics(this).heightPixels;
            float height = screenHeight - location[1] - titleRight.getMeasuredHeight();

            popupWindow.setHeight((int) height);
            popupWindow.showAsDropDown(titleRight, 0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Guarded so it can be called whether or not the popup is showing: from onStop, the share and
     * message actions, and a tap on the popup root.
     */
    private void popupDismiss() {
        if (popupWindow.isShowing())
            popupWindow.dismiss();
    }

    /**
     * Overriding this changes only the toolbar back button; the hardware back key calls close()
     * directly in onKeyDown.
     */
    protected void onBackClick() {
        close();
    }

    /**
     * Does nothing until the detail bean is loaded. With stock above zero, it forwards every extra
     * of the launching intent plus the selected customize item to CustomizeActivity, reusing an
     * existing instance through CLEAR_TOP and SINGLE_TOP. Zero or negative stock only shows a
     * toast.
     */
    protected void onDoSelectClicked() {
        log("onDoSelectClicked() called");
        if (baseDetailBean == null)
            return;
        if (baseDetailBean.getSkuNum() > 0) {
            //提交选择结果
            Intent j = new Intent(this, CustomizeActivity.class);
            j.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            j.putExtras(getIntent());
            if (baseDetailBean != null)
                j.putExtra(ExtraSelectRawStyle, baseDetailBean.getCustomizeBean());
            startActivity(j);
        } else
            toast("库存不足");
    }

    /**
     * The request is sent only on the first load; without an ID, hasLoadData is set and the screen
     * finishes instead of loading.
     */
    @Override
    protected void loadData(boolean loadedBefore) {
        super.loadData(loadedBefore);
        if (!loadedBefore) {
            String id = getIntent().getStringExtra(ExtraID);
            if (TextUtils.isEmpty(id)) {
                hasLoadData = true;
                finish();
            } else
                loadDetailData(id);
        }
    }

    //加载获取详情数据
    protected void loadDetailData(String rawId) {
        Object[] urlMethod = getUrlMethod();
        if (urlMethod == null)
            return;
        HttpX.postData((String) urlMethod[0])
                .params("id", rawId)
                .params("finishProductId", rawId)
                .execute((SimpleCommonCallback) urlMethod[1]);
    }

    /**
     * Stores the bean that onMsgClick and onDoSelectClicked need; an override that skips super
     * leaves both actions doing nothing.
     */
    protected void onLoadDetailSuccess(T body) {
        baseDetailBean = body;
    }

    private void onShopCartClick() {

    }

    //获取详情的url,以及返回的httpcallBack
    protected Object[] getUrlMethod() {
        return null;
    }

    /**
     * Opens the full-screen viewer on the clicked banner position with the same list given to
     * setBarImgUrls; with no list stored yet, the click is ignored.
     */
    private class BaseBannerClick implements OnBannerListener {
        @Override
        public void OnBannerClick(int position) {
            if (banner.getTag() == null)
                return;
            Intent intent = new Intent(BaseDetailHeadActivity.this, LargePictureActivity.class);
            intent.putExtra("LargePictureActivity_ExtraImgUrlsIndex", position);
            intent.putStringArrayListExtra("LargePictureActivity_ExtraImgUrls", (ArrayList<String>) banner.getTag());
            startActivity(intent);
        }
    }

    /**
     * An inner class so close() reaches the enclosing activity: any error code closes the screen,
     * and then the base handling runs and its result is returned.
     */
    public abstract class BaseDetailCallBack<K extends BaseBean> extends HttpCallBack<K> {

        public BaseDetailCallBack(BaseActivityComm baseActivityComm) {
            super(baseActivityComm);
        }

        @Override
        protected boolean onErrorCode(int errCode) {
            close();
            return super.onErrorCode(errCode);
        }

    }

    private class RvAdapterItemClick implements BaseQuickAdapter.OnItemClickListener {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            log("onItemClick() called with: adapter = [" + adapter + "], view = [" + view + "], position = [" + position + "]");

        }
    }

    /**
     * Each row shows an image set in a layout chosen by its count, plus an optional box image; it
     * also handles taps on the image slots.
     */
    public class BaseDetailImgAdapter extends BaseQuickAdapter<NewVersionDetailBean, BaseViewHolder>
            implements BaseQuickAdapter.OnItemChildClickListener {


        public BaseDetailImgAdapter() {
            super(R.layout.activity_base_detail_item);
            setOnItemChildClickListener(this);
        }

        @Override
        protected void convert(BaseViewHolder helper, NewVersionDetailBean item) {
            List<String> imgUrls = item.getPicUrls();
            int packResourceId = item.getPackResourceId();
            ImageView ivImg1, ivImg2, ivImg3, ivImg4, ivImgBox, ivImg5, ivImg6, ivImg8;
            View llImg234;//234的布局父布局，方便控制显示隐藏
            ivImg1 = helper.getView(R.id.iv_img_1);
            llImg234 = helper.getView(R.id.ll_img_234);
            ivImg2 = helper.getView(R.id.iv_img_2);
            ivImg3 = helper.getView(R.id.iv_img_3);
            ivImg4 = helper.getView(R.id.iv_img_4);
            ivImg8 = helper.getView(R.id.iv_img_8);
            ivImg5 = helper.getView(R.id.iv_img_5);
            ivImg6 = helper.getView(R.id.iv_img_6);
            ivImgBox = helper.getView(R.id.iv_img_box);

            // Registers child clicks for every image slot except the box, which routes them to
            // onItemChildClick.
            helper.addOnClickListener(R.id.iv_img_1, R.id.iv_img_2, R.id.iv_img_3, R.id.iv_img_4,
                    R.id.iv_img_5, R.id.iv_img_6, R.id.iv_img_8);
            hide(ivImg1, ivImg5, ivImg6, ivImg8, ivImgBox);
            llImg234.setVisibility(View.GONE);

            // The box image is loaded in every case but made visible only when the id is not -1.
            if (packResourceId != -1)
                show(ivImgBox);
            loadImg(packResourceId, ivImgBox);
            //图片数量不定
            if (imgUrls.size() == 1) {
                show(ivImg1);
                loadImg(imgUrls.get(0), ivImg1);
            } else if (imgUrls.size() == 2) {
                show(ivImg1, ivImg8);
                loadImg(imgUrls.get(0), ivImg1);
                loadImg(imgUrls.get(1), ivImg8);
            } else if (imgUrls.size() == 3) {
                show(ivImg1, ivImg5, ivImg6);
                loadImg(imgUrls.get(0), ivImg1);
                loadImg(imgUrls.get(1), ivImg5);
                loadImg(imgUrls.get(2), ivImg6);
            } else if (imgUrls.size() == 4) {
                show(ivImg1);
                llImg234.setVisibility(View.VISIBLE);
                loadImg(imgUrls.get(0), ivImg1);
                loadImg(imgUrls.get(1), ivImg2);
                loadImg(imgUrls.get(2), ivImg3);
                loadImg(imgUrls.get(3), ivImg4);
            } else if (imgUrls.size() == 5) {
                show(ivImg1, ivImg8);
                llImg234.setVisibility(View.VISIBLE);
                loadImg(imgUrls.get(0), ivImg1);
                loadImg(imgUrls.get(1), ivImg2);
                loadImg(imgUrls.get(2), ivImg3);
                loadImg(imgUrls.get(3), ivImg4);
                loadImg(imgUrls.get(4), ivImg8);
            } else if (imgUrls.size() >= 6) {
                show(ivImg1, ivImg5, ivImg6);
                llImg234.setVisibility(View.VISIBLE);
                loadImg(imgUrls.get(0), ivImg1);
                loadImg(imgUrls.get(1), ivImg2);
                loadImg(imgUrls.get(2), ivImg3);
                loadImg(imgUrls.get(3), ivImg4);
                loadImg(imgUrls.get(4), ivImg5);
                loadImg(imgUrls.get(5), ivImg6);
            }
        }

        private void hide(ImageView... ivImgs) {
            for (ImageView ivImg : ivImgs)
                ivImg.setVisibility(View.GONE);
        }

        private void show(ImageView... ivImgs) {
            for (ImageView ivImg : ivImgs)
                ivImg.setVisibility(View.VISIBLE);
        }

        private void loadImg(int resId, ImageView view) {
            Glide.with(mContext)
                    .load(resId)
                    .apply(getDetailOption())
                    .into(view);
        }

        private void loadImg(String url, ImageView view) {
            Glide.with(mContext)
                    .load(url)
                    .apply(getDetailOption())
                    .into(view);
        }

        /**
         * RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, with no alpha, which halves
         * the bitmap memory; images are centre-cropped and show default_img while loading.
         */
        private RequestOptions getDetailOption() {
            return new RequestOptions()
                    .centerCrop()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .placeholder(R.drawable.default_img);
        }


        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Maps the tapped slot back to its position in the URL list so the viewer opens on
            // that image. For example, with 3 URLs iv_img_6 gives 2, with 6 URLs it gives 5, with
            // 5 URLs iv_img_8 gives 4, and iv_img_1 falls through to 0.
            List<NewVersionDetailBean> data = adapter.getData();
            List<String> imgUrls = data.get(position).getPicUrls();
            // The slot's place in convert's layouts: 5/6 are 2nd/3rd of three, 8 is 2nd of two.
            int id = view.getId(), size = imgUrls.size();
            int index = id == R.id.iv_img_2 ? 1 : id == R.id.iv_img_3 ? 2 : id == R.id.iv_img_4 ? 3
                    : id == R.id.iv_img_5 ? (size == 3 ? 1 : 4) : id == R.id.iv_img_6 ? (size == 3 ? 2 : 5)
                    : id == R.id.iv_img_8 ? (size == 2 ? 1 : 4) : 0;
            Intent intent = new Intent(BaseDetailHeadActivity.this, LargePictureActivity.class);
            intent.putExtra("LargePictureActivity_ExtraImgUrlsIndex", index);
            // The cast expects the row's list to be an ArrayList, as setBarImgUrls provides.
            intent.putStringArrayListExtra("LargePictureActivity_ExtraImgUrls", (ArrayList<String>) imgUrls);
            startActivity(intent);
        }
    }
}
