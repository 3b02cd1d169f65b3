/*
 * Shows a postage and price-difference item using the shared detail activity, stripped down.
 * onCreate sets an extra layout and the title, then hides the banner, stock count and number
 * label. It also hides the product info block, image info block and both divider lines from the
 * adapter's header. getUrlMethod pairs the info endpoint with a callback that passes the response
 * data to onLoadDetailSuccess. That method loads the item's single photo into ivPic2 and sets the
 * theme as the name and the formatted price.
 */
package com.rendanex.sy.activity.shopmall;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rendanex.sy.R;
import com.rendanex.sy.activity.base.BaseDetailHeadActivity;
import com.rendanex.sy.beans.PriceDiffDetailBean;
import com.selvovel.common.keep.glide.GlideInit;
import com.selvovel.common.keep.http.bean.BaseBeanT;
import com.selvovel.common.utils.StringUtil;

public class PriceDifferenceActivity extends BaseDetailHeadActivity<PriceDiffDetailBean> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra layout is set before the header views below are looked up and hidden.
        setBannerContentView(R.layout.activity_price_diff);
        setTitle("邮费&补差价", 0);
        banner.setVisibility(View.GONE);
        skuNumTv.setVisibility(View.GONE);
        baseDetailNoTv.setVisibility(View.GONE);
        // The info blocks and divider lines sit inside the adapter's header layout, so they are
        // found through it rather than through the activity.
        LinearLayout headerLayout = adapter.getHeaderLayout();
        headerLayout.findViewById(R.id.base_detail_good_info_layout).setVisibility(View.GONE);
        headerLayout.findViewById(R.id.base_detail_img_info_layout).setVisibility(View.GONE);
        headerLayout.findViewById(R.id.base_detail_line1).setVisibility(View.GONE);
        headerLayout.findViewById(R.id.base_detail_line2).setVisibility(View.GONE);
    }

    @Override
    protected Object[] getUrlMethod() {
        return new Object[]{"Goods/AndroidDesigner/PriceDifferenceManager/getInfo", new BaseDetailCallBack<BaseBeanT<PriceDiffDetailBean>>(this) {
            @Override
            protected void onSuccess(BaseBeanT<PriceDiffDetailBean> bean) {
                onLoadDetailSuccess(bean.getData());
            }
        }};
    }

    @Override
    protected void onLoadDetailSuccess(PriceDiffDetailBean bean) {
        super.onLoadDetailSuccess(bean);
        // The photo path goes through getImgUrl and is loaded with Glide into ivPic2, which is
        // looked up by id on each successful load.
        GlideInit.initGoodFull(this, StringUtil.getImgUrl(bean.getPhoto())).into((ImageView) findViewById(R.id.ivPic2));
        baseDetailNameTv.setText(bean.getTheme());
        baseDetailPriceTv.setText(StringUtil.formatPrice(bean.getPrice()));
    }
}
