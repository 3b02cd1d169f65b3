/*
 * Shows one style's details: images, name, number, SKU count, price and info rows. getUrlMethod
 * returns the endpoint path paired with a callback. On success the callback passes the response
 * data to onLoadDetailSuccess, which fills the inherited header and info views.
 */
package com.rendanex.sy.activity.customize;

import android.os.Bundle;
import android.view.View;

import com.rendanex.sy.activity.base.BaseDetailHeadActivity;
import com.rendanex.sy.beans.StyleDetailInfoBean;
import com.selvovel.common.keep.http.bean.BaseBeanT;
import com.selvovel.common.utils.ArraysUtils;
import com.selvovel.common.utils.StringUtil;

public class StyleDetailActivity extends BaseDetailHeadActivity<StyleDetailInfoBean> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("样式详情",0);
        setStatusBarColorPrimary();
    }

    @Override
    protected Object[] getUrlMethod() {
        // The array holds the request path first and the callback second.
        return new Object[]{
                "Goods/AndroidDesigner/StyleManager/getInfo", new BaseDetailCallBack<BaseBeanT<StyleDetailInfoBean>>(this) {
            @Override
            protected void onSuccess(BaseBeanT<StyleDetailInfoBean> b) {
                // Unwraps the response and passes only its data to the shared success handler.
                StyleDetailActivity.this.onLoadDetailSuccess(b.getData());
            }
        }
        };
    }

    @Override
    protected void onLoadDetailSuccess(StyleDetailInfoBean b) {
        // The base handling runs before the fields below are filled.
        super.onLoadDetailSuccess(b);
        // The photo list is converted to a list for the image bar.
        setBarImgUrls(ArraysUtils.getListS(b.getPhotoList()),true);
        baseDetailNameTv.setText(b.getName());
        setBaseNo(b.getStyleNo());
        setSkuNum(b.getSkuNum());
        baseDetailPriceTv.setText(StringUtil.formatPrice(b.getPrice()));
        baseDetailInfo1.setText("品类:",b.getClassifyName());
        baseDetailInfo2.setText("形状:",b.getShape());
        baseDetailInfo3.setText("尺寸:",b.getShapeSize());
        // Row 4 (listing time) is hidden and given empty text, since this data has no value for
        // it.
        baseDetailInfo4.setVisibility(View.GONE);
        baseDetailInfo4.setText("上架时间:","");
        baseDetailInfo5.setText("详情:",b.getDescInfo());
        // Rows 6 and 7 are unused for styles.
        baseDetailInfo6.setVisibility(View.GONE);
        baseDetailInfo7.setVisibility(View.GONE);
    }
}
