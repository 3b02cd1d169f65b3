/*
 * Shows the detail page for one cash card. getUrlMethod supplies the card batch detail endpoint
 * and a callback, and the callback passes the response data to onLoadDetailSuccess. That method
 * fills the shared detail header with the banner images, name, stock and face value as the price.
 * It also adds an expiry row and a second face value row, and it hides the number label and all
 * other info rows.
 */
package com.rendanex.sy.activity.shopmall;

import android.os.Bundle;
import android.view.View;

import com.rendanex.sy.activity.base.BaseDetailHeadActivity;
import com.rendanex.sy.beans.CashCardInfoBean;
import com.selvovel.common.keep.http.bean.BaseBeanT;
import com.selvovel.common.utils.ArraysUtils;
import com.selvovel.common.utils.StringUtil;

/**
 * 现金卡
 */
public class CashCardDetailActivity extends BaseDetailHeadActivity<CashCardInfoBean> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("现金卡详情", 0);
    }

    /**
     * Returns a two-element array: the endpoint path and a callback. The callback unwraps
     * BaseBeanT and forwards only getData(), so onLoadDetailSuccess works on the bare card bean.
     */
    protected Object[] getUrlMethod() {
        return new Object[]{"Goods/AndroidDesigner/CardBatch/getCardBatchDetail", new BaseDetailCallBack<BaseBeanT<CashCardInfoBean>>(this) {
            @Override
            protected void onSuccess(BaseBeanT<CashCardInfoBean> bean) {
                onLoadDetailSuccess(bean.getData());
            }
        }};
    }

    @Override
    protected void onLoadDetailSuccess(CashCardInfoBean bean) {
        super.onLoadDetailSuccess(bean);
        // photoList is one semicolon-separated string, so "a.jpg;b.jpg" becomes two banner
        // entries.
        setBarImgUrls(ArraysUtils.getListA(bean.getPhotoList().split(";")),true);
        baseDetailNameTv.setText(bean.getName());
        baseDetailNoTv.setVisibility(View.GONE);
        setSkuNum(bean.getSkuNum());
        baseDetailPriceTv.setText(StringUtil.formatPrice(bean.getFaceValue()));
        baseDetailInfo1.setText("有效期至:" + StringUtil.formatDate(bean.getStopDate()));
        // Shows the same face value as the price line, this time through the three-argument
        // formatPrice with an empty second argument and 2 as the third.
        baseDetailInfo2.setText("面值:" + StringUtil.formatPrice(bean.getFaceValue(), "", 2));
        baseDetailInfo3.setVisibility(View.GONE);
        baseDetailInfo4.setVisibility(View.GONE);
        baseDetailInfo5.setVisibility(View.GONE);
        baseDetailInfo6.setVisibility(View.GONE);
        baseDetailInfo7.setVisibility(View.GONE);
    }


}
