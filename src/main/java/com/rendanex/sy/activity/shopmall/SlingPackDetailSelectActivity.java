/*
 * Lets the user pick one variant of a sling (by colour) or a pack (by size) passed in through the
 * intent, and shows the chosen variant's price, stock, label and first photo. On submit it sends
 * the chosen variant's details to CustomizeActivity. onCreate sets the layout and binds the view
 * fields, which onCreateIdle then fills. The intent extras are read again in every method that
 * needs them, and the selection state of the TagFlowLayout is shared between the tag click handler
 * and getBundleData.
 */
package com.rendanex.sy.activity.shopmall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendanex.sy.R;
import com.rendanex.sy.activity.customize.CustomizeActivity;
import com.rendanex.sy.beans.PackDetailInfoBean;
import com.rendanex.sy.beans.SlingDetailInfoBean;
import com.rendanex.sy.view.CustomizeItemView;
import com.selvovel.common.keep.base.BaseFloatFullActivity;
import com.selvovel.common.keep.glide.GlideInit;
import com.selvovel.common.utils.StringUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SlingPackDetailSelectActivity extends BaseFloatFullActivity {
    /**
     * Holds a Parcelable bean, either SlingDetailInfoBean or PackDetailInfoBean, chosen by the
     * value stored under ExtraDetailTag.
     */
    public static final String ExtraDetailData = "SlingPackDetailSelectActivity_ExtraDetailData";
    public static final String ExtraDetailTag  = "SlingPackDetailSelectActivity_ExtraDetailTag";

    @BindView(R.id.slingpack_detail_select_iv)
    ImageView     slingpackDetailSelectIv;
    @BindView(R.id.slingpack_detail_select_price)
    TextView      slingpackDetailSelectPrice;
    @BindView(R.id.slingpack_detail_select_num)
    TextView      slingpackDetailSelectNum;
    @BindView(R.id.slingpack_detail_select_color)
    TextView      slingpackDetailSelectColor;
    @BindView(R.id.slingpack_detail_select_tag)
    TextView      slingpackDetailSelectTag;
    @BindView(R.id.tfl)
    TagFlowLayout tfl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slingpack_detail_select);
        // Must run after setContentView so the @BindView fields and @OnClick handlers can find
        // their views in the inflated layout.
        ButterKnife.bind(this);
        setStatusBarTranslucent();
    }

    @Override
    protected void onCreateIdle() {
        super.onCreateIdle();
        // tag 3 carries a sling, tag 4 a pack
        int extraDetailTag = getIntent().getIntExtra(ExtraDetailTag, 0);
        if (extraDetailTag == 3) {
            SlingDetailInfoBean bean =
                this.getIntent().getParcelableExtra(ExtraDetailData);
            initSlingData(bean);
        } else if (extraDetailTag == 4) {
            PackDetailInfoBean bean =
                this.getIntent().getParcelableExtra(ExtraDetailData);
            initPackData(bean);
        }
    }

    private void initSlingData(SlingDetailInfoBean data) {
        slingpackDetailSelectTag.setText("选择颜色");
        // Fills the header with the first variant straight away. This needs at least one variant,
        // because get(0) on an empty list throws IndexOutOfBoundsException.
        onSlingItemClick(data.getSlingParamPojoList().get(0));
        List<String> colorList = new ArrayList<>();
        // Labels are added in list order, so a tag's position equals its variant's index in the
        // list, which onTagClick and getBundleData rely on.
        for (int i = 0; i < data.getSlingParamPojoList().size(); i++) {
            colorList.add(data.getSlingParamPojoList().get(i).getColour());
        }
        SlingPackDetailAdapter adapter =
            new SlingPackDetailAdapter(this, colorList);
        tfl.setAdapter(adapter);
        // The adapter also acts as the click listener, so it can update the header from the
        // clicked position.
        tfl.setOnTagClickListener(adapter);
        // Preselects tag 0 to match the header filled above, so getBundleData has an index even if
        // the user never taps a tag.
        tfl.getAdapter().setSelectedList(new int[] { 0 });
    }

    private void initPackData(PackDetailInfoBean data) {
        slingpackDetailSelectTag.setText("选择尺寸");
        // Same flow as initSlingData, but the labels come from each pack variant's size.
        onPackItemClick(data.getPackParamPojoList().get(0));
        List<String> sizeList = new ArrayList<>();
        for (int i = 0; i < data.getPackParamPojoList().size(); i++) {
            sizeList.add(data.getPackParamPojoList().get(i).getSize());
        }
        SlingPackDetailAdapter adapter =
            new SlingPackDetailAdapter(this, sizeList);
        tfl.setAdapter(adapter);
        tfl.setOnTagClickListener(adapter);
        tfl.getAdapter().setSelectedList(new int[] { 0 });
    }

    private void onSlingItemClick(SlingDetailInfoBean.SlingParamPojoListBean data) {
        slingpackDetailSelectPrice.setText(StringUtil.formatPrice(data.getPrice()));
        slingpackDetailSelectNum.setText("库存:" + data.getCount());
        slingpackDetailSelectColor.setText("颜色:" + data.getColour());
        // Shows only the first entry of the semicolon-separated photo list, so "a.jpg;b.jpg" shows
        // "a.jpg".
        GlideInit.initGoodHalf(this, data.getPhotoList()
                .split(";")[0])
                 .into(slingpackDetailSelectIv);
    }

    private void onPackItemClick(PackDetailInfoBean.PackParamPojoListBean data) {
        slingpackDetailSelectPrice.setText(StringUtil.formatPrice(data.getPrice()));
        slingpackDetailSelectNum.setText("库存:" + data.getCount());
        slingpackDetailSelectColor.setText("尺寸:" + data.getSize());
        GlideInit.initGoodHalf(this, data.getPhotoList()
                .split(";")[0])
                 .into(slingpackDetailSelectIv);
    }

    @OnClick(R.id.empty_view)
    public void onEmptyViewClicked() {
        close();
    }

    @OnClick(R.id.submit)
    public void onSubmitClicked() {
        Intent intent = new Intent(this, CustomizeActivity.class);
        // If CustomizeActivity is already in the task, the activities above it are finished and
        // the existing instance receives this intent instead of a new one being created.
        intent.setFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // This key string must match the one the receiving screen reads, since it is not taken
        // from a constant.
        intent.putExtra("RawMaterialDetailActivity_ExtraSelectRawStyle",
            getBundleData());
        startActivity(intent);
        contextAnimalNone();
    }

    /**
     * Builds the selection from the intent bean and the selected tag, and returns null when the
     * tag is neither 3 nor 4.
     */
    private CustomizeItemView.ItemData getBundleData() {
        int extraDetailTag = getIntent().getIntExtra(ExtraDetailTag, 0);
        if (extraDetailTag == 3) {
            SlingDetailInfoBean bean =
                this.getIntent().getParcelableExtra(ExtraDetailData);
            CustomizeItemView.ItemData itemData = bean.getCustomizeBean();
            //将shop信息填充bean
            int position = (int) tfl.getSelectedList().iterator().next();
            SlingDetailInfoBean.SlingParamPojoListBean beanItem =
                bean.getSlingParamPojoList().get(position);
            // Passes the whole photo list to getImgUrl, unlike the header, which shows only the
            // first entry.
            itemData.setImgUrl(StringUtil.getImgUrl(beanItem.getPhotoList()));
            itemData.setPrice(beanItem.getPrice())
                    .setId(beanItem.getId() + "");
            return itemData;
        } else if (extraDetailTag == 4) {
            PackDetailInfoBean bean =
                this.getIntent().getParcelableExtra(ExtraDetailData);
            CustomizeItemView.ItemData itemData = bean.getCustomizeBean();
            int position = (int) tfl.getSelectedList().iterator().next();
            PackDetailInfoBean.PackParamPojoListBean beanItem =
                bean.getPackParamPojoList().get(position);
            itemData.setImgUrl(StringUtil.getImgUrl(beanItem.getPhotoList()));
            itemData.setPrice(beanItem.getPrice())
                    .setId(beanItem.getId() + "");
            return itemData;
        }
        return null;
    }

    /**
     * Inflates one text tag per label, and on a tap refreshes the header from the variant at that
     * position.
     */
    private class SlingPackDetailAdapter extends TagAdapter<String> implements TagFlowLayout.OnTagClickListener {
        List<String> list;
        Context      context;

        public SlingPackDetailAdapter(Context context, List<String> list) {
            super(list);
            this.list = list;
            this.context = context;
        }

        @Override
        public View getView(FlowLayout parent, int position, String item) {
            // Inflating with a null parent means the layout parameters on the item's root are not
            // applied; the flow layout places the returned view itself.
            TextView textView =
                (TextView) LayoutInflater.from(context).inflate(
                    R.layout.activity_slingpack_detail_select_item, null,
                    false);
            textView.setText(item);
            return textView;
        }

        @Override
        public boolean onTagClick(View view, int position, FlowLayout parent) {
            TagFlowLayout tagFlowLayout = (TagFlowLayout) parent;
            // If the tap left nothing selected, the tapped tag is selected again, so one variant
            // is always chosen.
            if (tagFlowLayout.getSelectedList().size() == 0) {
                tagFlowLayout.getAdapter().setSelectedList(new int[] { position });
            }
            int extraDetailTag =
                SlingPackDetailSelectActivity.this.getIntent()
                                                 .getIntExtra(ExtraDetailTag, 0);
            // Tag positions index straight into the variant list, since the labels were built in
            // the same order.
            if (extraDetailTag == 3) {
                SlingDetailInfoBean bean =
                    SlingPackDetailSelectActivity.this
                        .getIntent()
                        .getParcelableExtra(ExtraDetailData);
                SlingDetailInfoBean.SlingParamPojoListBean beanItem =
                    bean.getSlingParamPojoList().get(position);
                onSlingItemClick(beanItem);
            } else if (extraDetailTag == 4) {
                PackDetailInfoBean bean =
                    SlingPackDetailSelectActivity.this
                        .getIntent()
                        .getParcelableExtra(ExtraDetailData);
                PackDetailInfoBean.PackParamPojoListBean beanItem =
                    bean.getPackParamPojoList().get(position);
                onPackItemClick(beanItem);
            }
            return false;
        }
    }
}
